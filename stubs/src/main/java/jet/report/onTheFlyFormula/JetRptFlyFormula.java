// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.report.formula.JetRptAbstractFormula;

public class JetRptFlyFormula extends JetRptAbstractFormula {

	public JetRptFlyFormula() {
	}

	public String getQualifiedDisplayName() {
		return null;
	}

	public int getUseType() {
		return 0;
	}
}
