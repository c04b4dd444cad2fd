// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public class SRptSetActionResult {

	protected SReportActionResult[] reports = new SReportActionResult[0];

	public SRptSetActionResult() {
	}

	public SReportActionResult[] getReportResults() {
		return reports;
	}
}
