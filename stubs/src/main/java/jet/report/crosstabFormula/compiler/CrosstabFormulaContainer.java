// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.crosstabFormula.compiler;

import jet.report.formula.compiler.AbstractFormulaContainer;
import jet.report.onTheFlyFormula.DCScope;

public class CrosstabFormulaContainer extends AbstractFormulaContainer {

	public CrosstabFormulaContainer() {
	}

	public CrosstabFormulaContainer(DCScope dCScope, boolean b) {
	}
}
