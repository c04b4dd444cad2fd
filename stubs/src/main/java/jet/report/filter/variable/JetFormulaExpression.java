// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.filter.variable;

import jet.report.filter.JetFilterExpression;

public class JetFormulaExpression extends JetFilterExpression {

	public JetFormulaExpression() {
	}

	public String getFormulaName() {
		return null;
	}

	public QueryInfoProperty getQueryInfoProperty() {
		return null;
	}

	public boolean isQualifyName() {
		return false;
	}

	public void setFormulaName(String string) {
	}
}
