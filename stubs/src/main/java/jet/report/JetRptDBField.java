// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptDBField extends JetRptField {

	public String sNColumnName;

	// A field showing a business-view element (by name) of the data set of its container.
	// What a click on the field shows in a detail report: the elements (a JSON array of names) and the
	// frame it opens in.
	public jet.controls.JetString detailFields = new jet.controls.JetString(this, "DetailFields");

	public jet.controls.JetNumber detailFrame = new jet.controls.JetNumber(this, "DetailFieldsTargetFrame", 4);

	public jet.controls.JetString detailCustomFrame = new jet.controls.JetString(this, "DetailFieldsCusTargetFrame");

	// The column it shows: its mapping name, and the business-view element (by qualified name).
	public jet.controls.JetString columnName = new jet.controls.JetString(this, "ColumnName");

	public JetRptDBField() {
		blColumnName = new jet.controls.JetString(this, "BLColumnName");
	}

	public Object getColumnName() {
		return blColumnName.get();
	}

}
