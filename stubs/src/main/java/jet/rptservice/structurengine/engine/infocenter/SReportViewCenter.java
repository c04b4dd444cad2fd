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

	// What the view of a report keeps while it runs: the browse filters and sorts of its data
	// containers, its condition expander and its actions.
	private String viewName;

	private JetRptReport report;

	private final HashMap filters = new HashMap(), sorts = new HashMap(), controlValues = new HashMap();

	private final ActionManagerForService actions = new ActionManagerForService();

	private IConditionControlExpander expander;

	private LinkInfo link;

	public SReportViewCenter() {
	}

	public SReportViewCenter(Object object, ReportCenter reportCenter, JetRptReport jetRptReport) {
		viewName = (String) object;
		report = jetRptReport;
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
		return actions;
	}

	// The data containers of the report that have a data set of their own.
	public String[] getAllDataContainerNames() {
		java.util.List all = new java.util.ArrayList();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, jet.ireport.IDataContainer.class, all);
		java.util.List names = new java.util.ArrayList();
		for (Object o : all)
			if (jet.reportLogic.objectLogic.ObjectLogicFactory.getDataContainerLogic().isBindDataContainer((jet.controls.JetObject) o))
				names.add(((jet.controls.JetObject) o).getInstName());
		return (String[]) names.toArray(new String[0]);
	}

	public IBooleanExpression getBrowseFilter(String string) {
		return (IBooleanExpression) filters.get(string);
	}

	public HashMap getBrowseFilters() {
		return filters;
	}

	public JetRptSortContainer getBrowseSortContainer(String string) {
		return (JetRptSortContainer) sorts.get(string);
	}

	// The values chosen in a filter control of the report (none: null).
	public List getFilterCtrlValue(JetRptFilterControl jetRptFilterControl) {
		return (List) controlValues.get(jetRptFilterControl.getInstName());
	}

	public void setFilterCtrlValue(String control, List values) {
		if (values == null || values.isEmpty())
			controlValues.remove(control);
		else
			controlValues.put(control, values);
	}

	public LinkInfo getLinkInfo() {
		return link;
	}

	public void setLinkInfo(LinkInfo linkInfo) {
		link = linkInfo;
	}

	public JetRptReport getOriReportView() {
		return report;
	}

	public String getRptName() {
		return report.getInstName();
	}

	public HashMap getRptSortContainers() {
		return sorts;
	}

	public String getViewName() {
		return viewName;
	}

	public void initializeFCValue(HashMap hashMap) {
	}

	public void setBrowsSortContainer(String string, JetRptSortContainer jetRptSortContainer) {
		sorts.put(string, jetRptSortContainer);
	}

	public void setBrowseFilter(String string, IBooleanExpression iBooleanExpression) {
		if (iBooleanExpression == null)
			filters.remove(string);
		else
			filters.put(string, iBooleanExpression);
	}

	private IConditionControlExpander conditionCtrlExpander;

	public IConditionControlExpander getConditionCtrlExpander() {
		return expander;
	}

	public void setConditionCtrlExpander(IConditionControlExpander iConditionControlExpander) {
		expander = iConditionControlExpander;
	}

	private LinkReportContext linkContext;

	// What the report, opened by a link, shows of the clicked row.
	public void setLinkToReportContext(LinkReportContext linkReportContext) {
		linkContext = linkReportContext;
	}

	public LinkReportContext getLinkToReportContext() {
		return linkContext;
	}

	public void setReportRunInfo(ReportRunInfo reportRunInfo) {
	}
}
