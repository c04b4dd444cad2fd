// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.filter.variable;

import jet.report.filter.JetFilterExpression;

public class JetParameterExpression extends JetFilterExpression {

	public JetParameterExpression() {
	}
}
