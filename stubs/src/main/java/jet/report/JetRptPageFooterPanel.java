// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetObject;

public class JetRptPageFooterPanel extends JetObject {

	public JetRptPageFooterPanel() {
	}
}
