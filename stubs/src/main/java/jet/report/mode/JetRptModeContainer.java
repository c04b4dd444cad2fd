// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode;

import jet.controls.JetObject;

public class JetRptModeContainer extends JetObject {

	public JetRptModeContainer() {
	}
}
