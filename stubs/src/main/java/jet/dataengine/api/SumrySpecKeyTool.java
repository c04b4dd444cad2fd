// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api;

import jet.formula.SpecFormulaInfo;

public class SumrySpecKeyTool {

	public SumrySpecKeyTool() {
	}

	public static String getSpecKey(SpecFormulaInfo specFormulaInfo) {
		return null;
	}
}
