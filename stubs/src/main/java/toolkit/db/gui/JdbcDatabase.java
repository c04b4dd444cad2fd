// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.gui;

import java.sql.Connection;

public class JdbcDatabase {

	public static int JDBC;

	public static int JDBC_ODBC_BRIDGE;

	public JdbcDatabase() {
	}

	public JdbcDatabase(Connection connection) {
	}

	public JdbcDatabase(String string, String string2, String string3, String string4) {
	}

	public JdbcDatabase(String string, String string2, String string3, String string4, int i, int i2) {
	}

	public void setNeedCloseSettingConnection(boolean b) {
	}
}
