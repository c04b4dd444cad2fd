// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.query.parser;

public class ASTBooleanFactor extends Node {

	public ASTBooleanFactor() {
	}

	public Object getPostfix() {
		return null;
	}

	public Object getPrefix() {
		return null;
	}
}
