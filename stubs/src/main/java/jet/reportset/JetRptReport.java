// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

import jet.report.JRObjectTemplate;
import jet.controls.JetNumber;
import jet.controls.JetString;
import java.io.IOException;
import java.util.List;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptBnFilterCtrlContainer;
import jet.report.JetRptReportBody;
import jet.report.JetRptView;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.lc.JetRptConfig;
import jet.report.mode.JetRptModeContainer;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;

public class JetRptReport extends JRObjectTemplate implements jet.controls.JetContainable, IReport {

	// The report's template as a JSON map (style, media); a new report has none set.
	public JetString templateName = new JetString(this, "TemplateName");

	public JetNumber status = new JetNumber(this, "Status", 0);

	// Physical or logic pages (jet.naming.EnumerationConstant.PAGEMODE); physical unless set.
	public JetString pageMode = new JetString(this, "PageMode");

	public JetString description = new JetString(this, "Description");

	public JetString clickPriorityOrder = new JetString(this, "ClickPriorityOrder");

	private JetRptReportSet reportset;

	private final ConditionalFormatSet conditionalFormats = new ConditionalFormatSet();

	public JetRptReport() {
	}

	public JetRptBnFilterCtrlContainer getBuildInFilterCtrlContainer() {
		return null;
	}

	public String[] getClickPriorityOrder() {
		String order = clickPriorityOrder.get();
		return order == null ? null : order.split(",");
	}

	public ConditionalFormatSet getConditionalFormatSet() {
		return conditionalFormats;
	}

	public ConditionalFormattingManager getConditionalFormattingManager() throws IOException {
		return null;
	}

	public JetRptConfig getConfiguration() {
		return null;
	}

	private String curView;

	// The report's current view; a report no view was named for is its own one view.
	public String getCurViewName() {
		return curView != null ? curView : getInstName();
	}

	private final JetRptView view = new JetRptView();

	// The report's current view: a report no view was named for is its own one view.
	public JetRptView getCurrentViewObject() {
		return view;
	}

	public String getDescription() {
		return description.get();
	}

	public JetRptFlyFormulaMeasureSet getFlyFormulaMeasureSet(Object object) {
		return null;
	}

	public IRptBody getIRptBody() {
		return null;
	}

	public JetRptModeContainer getModeContainer() {
		return (JetRptModeContainer) getChildren().stream().filter(c -> c instanceof JetRptModeContainer).findFirst().orElse(null);
	}

	public String getPageMode() {
		return pageMode.get() == null ? jet.naming.EnumerationConstant.PAGEMODE[0] : pageMode.get();
	}

	// The report an object belongs to: the first report among it and its ancestors.
	public static JetRptReport getReport(JetObject jetObject) {
		Object o = jetObject;
		while (o != null && !(o instanceof JetRptReport))
			o = ((JetObject) o).getParent();
		return (JetRptReport) o;
	}

	public JetRptReportSet getReportset() {
		return reportset;
	}

	public JetRptReportBody getRptBody() {
		for (Object o : getChildren())
			if (o instanceof JetRptReportBody)
				return (JetRptReportBody) o;
		return null;
	}

	public int getStatus() {
		return status.intValue();
	}

	// The data sets its body and data containers are bound to, each once.
	public List<DataSet> getUsedDataSet() {
		List<DataSet> used = new java.util.ArrayList<DataSet>();
		java.util.Vector containers = new java.util.Vector();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(this, jet.ireport.IDataContainer.class, containers);
		for (Object c : containers) {
			DataSet ds = ((jet.ireport.IDataContainer) c).getBindedDataSet();
			if (ds != null && !used.contains(ds))
				used.add(ds);
		}
		return used;
	}

	public JetRptView getViewObject(String string) {
		return null;
	}

	public boolean isEditable() {
		return false;
	}

	public JetObject nameToObject(Object object) {
		return nameToObject((String) object);
	}

	public void setClickPriorityOrder(String[] strings) {
		clickPriorityOrder.set(strings == null ? null : String.join(",", strings));
	}

	public void setCurViewName(String string) {
		curView = string;
	}

	public void setReportset(JetRptReportSet jetRptReportSet) {
		reportset = jetRptReportSet;
	}

	public void setStatus(int i) {
		status.set(i);
	}
}
