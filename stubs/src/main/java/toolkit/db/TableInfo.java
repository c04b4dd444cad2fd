// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

public class TableInfo {

	public TableInfo() {
	}

	public TableInfo(String string, String string2, String string3, int i) throws ClassNotFoundException, SQLException {
	}

	public Vector getColumns() {
		return null;
	}

	public void getColumns(Connection connection) {
	}

	public String getOwnerName() {
		return null;
	}

	public String getQualifierName() {
		return null;
	}

	public String getTableName() {
		return null;
	}

	public int getTableType() {
		return 0;
	}
}
