// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api;

import jet.formula.SpecFormulaInfo;
import jet.report.specialFunc.SpecialFunction;

public class SpecialFormulaTools {

	public SpecialFormulaTools() {
	}

	// A date-time group by range gives the formula info of its interval unit.
	public static SpecFormulaInfo buildSpecFormulaInfo(SpecialFunction specialFunction) {
		if (!(specialFunction instanceof jet.report.specialFunc.grpByRange.DateTimeIntervalGrpBy))
			return null;
		jet.formula.SpecFormulaDateTime info = new jet.formula.SpecFormulaDateTime();
		info.setUnit(specialFunction.getIntervalUnit());
		return info;
	}
}
