// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReport;

public class AddPagePanelActionBuilder {

	public AddPagePanelActionBuilder() {
	}

	public AddPagePanelActionBuilder(JetRptReport jetRptReport, JetRptPagePanel jetRptPagePanel) {
	}

	public Action build() {
		return null;
	}
}
