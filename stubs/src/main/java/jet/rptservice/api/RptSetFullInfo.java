// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.rptservice.pub.ReportFullInfo;

public class RptSetFullInfo {

	private final java.util.Map<String, ReportFullInfo> reports = new java.util.HashMap<String, ReportFullInfo>();

	public RptSetFullInfo() {
	}

	public void put(String report, ReportFullInfo info) {
		reports.put(report, info);
	}

	public ReportFullInfo getReportFullInfo(String string) {
		return reports.get(string);
	}
}
