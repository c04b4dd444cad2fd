// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class EngineToolkit {

	public EngineToolkit() {
	}

	public static ReportInfo getReportInfo(JetRptReport jetRptReport, JetUUniverse jetUUniverse) {
		return new ReportInfo(jetRptReport);
	}
}
