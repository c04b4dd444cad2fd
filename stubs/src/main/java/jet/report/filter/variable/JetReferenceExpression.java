// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.filter.variable;

import jet.report.filter.JetFilterExpression;

public class JetReferenceExpression extends JetFilterExpression {

	public JetReferenceExpression() {
	}

	public String getAtrributeName() {
		return null;
	}

	public QueryInfoProperty getQueryInfoProperty() {
		return null;
	}

	public boolean isQualifyName() {
		return false;
	}

	public void setAttributeName(String string) {
	}
}
