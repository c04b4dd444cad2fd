// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import jet.connect.DbColDesc;
import jet.universe.JetUDatabase;

public class FormulaContainer extends JetUDatabase {

	public FormulaContainer() {
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

	public JetRptFormula getFormula(String string) {
		return null;
	}

	public String toString() {
		return null;
	}
}
