// Stand-in for a class of the missing report engine, written from its callers.
// A label: its text and how it is shown.
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;

public class JetRptTextField extends JRObjectTemplate {

	public JetString text = new JetString(this, "Text");

	public JetString fontFace = new JetString(this, "FontFace");

	public JetNumber fontSize = new JetNumber(this, "FontSize", 0);

	public JetBoolean boldFace = new JetBoolean(this, "Bold", false);

	public JetBoolean italicFace = new JetBoolean(this, "Italic", false);

	public JetBoolean strikeOut = new JetBoolean(this, "StrikeOut", false);

	public JetBoolean underlined = new JetBoolean(this, "Underline", false);

	public JetString foreground = new JetString(this, "Foreground");

	public JetString background = new JetString(this, "Background");

	public JetString hAlign = new JetString(this, "HorizontalAlignment");

	public JetString vAlign = new JetString(this, "VerticalAlignment");

	public JetRptTextField() {
		fontFace.set("Default");
		foreground.set("000000");
		background.set("Transparent");
	}
}
