// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.api;

import java.util.Hashtable;

public class TableInfo extends Hashtable {

	public TableInfo() {
	}

	public TableInfo(String string, Object object, Object object2, Object object3, Object object4) {
	}
}
