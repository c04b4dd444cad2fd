// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IExpression;

public interface IConditionExpression extends IExpression {

	default Operator getOperator() {
		return null;
	}
}
