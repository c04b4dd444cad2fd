// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.tuple;

public interface ISingleConditionExpression {

	default Object getExpression() {
		return null;
	}
}
