// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

import java.sql.Connection;
import java.sql.SQLException;
import jet.universe.JetUJDBCConnection;

public class ConnectionToolkit {

	public ConnectionToolkit() {
	}

	public static void freeConnection(Connection connection) throws SQLException {
	}

	public static Connection getConnection(JetUJDBCConnection jetUJDBCConnection) throws ClassNotFoundException, SQLException {
		return null;
	}
}
