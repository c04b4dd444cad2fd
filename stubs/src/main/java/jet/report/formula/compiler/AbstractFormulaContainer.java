// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.formula.compiler;

import java.util.Vector;
import jet.formula.JetRptFormula;

public class AbstractFormulaContainer {

	public AbstractFormulaContainer() {
	}

	public void setWaitForCompileFormulaList(Vector<JetRptFormula> vector) {
	}
}
