// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine;

import jet.ireport.IReport;

public class SReportEngine {

	public SReportEngine() {
	}

	public IReport getReport() {
		return null;
	}

	public ReportCenter getReportCenter() {
		return null;
	}

	public SRptSetEngine getRptSetEngine() {
		return null;
	}
}
