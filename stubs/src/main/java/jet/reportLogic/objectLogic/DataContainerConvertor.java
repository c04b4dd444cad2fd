// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import java.util.List;
import jet.ireport.IDataContainer;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.impl.UnifiedBusinessView;

public class DataContainerConvertor {

	public DataContainerConvertor() {
	}

	public void doConvertDataContainerInReport(JetUUniverse jetUUniverse, JetRptReport jetRptReport) {
	}

	public boolean doConvertDataContainerToBV(JetUUniverse jetUUniverse, UnifiedBusinessView unifiedBusinessView, IDataContainer iDataContainer, boolean b) {
		return false;
	}

	public List getCanUsedBVInfosOnConverting(JetUUniverse jetUUniverse, IDataContainer iDataContainer) {
		return null;
	}

	public static DataContainerConvertor getConvertInstant() {
		return null;
	}

	public boolean isCanConvertDataContainerToBV(JetUUniverse jetUUniverse, UnifiedBusinessView unifiedBusinessView, IDataContainer iDataContainer) {
		return false;
	}
}
