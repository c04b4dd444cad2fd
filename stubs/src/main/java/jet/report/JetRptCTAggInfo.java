// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.universe.JetUProcParameter;

public class JetRptCTAggInfo extends JetRptObject {

	public JetUProcParameter aggFunc;

	public JetUProcParameter field;

	public JetUProcParameter index;

	public String sNFunction;

	public JetRptCTAggInfo() {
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
