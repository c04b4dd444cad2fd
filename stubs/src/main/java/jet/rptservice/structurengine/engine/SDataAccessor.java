// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine;

import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.ireport.IDataContainer;
import jet.reportset.JetRptReport;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.universe.JetUUniverse;

/**
 * Each constructor ignores its arguments and keeps no state, the close methods and setRptSetName
 * do nothing, and each getter, getSDataManager included, returns null.
 */
public class SDataAccessor {

	public SDataAccessor() {
	}

	public SDataAccessor(JetRptReport jetRptReport, JetUUniverse jetUUniverse, ReportDirectInfo reportDirectInfo, ReportFullInfo reportFullInfo, ReportRunInfo reportRunInfo, JDataService jDataService, EngineEnv engineEnv, Object object, Object object2, Object object3) {
	}

	public SDataAccessor(JetRptReport jetRptReport, JetUUniverse jetUUniverse, ReportDirectInfo reportDirectInfo, ReportFullInfo reportFullInfo, ReportRunInfo reportRunInfo, JDataService jDataService, EngineEnv engineEnv, Object object, Object object2) {
	}

	public void closeAllQuerys() {
	}

	public void closeComponentQuery(String string) {
	}

	public void closeGroupQuery(String string) {
	}

	public void closeQuerysForSelf(String string, int i, SReportViewCenter sReportViewCenter) {
	}

	public IExpression getBrowserFilter(SReportViewCenter sReportViewCenter, String string) {
		return null;
	}

	public int[] getComponentQueryIDs(String string) {
		return null;
	}

	public DataFragment getData(IDataContainer iDataContainer, AdapterInfo adapterInfo, SReportViewEngine sReportViewEngine) {
		return null;
	}

	public IDataResultInfo getDataResultInfo(IDataContainer iDataContainer, SReportViewEngine sReportViewEngine) {
		return null;
	}

	public int[] getGroupQueryIDs(String string) {
		return null;
	}

	public Integer getGroupQueryId(String string) {
		return null;
	}

	public SDataManager getSDataManager() {
		return null;
	}

	public DataFragment getValueList(String string, AdapterInfo adapterInfo, int i) {
		return null;
	}

	public void setRptSetName(String string) {
	}
}
