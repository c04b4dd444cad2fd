// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IUnCheckedExpression;

public interface IUnCheckedMultiExpression extends IUnCheckedExpression {

	default IUnCheckedExpression[] getExpressions() {
		return null;
	}

	default void setExpressions(IUnCheckedExpression[] iUnCheckedExpressions) {
	}
}
