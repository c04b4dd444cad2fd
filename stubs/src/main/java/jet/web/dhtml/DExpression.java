// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import jet.dataengine.api.expression.IExpression;

public class DExpression {

	public DExpression() {
	}

	public static String[][] toSortConditions(IExpression iExpression) {
		return null;
	}
}
