// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

import com.mirevo.common.api.JdbcDriversConfig;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUSupportInfo;
import toolkit.db.DateTimeFormat;
import toolkit.db.ProcInfo;
import toolkit.db.ProcParaInfo;
import toolkit.db.gui.JdbcDatabase;

/** A stored procedure called over JDBC as {call name(?,...)} with its IN parameters' values bound. */
public class DbProcedure {

	private JdbcDatabase db;

	private ProcInfo proc;

	/** The qualified-name pattern: 0 name, 1 schema.name, 2 catalog.schema.name. */
	private int namePattern;

	private Connection con;

	private CallableStatement call;

	public DbProcedure() {
	}

	public DbProcedure(JdbcDatabase jdbcDatabase, ProcInfo procInfo, int i, DateTimeFormat dateTimeFormat) {
		db = jdbcDatabase;
		proc = procInfo;
		namePattern = i;
	}

	public DbProcedure(JdbcDatabase jdbcDatabase, Object object, Object object2, String string, Vector vector, int i, JetUJDBCConnection jetUJDBCConnection) {
	}

	/** Frees the call and its connection. */
	public void close() {
		try {
			if (call != null) {
				call.close();
			}
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			// nothing more to free
		}
	}

	/** Calls the procedure; its result set, or null when it gives none. */
	public ResultSet getResultSet() throws ClassNotFoundException, SQLException {
		StringBuilder sql = new StringBuilder("{call ");
		if (namePattern == 2 && proc.getCatalog() != null) {
			sql.append(proc.getCatalog()).append('.');
		}
		if (namePattern >= 1 && proc.getSchema() != null) {
			sql.append(proc.getSchema()).append('.');
		}
		sql.append(proc.getName()).append('(');
		Vector<ProcParaInfo> in = new Vector<ProcParaInfo>();
		for (Object o : proc.getParameters()) {
			if (((ProcParaInfo) o).isINParameter()) {
				sql.append(in.isEmpty() ? "?" : ",?");
				in.add((ProcParaInfo) o);
			}
		}
		sql.append(")}");
		con = db.getConnection();
		call = con.prepareCall(sql.toString());
		for (int k = 0; k < in.size(); k++) {
			ProcParaInfo p = in.get(k);
			if (p.getbNull()) {
				call.setNull(k + 1, p.getSQLType());
			} else {
				call.setObject(k + 1, p.getValue(), p.getSQLType());
			}
		}
		return call.execute() ? call.getResultSet() : null;
	}

	public String getSqlStatement() {
		return null;
	}

	public void getSupportInfo(JetUSupportInfo jetUSupportInfo) {
	}

	public void setJdbcDriversConfig(JdbcDriversConfig jdbcDriversConfig) {
	}

	public void setParameter(Vector vector) {
	}
}
