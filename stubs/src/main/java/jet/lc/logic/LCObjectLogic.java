// Stand-in for a class of the missing report engine, written from its callers.
package jet.lc.logic;

import com.mirevo.resstore.ResourceStore;
import java.util.List;
import jet.ireport.IDataContainer;
import jet.lc.LCObject;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class LCObjectLogic {

	public LCObjectLogic() {
	}

	public JetRptReportSet convertToJetRptReportSet(LCObject lCObject, ResourceStore resourceStore) {
		return null;
	}

	public LCObject createLCObject(JetUUniverse jetUUniverse, JetRptReport jetRptReport, IDataContainer iDataContainer) {
		return null;
	}

	public LCObject createLCObject(JetUUniverse jetUUniverse, JetRptReport jetRptReport, IDataContainer iDataContainer, boolean b) {
		return null;
	}

	public List getCanConvertToLCCDataContainers(JetRptReportSet jetRptReportSet, String string, JetUUniverse jetUUniverse) {
		return null;
	}

	public List getRefreshObjectList(LCObject lCObject) {
		return null;
	}
}
