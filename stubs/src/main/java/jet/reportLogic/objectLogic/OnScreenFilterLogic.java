// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectLogic;

import java.util.List;
import jet.icontrols.QueryInfo;
import jet.ireport.IReport;
import jet.ireport.osf.OnScreenFilter;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;
import jet.util.QueryKeyInfo;
import jet.util.QueryKeyInfoComparator;

public class OnScreenFilterLogic {

	public OnScreenFilterLogic() {
	}

	public List getOSFEntryCanApplyTo(QueryKeyInfo.CatalogInfo catalogInfo, OnScreenFilter.OSFEntry oSFEntry, IReport iReport, QueryKeyInfo.CatalogInfo catalogInfo2, QueryKeyInfoComparator queryKeyInfoComparator) {
		return null;
	}

	public List getSameQueryDataContainerForOSF(JetUUniverse jetUUniverse, QueryInfo queryInfo, JetRptReport jetRptReport) {
		return null;
	}
}
