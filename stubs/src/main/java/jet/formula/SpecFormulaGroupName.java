// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import jet.connect.DbColDesc;

public class SpecFormulaGroupName {

	public SpecFormulaGroupName() {
	}

	public SpecFormulaGroupName(SpecFormulaInfo specFormulaInfo) {
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public void setColDesc(DbColDesc dbColDesc) {
	}

	public void setTarget(DbColDesc dbColDesc) {
	}
}
