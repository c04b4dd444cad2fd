// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.formula.compiler;

import java.util.Vector;
import jet.formula.JetRptFormula;

public class AbstractFormulaContainer implements jet.formula.FormulaContainer {

	public AbstractFormulaContainer() {
	}

	public void setWaitForCompileFormulaList(Vector<JetRptFormula> vector) {
	}

	public JetRptFormula getFormula(String string) {
		return null;
	}
}
