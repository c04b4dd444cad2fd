// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.variable;

public interface IVariableList extends IVariableExpression {

	default void addConstant(IConstant iConstant) {
	}

	default void addFormula(IFormula iFormula) {
	}

	default void addParameter(IParameter iParameter) {
	}

	default IVariableExpression getVariableExp(int i) {
		return null;
	}

	default int size() {
		return 0;
	}
}
