// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.rptservice.pub.ReportFullInfo;

public class RptSetFullInfo {

	public RptSetFullInfo() {
	}

	public ReportFullInfo getReportFullInfo(String string) {
		return null;
	}
}
