// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.gui;

import java.sql.Connection;

public class ConnectionsBroker {

	public ConnectionsBroker() {
	}

	public static void freeConnection(Connection connection) {
	}

	public static Object getConnection(String string, String string2, String string3, String string4) {
		return null;
	}

	public static Connection getConnection(String string, String string2, String string3, String string4, int i, int i2) {
		return null;
	}

	public static Object getJNDIConnection(String string, String string2, String string3) {
		return null;
	}
}
