/*
 * Declares the setters that give AbstractProcedureUDS its connection choices: with no URL in the
 * parameter string, the open connection wins, then the runtime settings slot by slot, then the
 * catalog ones.
 */
package jet.datasource;

import com.mirevo.common.api.JdbcDriversConfig;

import java.sql.Connection;

/**
 * A stored procedure data source that the engine hands its connection settings before
 * getResultSet: the catalog connection, the runtime one, an open connection and the
 * driver config.
 */
public interface ProcedureUDS {

	public void setCatalogConnectionInfo(String url, String driver, String uid, String pswd);

	public void setRuntimeConnectionInfo(String url, String driver, String uid, String pswd);

	public void setConnection(Connection con);

	public void setJdbcDriversConfig(JdbcDriversConfig jdbcDriversConfig);
}
