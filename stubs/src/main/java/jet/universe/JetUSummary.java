// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.connect.DbColDesc;

public class JetUSummary extends JetUFormula {

	public jet.controls.JetString fldName;

	public jet.controls.JetString function;

	public jet.controls.JetString groupbyFld;

	public JetUSummary() {
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

	public String getFieldName() {
		return null;
	}

	public String getResourceNameInUpperCase() {
		return null;
	}

	public void setFieldName(String string) {
	}

	public void setFunction(String string) {
	}

	public void setGroupByFld(String string) {
	}

	public String toString() {
		return null;
	}
}
