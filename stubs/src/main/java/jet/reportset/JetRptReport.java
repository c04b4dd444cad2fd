// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportset;

import java.io.IOException;
import java.util.List;
import jet.controls.JetObject;
import jet.ireport.IReport;
import jet.report.JetRptBnFilterCtrlContainer;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.JetRptView;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.lc.JetRptConfig;
import jet.report.mode.JetRptModeContainer;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.universe.JetUProcParameter;

public class JetRptReport extends JetRptObject implements IReport {

	public JetUProcParameter templateName;

	public JetRptReport() {
	}

	public JetRptBnFilterCtrlContainer getBuildInFilterCtrlContainer() {
		return null;
	}

	public String[] getClickPriorityOrder() {
		return null;
	}

	public ConditionalFormatSet getConditionalFormatSet() {
		return null;
	}

	public ConditionalFormattingManager getConditionalFormattingManager() throws IOException {
		return null;
	}

	public JetRptConfig getConfiguration() {
		return null;
	}

	public String getCurViewName() {
		return null;
	}

	public JetRptView getCurrentViewObject() {
		return null;
	}

	public String getDescription() {
		return null;
	}

	public JetRptFlyFormulaMeasureSet getFlyFormulaMeasureSet(Object object) {
		return null;
	}

	public IRptBody getIRptBody() {
		return null;
	}

	public <R> R getInstName() {
		return null;
	}

	public JetRptModeContainer getModeContainer() {
		return null;
	}

	public String getPageMode() {
		return null;
	}

	public static JetRptReport getReport(JetObject jetObject) {
		return null;
	}

	public Reportset getReportset() {
		return null;
	}

	public JetRptReportBody getRptBody() {
		return null;
	}

	public int getStatus() {
		return 0;
	}

	public List<DataSet> getUsedDataSet() {
		return null;
	}

	public JetRptView getViewObject(String string) {
		return null;
	}

	public boolean isEditable() {
		return false;
	}

	public JetObject nameToObject(Object object) {
		return null;
	}

	public void setClickPriorityOrder(String[] strings) {
	}

	public void setCurViewName(String string) {
	}

	public void setReportset(JetRptReportSet jetRptReportSet) {
	}

	public void setStatus(int i) {
	}
}
