// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.navigation;

import jet.controls.JetObject;

public class JetRptNavigationItem extends JetObject {

	public JetRptNavigationItem() {
	}
}
