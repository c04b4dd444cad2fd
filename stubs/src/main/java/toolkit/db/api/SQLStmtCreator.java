// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.api;

public class SQLStmtCreator {

	public SQLStmtCreator() {
	}

	public String getSQLStmt(QueryInfo queryInfo) {
		return null;
	}
}
