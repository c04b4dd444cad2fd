// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

public interface IExpression {

	default int expressionType() {
		return 0;
	}

	default String getStringValue(Object object) {
		return null;
	}

	default Object isParenthesized() {
		return null;
	}
}
