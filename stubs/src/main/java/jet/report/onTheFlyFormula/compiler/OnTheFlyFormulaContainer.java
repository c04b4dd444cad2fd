// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula.compiler;

import jet.report.formula.compiler.AbstractFormulaContainer;
import jet.report.onTheFlyFormula.Scope;

public class OnTheFlyFormulaContainer extends AbstractFormulaContainer {

	public OnTheFlyFormulaContainer() {
	}

	public OnTheFlyFormulaContainer(Scope scope, boolean b) {
	}
}
