// Stand-in for a class of the missing report engine, written from its callers.
// The total text of a crosstab header: shown where the values of an axis at a depth are totalled.
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;

public class JetRptCTHdTextField extends JetRptTextField {

	public JetNumber depth = new JetNumber(this, "Depth", 0);

	public JetBoolean isXheader = new JetBoolean(this, "IsXHeader", false);

	public JetRptCTHdTextField() {
		text.set("Total");
	}
}
