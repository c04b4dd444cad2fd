// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import jet.report.JetRptCTCrossTab;

public class CrosstabLogic {

	public CrosstabLogic() {
	}

	public boolean isSuppressAllSubTotal(JetRptCTCrossTab jetRptCTCrossTab, boolean b) {
		return false;
	}

	public boolean isSuppressGroundTotal(JetRptCTCrossTab jetRptCTCrossTab, boolean b) {
		return false;
	}
}
