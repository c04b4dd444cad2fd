// Stand-in for a class of the missing report engine, written from its callers.
// The engine of one report of a running report set.
package jet.rptservice.structurengine.engine;

import jet.ireport.IReport;
import jet.reportset.JetRptReport;

public class SReportEngine {

	private JetRptReport report;

	private SRptSetEngine setEngine;

	private final ReportCenter center = new ReportCenter();

	public SReportEngine() {
	}

	SReportEngine(JetRptReport report, SRptSetEngine setEngine) {
		this.report = report;
		this.setEngine = setEngine;
	}

	public IReport getReport() {
		return report;
	}

	public ReportCenter getReportCenter() {
		return center;
	}

	public SRptSetEngine getRptSetEngine() {
		return setEngine;
	}
}
