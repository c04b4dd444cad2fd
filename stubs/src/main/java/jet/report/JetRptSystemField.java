// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import jet.connect.DbColDesc;

public class JetRptSystemField extends JetRptField {

	public JetRptSystemField() {
	}

	public static DbColDesc getColDescForType(int i) {
		return null;
	}

	public static String getPresentationName(int i) {
		return null;
	}
}
