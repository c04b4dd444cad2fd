// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.queryoptimization;

public class ColumnInfo {

	public ColumnInfo() {
	}

	public ColumnInfo(String string, int i) {
	}

	public Object getColumnIndex() {
		return null;
	}

	public Object getMappingName() {
		return null;
	}
}
