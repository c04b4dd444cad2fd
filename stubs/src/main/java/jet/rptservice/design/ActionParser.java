// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ActionParser {

	public ActionParser() {
	}

	public ActionParser(ActionParameter actionParameter, JetUUniverse jetUUniverse, JetRptReport jetRptReport) {
	}
}
