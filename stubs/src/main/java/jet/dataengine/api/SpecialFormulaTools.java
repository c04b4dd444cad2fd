// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api;

import jet.formula.SpecFormulaInfo;
import jet.report.specialFunc.SpecialFunction;

public class SpecialFormulaTools {

	public SpecialFormulaTools() {
	}

	public static SpecFormulaInfo buildSpecFormulaInfo(SpecialFunction specialFunction) {
		return null;
	}
}
