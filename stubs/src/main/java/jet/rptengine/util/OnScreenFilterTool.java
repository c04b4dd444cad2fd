// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine.util;

import java.util.List;
import jet.dataservice.api.JDenyListProvider;
import jet.ireport.IDataContainer;
import jet.ireport.osf.OnScreenFilter;
import jet.reportLogic.objectInfo.IOnScreenFilterValue;
import jet.reportset.JetRptReport;
import jet.rptservice.api.ISecurityProvider;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.universe.JetUUniverse;

public class OnScreenFilterTool {

	public OnScreenFilterTool() {
	}

	public static List getColumnNameForOnScreenFilter(JetUUniverse jetUUniverse, List list, IDataContainer iDataContainer) {
		return null;
	}

	public static List getShouldClearFCs(JetUUniverse jetUUniverse, JetRptReport jetRptReport, SReportViewCenter sReportViewCenter, DataChannelManager dataChannelManager, OSFWithDcManager oSFWithDcManager, OnScreenFilter onScreenFilter, IOnScreenFilterValue iOnScreenFilterValue, JDenyListProvider jDenyListProvider, Object object, ISecurityProvider iSecurityProvider) {
		return null;
	}

	public static int registForFCValueList(JetUUniverse jetUUniverse, JetRptReport jetRptReport, SReportViewCenter sReportViewCenter, DataChannelManager dataChannelManager, OSFWithDcManager oSFWithDcManager, OnScreenFilter onScreenFilter, String string, boolean b, int i, JDenyListProvider jDenyListProvider, Object object, ISecurityProvider iSecurityProvider) {
		return 0;
	}
}
