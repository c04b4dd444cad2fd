// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IExpression;

public interface ITripleConditionExpression {

	default IExpression getExpression1() {
		return null;
	}

	default IExpression getExpression2() {
		return null;
	}

	default IExpression getExpression3() {
		return null;
	}
}
