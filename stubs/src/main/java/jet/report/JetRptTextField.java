// Stand-in for a class of the missing report engine, written from its callers.
// A label: a field showing its text.
package jet.report;

import jet.controls.JetString;

public class JetRptTextField extends JetRptField {

	public JetString text = new JetString(this, "Text");

	public JetRptTextField() {
	}
}
