// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import com.mirevo.common.api.JdbcDriversConfig;
import java.sql.Connection;
import java.sql.SQLException;

public class ProcedureUDS {

	public ProcedureUDS() {
	}

	public void setCatalogConnectionInfo(String string, String string2, String string3, String string4) throws SQLException {
	}

	public void setConnection(Connection connection) {
	}

	public void setJdbcDriversConfig(JdbcDriversConfig jdbcDriversConfig) {
	}

	public void setRuntimeConnectionInfo(String string, String string2, String string3, String string4) {
	}
}
