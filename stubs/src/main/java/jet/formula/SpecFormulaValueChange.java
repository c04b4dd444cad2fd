// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class SpecFormulaValueChange extends SpecFormulaInfo {

	public SpecFormulaValueChange() {
	}

	public void setIncrease(Object object) {
	}

	public void setTolerance(int i) {
	}
}
