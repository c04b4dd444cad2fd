// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptReport;

public class RptCenter {

	private JetRptReport report;

	public RptCenter() {
	}

	// The center of a report of a viewing run.
	public RptCenter(JetRptReport report) {
		this.report = report;
	}

	public JetRptReport getReport() {
		return report;
	}

	public Object getRptName() {
		return report.getInstName();
	}

	public ReportSetCenter getRptSetCenter() {
		return null;
	}
}
