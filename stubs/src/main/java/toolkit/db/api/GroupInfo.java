// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.api;

public class GroupInfo {

	public GroupInfo() {
	}

	public GroupInfo(ColumnInfo columnInfo, Integer integer) {
	}
}
