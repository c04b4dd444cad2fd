// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.universe.JetUResourceField;

public class JetRptLineWidth {

	public JetRptLineWidth() {
	}

	public JetRptLineWidth(JetUResourceField jetUResourceField, String string) {
	}
}
