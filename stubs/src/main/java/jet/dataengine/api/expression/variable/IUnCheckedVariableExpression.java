// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.variable;

public interface IUnCheckedVariableExpression {

	default String getValue() {
		return null;
	}

	default void setValue(String string) {
	}
}
