// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.sqltoolkit;

import jet.dataengine.api.expression.IExpression;

public class IExpressionBuilder4WhereString {

	public IExpressionBuilder4WhereString() {
	}

	public IExpressionBuilder4WhereString(ResourceContainer resourceContainer) {
	}

	public IExpression getAllExpression() {
		return null;
	}

	public void parser(DataEngineV8NameFinder dataEngineV8NameFinder, String string) {
	}
}
