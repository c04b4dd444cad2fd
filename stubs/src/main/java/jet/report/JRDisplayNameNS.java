// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class JRDisplayNameNS {

	public JRDisplayNameNS() {
	}

	public JRDisplayNameNS(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Object object) {
	}
}
