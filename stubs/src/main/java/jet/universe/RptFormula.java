// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.universe;

import jet.formula.JetRptFormula;

public class RptFormula extends JetRptFormula {

	public RptFormula() {
	}

	public String getName() {
		return null;
	}

	public boolean isGlobal() {
		return false;
	}
}
