// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptDBField extends JetRptField {

	public String sNColumnName;

	// A field showing a business-view element (by name) of the data set of its container.
	public JetRptDBField() {
		blColumnName = new jet.controls.JetString(this, "ColumnName");
	}

	public Object getColumnName() {
		return blColumnName.get();
	}

}
