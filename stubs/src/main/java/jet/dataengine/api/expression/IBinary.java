// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

public interface IBinary {

	default IExpression getExpression1() {
		return null;
	}

	default IExpression getExpression2() {
		return null;
	}
}
