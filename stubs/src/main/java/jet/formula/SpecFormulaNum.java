// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class SpecFormulaNum extends SpecFormulaInfo {

	public SpecFormulaNum() {
	}

	public void setInterval(Number number) {
	}

	public void setStartPoint(Object object) {
	}
}
