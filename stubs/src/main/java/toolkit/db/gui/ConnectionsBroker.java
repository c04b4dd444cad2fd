// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.gui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/** Hands out plain JDBC connections (no pool): the driver class is loaded, then DriverManager connects. */
public class ConnectionsBroker {

	public ConnectionsBroker() {
	}

	public static void freeConnection(Connection connection) throws SQLException {
		if (connection != null) {
			connection.close();
		}
	}

	/** url, user, password, driver class (may be empty when the driver registers itself). */
	public static Object getConnection(String string, String string2, String string3, String string4) throws ClassNotFoundException, SQLException {
		if (string4 != null && string4.trim().length() > 0) {
			Class.forName(string4.trim());
		}
		return DriverManager.getConnection(string, string2, string3);
	}

	public static Connection getConnection(String string, String string2, String string3, String string4, int i, int i2) throws ClassNotFoundException, SQLException {
		return (Connection) getConnection(string, string2, string3, string4);
	}

	public static Object getJNDIConnection(String string, String string2, String string3) {
		return null;
	}
}
