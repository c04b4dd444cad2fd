// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import jet.connect.DbColDesc;

public class SpecFormula {

	public SpecFormula() {
	}

	public SpecFormula(SpecFormulaInfo specFormulaInfo) {
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public static int getKeyTypeValChan(int i) {
		return 0;
	}

	public void setColDesc(DbColDesc dbColDesc) {
	}

	public void setTarget(DbColDesc dbColDesc) {
	}
}
