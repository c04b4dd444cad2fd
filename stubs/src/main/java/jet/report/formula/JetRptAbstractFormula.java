// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.formula;

public class JetRptAbstractFormula extends jet.report.JetRptObject implements jet.controls.JetContainable, jet.universe.businesslogic.BLNode {

	public JetRptAbstractFormula() {
	}

	public String getFormulaExpression() {
		return null;
	}

	public boolean isAnonymousFormula() {
		return false;
	}

	public void modify(String string, String string2) {
	}
}
