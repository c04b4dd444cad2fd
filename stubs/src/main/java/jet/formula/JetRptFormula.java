// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import jet.connect.DbColDesc;
import jet.formula.crossref.NameCollector;
import jet.report.formula.compiler.AbstractFormulaContainer;
import jet.universe.JetUDatabase;

public class JetRptFormula {

	public JetRptFormula() {
	}

	public JetRptFormula(String string, String string2, AbstractFormulaContainer abstractFormulaContainer) {
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getExpression() {
		return null;
	}

	public String getName() {
		return null;
	}

	public boolean isConstant() {
		return false;
	}

	public boolean isGlobal() {
		return false;
	}

	public void setDataSource(JetUDatabase jetUDatabase) {
	}

	/**
	 * The setters here store nothing, so getName and getExpression stay null after any set call.
	 */
	public void setExpression(String string) {
	}

	public void setName(String string) {
	}

	public void setNameCollector(NameCollector nameCollector) {
	}
}
