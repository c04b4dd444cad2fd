// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public class SReportActionResult {

	protected SComponentActionResult[] comps = new SComponentActionResult[0];

	public SReportActionResult() {
	}

	public SComponentActionResult[] getComponentResults() {
		return comps;
	}
}
