// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptField extends JRObjectTemplate {

	// Its font (face, size, bold, italic, underline, strike-out), colors and left border line.
	public jet.controls.JetColor backColor;

	public jet.controls.JetBoolean bold = new jet.controls.JetBoolean(this, "Bold", false);

	public jet.controls.JetColor fontColor;

	public jet.controls.JetNumber fontSize = new jet.controls.JetNumber(this, "FontSize", 0);

	public jet.controls.JetString fontName = new jet.controls.JetString(this, "FontFace");

	public jet.controls.JetBoolean italic = new jet.controls.JetBoolean(this, "Italic", false);

	public jet.controls.JetNumber left = new jet.controls.JetNumber(this, "LeftLine", 0);

	public jet.controls.JetBoolean strikeOut = new jet.controls.JetBoolean(this, "StrikeOut", false);

	// The name of the column of the data set's rows that the field shows.
	public jet.controls.JetString runtimeColumnName = new jet.controls.JetString(this, "RuntimeColumnName");

	public jet.controls.JetString format = new jet.controls.JetString(this, "Format");

	// Colors are given by their RGB number, or "Transparent".
	public jet.controls.JetColor foreground = new jet.controls.JetColor(this, "Foreground");

	public jet.controls.JetColor background = new jet.controls.JetColor(this, "Background");

	public jet.controls.JetString displayName = new jet.controls.JetString(this, "DisplayName");

	public JetRptChoice hAlign = new JetRptChoice(this, "HorizontalAlignment", jet.naming.EnumerationConstant.ALIGNMENT_HOR_STR_NAMES, 0);

	public JetRptChoice vAlign = new JetRptChoice(this, "VerticalAlignment", jet.naming.EnumerationConstant.ALIGNMENT_VER_STR_NAMES, 0);

	public jet.controls.JetBoolean underline = new jet.controls.JetBoolean(this, "Underline", false);

	public JetRptField() {
		fontColor = foreground;
		backColor = background;
		fontName.set("Default");
		foreground.set("000000");
		background.set("Transparent");
	}

	public Object getDataSourceName() {
		jet.reportset.DataSet ds = JetRptDataContainer.bound(this);
		return ds == null ? null : ds.getDataSourceName();
	}

	public boolean hasConditionalFormat() {
		return false;
	}
}
