// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.beans;

public class Expression {

	public Expression() {
	}

	public static Expression parseExpression(String string) {
		return null;
	}
}
