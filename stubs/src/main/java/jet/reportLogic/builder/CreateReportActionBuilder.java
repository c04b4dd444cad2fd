// Stand-in for a class of the missing report engine, written from its callers.
// A new report named by its title, with an empty body and an empty template map.
package jet.reportLogic.builder;

import java.util.Collections;

import jet.report.JetRptReportBody;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;

public class CreateReportActionBuilder {

	private String title;

	public CreateReportActionBuilder() {
	}

	public CreateReportActionBuilder(String string, Object object) {
		title = string;
	}

	public Action build() {
		return () -> {
			JetRptReport report = new JetRptReport();
			report.setInstName(title);
			report.templateName.set("{}");
			report.add(new JetRptReportBody());
			report.add(new jet.report.mode.JetRptModeContainer());
			Names.name(report, report);
			return Collections.singletonList(report);
		};
	}
}
