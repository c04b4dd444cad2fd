// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.lc;

import jet.controls.JetObject;

public class JetRptTitleBar extends JetObject {

	public JetRptTitleBar() {
	}
}
