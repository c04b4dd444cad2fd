// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import java.util.Vector;

public class FormulaInfo {

	public boolean isGlobal;

	public boolean parseOK;

	public Vector refFormula;

	public Vector refMeasure;

	public FormulaInfo() {
	}

	public boolean isRefRunningTotal() {
		return false;
	}
}
