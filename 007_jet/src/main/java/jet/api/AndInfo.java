/*
 * The constructor fixes all four parts and there are no setters, though code in jet.api can still
 * reach the package-private fields.
 */
package jet.api;

/**
 * One search condition of a query: expression1 operator expression2, joined to the next by logic.
 */
public class AndInfo {
	String expression1;
	String operator;
	String expression2;
	String logic;

	/**
	 * Stores the arguments as given and checks none of them for null.
	 */
	public AndInfo(String expression1, String operator, String expression2, String logic) {
		this.expression1 = expression1;
		this.operator = operator;
		this.expression2 = expression2;
		this.logic = logic;
	}

	public String getExpression1() {
		return expression1;
	}

	public String getOperator() {
		return operator;
	}

	public String getExpression2() {
		return expression2;
	}

	public String getLogic() {
		return logic;
	}
}
