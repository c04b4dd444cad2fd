/*
 * Resolves the JDBC connection for a stored procedure call from up to four sources, then hands the
 * parsed parameters to a worker that the subclass builds in getWorker. Callers first set the
 * connection sources, then call getResultSet, read the rows and call releaseResultSet. The chosen
 * connection and the worker stay in fields between those calls.
 */
package jet.datasource;

import com.mirevo.common.api.JdbcDriversConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import jet.datasource.oracle.OracleProcedureUDS;

/**
 * Base of the stored procedure data sources. getResultSet parses the '&amp;'-separated
 * parameter string, takes a connection and lets the worker that the subclass picks run
 * the call.
 * The connection is the one the string names (URL, DRIVER, USER, PASSWORD), else the one
 * given by setConnection, else one opened from the runtime settings, with the settings
 * left null taken from the catalog connection. A given connection is left open by
 * releaseResultSet; one opened here is closed.
 */
public abstract class AbstractProcedureUDS implements JRUserDataSource, ProcedureUDS {

	//connection the worker runs the call on
	protected Connection con = null;

	//the caller's connection, when con is the caller's
	protected Connection userConn = null;

	protected JdbcDriversConfig jdbcDriversConfig = null;

	private Connection givenConn = null;

	//url, driver, uid, pswd
	private String[] runtimeInfo = new String[4];

	/**
	 * Per-slot fallback for runtimeInfo, in the same url, driver, uid, pswd order.
	 */
	private String[] catalogInfo = new String[4];

	/**
	 * Set by getResultSet before the worker runs, so it stays set even when the call then fails,
	 * and releaseResultSet still reaches it.
	 */
	private ProcedureUDSWorker worker = null;

	protected abstract ProcedureUDSWorker getWorker(Properties properties);

	public void setCatalogConnectionInfo(String url, String driver, String uid, String pswd) {
		catalogInfo = new String[] {url, driver, uid, pswd};
	}

	public void setRuntimeConnectionInfo(String url, String driver, String uid, String pswd) {
		runtimeInfo = new String[] {url, driver, uid, pswd};
	}

	public void setConnection(Connection con) {
		givenConn = con;
	}

	public void setJdbcDriversConfig(JdbcDriversConfig jdbcDriversConfig) {
		this.jdbcDriversConfig = jdbcDriversConfig;
	}

	public ResultSet getResultSet(String strParameter) throws JRUserDataSourceException {
		Properties props = OracleProcedureUDS.string2Properties(strParameter);
		String[] info = new String[] {props.getProperty("URL"), props.getProperty("DRIVER"),
				props.getProperty("USER"), props.getProperty("PASSWORD")};
		// An open connection is used only when the string names no URL. A URL in the string always
		// wins and opens a new connection.
		userConn = info[0] == null ? givenConn : null;
		if (userConn != null) {
			con = userConn;
		} else {
			if (info[0] == null) {
				// Each slot falls back on its own: runtime {null, "d", null, null} and catalog
				// {"jdbc:x", "c", "u", "p"} give {"jdbc:x", "d", "u", "p"}. When the string has a
				// URL, its other three slots are used as given, nulls included.
				for (int i = 0; i < info.length; i++)
					info[i] = runtimeInfo[i] != null ? runtimeInfo[i] : catalogInfo[i];
			}
			if (info[0] == null)
				throw new JRUserDataSourceException("No connection for the stored procedure: give URL in the parameter string.");
			try {
				if (info[1] != null)
					Class.forName(info[1]);
				con = DriverManager.getConnection(info[0], info[2], info[3]);
			} catch (ClassNotFoundException e) {
				throw new JRUserDataSourceException("JDBC driver not found: " + info[1]);
			} catch (SQLException e) {
				throw new JRUserDataSourceException(e.getMessage());
			}
		}
		// getWorker runs only after con and userConn are set, so the worker it builds can take
		// them.
		worker = getWorker(props);
		return worker.getResultSet(props);
	}

	public void releaseResultSet() throws JRUserDataSourceException {
		if (worker != null) {
			worker.releaseResultSet();
			// Cleared so that a second call does nothing.
			worker = null;
		}
	}
}
