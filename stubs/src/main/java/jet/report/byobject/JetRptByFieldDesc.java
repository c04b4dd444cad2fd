// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.byobject;

import jet.controls.JetObject;

public class JetRptByFieldDesc extends JetObject {

	public JetRptByFieldDesc() {
	}
}
