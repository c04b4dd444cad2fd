// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import java.util.Vector;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ApplyCSSStyleActionBuilder {

	public ApplyCSSStyleActionBuilder() {
	}

	public ApplyCSSStyleActionBuilder(JetUUniverse jetUUniverse, JetRptReport jetRptReport, Vector vector, String string, boolean b) {
	}

	public Action build() {
		return null;
	}
}
