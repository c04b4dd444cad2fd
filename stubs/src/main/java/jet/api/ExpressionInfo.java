// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class ExpressionInfo extends ExpressionNode {

	public ExpressionInfo() {
	}

	public ExpressionInfo(ExpressionFieldInfo expressionFieldInfo, Object object) {
	}

	public ExpressionInfo(ExpressionFieldInfo expressionFieldInfo, ExpressionFieldInfo expressionFieldInfo2, Object object) {
	}

	public ExpressionInfo(ExpressionFieldInfo expressionFieldInfo, ExpressionFieldInfo expressionFieldInfo2, ExpressionFieldInfo expressionFieldInfo3, Object object) {
	}

	/**
	 * Getters give null and operator tests false in this stub, ignoring the constructor arguments
	 * the engine's class keeps.
	 */
	public ExpressionFieldInfo get1stExpression() {
		return null;
	}

	public ExpressionFieldInfo get2ndExpression() {
		return null;
	}

	public ExpressionFieldInfo get3rdExpression() {
		return null;
	}

	public Object getOperator() {
		return null;
	}

	public Object getOperatorType() {
		return null;
	}

	public static boolean isBinaryConditionOperator(Object object) {
		return false;
	}

	public static boolean isSingleConditionOperator(Object object) {
		return false;
	}

	public static boolean isTripleConditionOperator(Object object) {
		return false;
	}
}
