// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.connect.DbColDesc;

// A field the engine fills itself: its type says what it shows (9 the value of its group).
public class JetRptSystemField extends JetRptField {

	public jet.controls.JetNumber fieldType = new jet.controls.JetNumber(this, "FieldType", 0);

	public JetRptSystemField() {
	}

	public int getFieldType() {
		return fieldType.intValue();
	}

	public static DbColDesc getColDescForType(int i) {
		return null;
	}

	public static String getPresentationName(int i) {
		return null;
	}
}
