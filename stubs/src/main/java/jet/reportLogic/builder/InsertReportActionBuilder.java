// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public class InsertReportActionBuilder {

	public InsertReportActionBuilder() {
	}

	public InsertReportActionBuilder(JetRptReportSet jetRptReportSet, JetRptReport jetRptReport) {
	}

	public Action build() {
		return null;
	}
}
