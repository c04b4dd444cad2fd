// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.query.parser;

public class ASTExplicitBoolean extends Node {

	public ASTExplicitBoolean() {
	}

	public String getValue() {
		return null;
	}
}
