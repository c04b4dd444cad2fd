// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.reportset.JetRptReport;

public class InsertPageControllerActionBuilder {

	public InsertPageControllerActionBuilder() {
	}

	public InsertPageControllerActionBuilder(JetRptReport jetRptReport, JetRptPagePanel jetRptPagePanel, JetRptReportBody jetRptReportBody, Object object, Object object2, int i, int i2) {
	}

	public Action build() {
		return null;
	}
}
