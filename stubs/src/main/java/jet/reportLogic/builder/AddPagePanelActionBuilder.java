// Stand-in for a class of the missing report engine, written from its callers.
// Adds a page to a report.
package jet.reportLogic.builder;

import java.util.Collections;

import jet.report.JetRptPagePanel;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;

public class AddPagePanelActionBuilder {

	private JetRptReport report;

	private JetRptPagePanel panel;

	public AddPagePanelActionBuilder() {
	}

	public AddPagePanelActionBuilder(JetRptReport jetRptReport, JetRptPagePanel jetRptPagePanel) {
		report = jetRptReport;
		panel = jetRptPagePanel;
	}

	public Action build() {
		return () -> {
			report.add(panel);
			Names.name(Names.scope(report), panel);
			return Collections.singletonList(panel);
		};
	}
}
