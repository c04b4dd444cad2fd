// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.query.parser;

public class ASTBooleanFactor {

	public ASTBooleanFactor() {
	}

	public Object getPostfix() {
		return null;
	}

	public Object getPrefix() {
		return null;
	}

	public Node jjtGetChild(int i) {
		return null;
	}
}
