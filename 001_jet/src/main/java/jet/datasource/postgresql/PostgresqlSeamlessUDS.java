/*
 * Seamless procedure worker that runs with auto-commit off and reads rows from the object in the
 * out parameter at REFCURSORParamIndex. It reports Types.OTHER as the cursor type for every
 * connection, with no driver-name check.
 */
package jet.datasource.postgresql;

import com.mirevo.common.api.JdbcDriversConfig;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jet.datasource.SeamlessProcedureUDSWorker;

public class PostgresqlSeamlessUDS extends SeamlessProcedureUDSWorker
{
    PostgresqlSeamlessUDS(Connection con, Connection userCon, JdbcDriversConfig jdbcDriversConfig)
    {
        super(con, userCon, jdbcDriversConfig);
    }
    
    protected void setAutoCommit(Connection con) throws SQLException
    {
        // Off so that the cursor handed back by the call stays readable within the open
        // transaction.
        con.setAutoCommit(false);
    }
    
    protected ResultSet getResultSet(CallableStatement callstmt) throws SQLException
    {
        return (ResultSet)callstmt.getObject(REFCURSORParamIndex);
    }
    
    protected int getCursorType()
    {
        return Types.OTHER;
    }
}
