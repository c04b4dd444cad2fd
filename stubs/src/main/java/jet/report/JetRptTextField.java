// Stand-in for a class of the missing report engine, written from its callers.
// A label: a field showing its text.
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;

public class JetRptTextField extends JetRptField {

	public JetString text = new JetString(this, "Text");

	public JetNumber fontSize = new JetNumber(this, "FontSize", 0);

	public JetBoolean boldFace = new JetBoolean(this, "Bold", false);

	public JetBoolean italicFace = new JetBoolean(this, "Italic", false);

	public JetBoolean strikeOut = new JetBoolean(this, "StrikeOut", false);

	public JetBoolean underlined = new JetBoolean(this, "Underline", false);


	public JetRptTextField() {
	}
}
