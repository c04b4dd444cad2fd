// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.universe.JetUResourceField;

public class JetRptBorderStyle {

	public JetRptBorderStyle() {
	}

	public JetRptBorderStyle(JetUResourceField jetUResourceField, String string) {
	}

	public void set(Integer integer) {
	}
}
