// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.variable;

public interface IVariableExpression {

	default int expressionType() {
		return 0;
	}

	default String getName() {
		return null;
	}

	default void setDataType(int i) {
	}
}
