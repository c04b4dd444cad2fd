/*
 * Holds the four strings of one sub-query condition, with getters and no setters. queryname names
 * another query rather than holding its SQL text.
 */
package jet.api;

/**
 * A search condition whose right side is a sub-query: expression1 operator (queryname), joined by
 * logic.
 */
public class SubQueryInfo {
	String expression1;
	String operator;
	String queryname;
	String logic;

	public SubQueryInfo(String expression1, String operator, String queryname, String logic) {
		this.expression1 = expression1;
		this.operator = operator;
		this.queryname = queryname;
		this.logic = logic;
	}

	public String getExpression1() {
		return expression1;
	}

	public String getOperator() {
		return operator;
	}

	public String getQueryname() {
		return queryname;
	}

	public String getLogic() {
		return logic;
	}
}
