// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.reportset.JetRptReportSet;

public class RptSetStatus {

	public RptSetStatus() {
	}

	public RptSetStatus(JetRptReportSet jetRptReportSet) {
	}
}
