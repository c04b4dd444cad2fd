// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

import java.sql.Connection;
import java.sql.SQLException;
import jet.universe.JetUJDBCConnection;
import toolkit.db.gui.ConnectionsBroker;

public class ConnectionToolkit {

	public ConnectionToolkit() {
	}

	public static void freeConnection(Connection connection) throws SQLException {
		if (connection != null) {
			connection.close();
		}
	}

	/** A new JDBC connection with the catalog connection's URL, user, password and driver. */
	public static Connection getConnection(JetUJDBCConnection jetUJDBCConnection) throws ClassNotFoundException, SQLException {
		return (Connection) ConnectionsBroker.getConnection(jetUJDBCConnection.getURL(), jetUJDBCConnection.getUID(), jetUJDBCConnection.getPSWD(),
				jetUJDBCConnection.getJdbcDriver());
	}
}
