// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

import java.util.Vector;

public class ColumnInfoTree {

	public static String strRoot;

	public ColumnInfoTree() {
	}

	public void setColumnInfos(Vector<ColumnInfo> vector) {
	}
}
