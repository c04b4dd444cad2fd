// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.universe.JetUProcParameter;

public class JetRptCTAggInfo extends JetRptObject {

	public jet.controls.JetString aggFunc;

	public jet.controls.JetString field;

	public jet.controls.JetNumber index;

	public String sNFunction;

	public JetRptCTAggInfo() {
	}

	public String getInstName() {
		return null;
	}

	public String getBasedField() {
		return null;
	}

	public String getRelativeField(Object object) {
		return null;
	}

	public void setInstName(Object object) {
	}
}
