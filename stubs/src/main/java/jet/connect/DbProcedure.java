// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

import com.mirevo.common.api.JdbcDriversConfig;
import java.sql.ResultSet;
import java.util.Vector;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUSupportInfo;
import toolkit.db.DateTimeFormat;
import toolkit.db.ProcInfo;
import toolkit.db.gui.JdbcDatabase;

public class DbProcedure {

	public DbProcedure() {
	}

	public DbProcedure(JdbcDatabase jdbcDatabase, ProcInfo procInfo, int i, DateTimeFormat dateTimeFormat) {
	}

	public DbProcedure(JdbcDatabase jdbcDatabase, Object object, Object object2, String string, Vector vector, int i, JetUJDBCConnection jetUJDBCConnection) {
	}

	public void close() {
	}

	public ResultSet getResultSet() {
		return null;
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
