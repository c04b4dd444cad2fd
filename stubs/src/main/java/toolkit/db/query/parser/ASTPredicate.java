// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.query.parser;

public class ASTPredicate extends Node {

	public ASTPredicate() {
	}

	public String getLeftExpression() {
		return null;
	}

	public String getOperator() {
		return null;
	}

	public String getRightExpression() {
		return null;
	}
}
