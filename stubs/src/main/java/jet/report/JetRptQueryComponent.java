// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.controls.JetObject;

public class JetRptQueryComponent extends JetObject {

	public JetRptQueryComponent() {
	}
}
