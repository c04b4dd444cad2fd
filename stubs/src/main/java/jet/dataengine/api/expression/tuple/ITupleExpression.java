// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.tuple.op.ITupleOperator;

public interface ITupleExpression {

	default int expressionType() {
		return 0;
	}

	default ITupleOperator getOperator() {
		return null;
	}
}
