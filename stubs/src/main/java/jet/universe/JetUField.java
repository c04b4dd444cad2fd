// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.connect.DbColDesc;
import jet.controls.JetProperty;

public class JetUField extends JetUFormula {

	public JetProperty colName;

	public JetUProcParameter columnType;

	public jet.controls.JetNumber currency;

	public JetUField() {
	}

	public JetUField(String string, String string2, DbColDesc dbColDesc) {
	}

	public String get3PartName() {
		return null;
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

	public String getFldName() {
		return null;
	}

	public String toString() {
		return null;
	}
}
