// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.query.parser;

public class QueryParser {

	public QueryParser() {
	}

	public static ASTQueryStatement parse(String string) {
		return null;
	}
}
