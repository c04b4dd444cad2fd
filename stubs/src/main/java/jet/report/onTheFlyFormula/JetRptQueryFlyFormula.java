// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.universe.JetUFormula;

public class JetRptQueryFlyFormula {

	public JetRptQueryFlyFormula() {
	}

	public JetUFormula getJetUFormula() {
		return null;
	}
}
