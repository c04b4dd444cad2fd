// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.api;

public class ColumnInfo {

	public ColumnInfo() {
	}

	public ColumnInfo(String string, Object object, Object object2, boolean b, TableInfo tableInfo, int i) {
	}
}
