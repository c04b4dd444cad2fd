// Stand-in for a class of the missing report engine, written from its callers.
// Adds a report to a report set; the first report becomes the current one.
package jet.reportLogic.builder;

import java.util.Collections;

import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public class InsertReportActionBuilder {

	private JetRptReportSet set;

	private JetRptReport report;

	public InsertReportActionBuilder() {
	}

	public InsertReportActionBuilder(JetRptReportSet jetRptReportSet, JetRptReport jetRptReport) {
		set = jetRptReportSet;
		report = jetRptReport;
	}

	public Action build() {
		return () -> {
			set.add(report);
			if (set.getReport(set.curReport.get()) == null)
				set.setCurReportId(report.getInstName());
			Names.name(set, report);
			return Collections.singletonList(report);
		};
	}
}
