// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.query.parser;

public class ASTQueryStatement {

	public ASTQueryStatement() {
	}

	public Object jjtGetChild(int i) {
		return null;
	}

	public int jjtGetNumChildren() {
		return 0;
	}
}
