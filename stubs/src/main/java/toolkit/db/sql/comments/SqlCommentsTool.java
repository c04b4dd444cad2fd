// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.sql.comments;

public class SqlCommentsTool {

	public SqlCommentsTool() {
	}

	public static String removeComments(String string) {
		return null;
	}
}
