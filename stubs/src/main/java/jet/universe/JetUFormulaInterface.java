// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.formula.FormulaInfo;

public interface JetUFormulaInterface {

	default FormulaInfo getFormulaInfo() {
		return null;
	}
}
