// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.navigation;

import jet.controls.JetObject;

public class JetRptNavigation extends JetObject {

	public JetRptNavigation() {
	}

	public String getInstName() {
		return null;
	}
}
