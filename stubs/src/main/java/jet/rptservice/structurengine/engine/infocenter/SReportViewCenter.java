// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine.infocenter;

import java.util.HashMap;
import java.util.List;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSortContainer;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.LinkReportContext;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.structurengine.engine.ReportCenter;

public class SReportViewCenter {

	public SReportViewCenter() {
	}

	public SReportViewCenter(Object object, ReportCenter reportCenter, JetRptReport jetRptReport) {
	}

	public boolean canBackward(int i) {
		return false;
	}

	public boolean canForward(int i) {
		return false;
	}

	public void clearMem() {
	}

	public ActionManagerForService getActionManager() {
		return null;
	}

	public String[] getAllDataContainerNames() {
		return null;
	}

	public IBooleanExpression getBrowseFilter(String string) {
		return null;
	}

	public HashMap getBrowseFilters() {
		return null;
	}

	public JetRptSortContainer getBrowseSortContainer(String string) {
		return null;
	}

	public List getFilterCtrlValue(JetRptFilterControl jetRptFilterControl) {
		return null;
	}

	public LinkInfo getLinkInfo() {
		return null;
	}

	public JetRptReport getOriReportView() {
		return null;
	}

	public String getRptName() {
		return null;
	}

	public HashMap getRptSortContainers() {
		return null;
	}

	public String getViewName() {
		return null;
	}

	public void initializeFCValue(HashMap hashMap) {
	}

	public void setBrowsSortContainer(String string, JetRptSortContainer jetRptSortContainer) {
	}

	public void setBrowseFilter(String string, IBooleanExpression iBooleanExpression) {
	}

	private IConditionControlExpander conditionCtrlExpander;

	public IConditionControlExpander getConditionCtrlExpander() {
		return conditionCtrlExpander;
	}

	public void setConditionCtrlExpander(IConditionControlExpander iConditionControlExpander) {
		conditionCtrlExpander = iConditionControlExpander;
	}

	public void setLinkToReportContext(LinkReportContext linkReportContext) {
	}

	public void setReportRunInfo(ReportRunInfo reportRunInfo) {
	}
}
