// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.query.parser;

public class ASTWhereClause {

	public ASTWhereClause() {
	}

	public Object jjtGetChild(int i) {
		return null;
	}
}
