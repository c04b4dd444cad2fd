// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.gui;

import java.sql.Connection;
import java.sql.SQLException;

/** A database by its URL, user, password and driver; gives JDBC connections to it. */
public class JdbcDatabase {

	public static int JDBC;

	public static int JDBC_ODBC_BRIDGE;

	private String url;

	private String uid;

	private String pswd;

	private String driver;

	public JdbcDatabase() {
	}

	public JdbcDatabase(Connection connection) {
	}

	/** URL, user, password, driver class. */
	public JdbcDatabase(String string, String string2, String string3, String string4) {
		url = string;
		uid = string2;
		pswd = string3;
		driver = string4;
	}

	public JdbcDatabase(String string, String string2, String string3, String string4, int i, int i2) {
	}

	/** A new connection to the database. */
	public Connection getConnection() throws ClassNotFoundException, SQLException {
		return (Connection) ConnectionsBroker.getConnection(url, uid, pswd, driver);
	}

	public void setNeedCloseSettingConnection(boolean b) {
	}
}
