/*
 * Seamless procedure worker that runs its call with auto-commit off and reads rows from the cursor
 * out parameter at REFCURSORParamIndex. The JDBC type it reports for that cursor depends on the
 * connection's driver name.
 */
package jet.datasource.enterprisedb;

import com.mirevo.common.api.JdbcDriversConfig;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jet.datasource.SeamlessProcedureUDSWorker;

public class EnterpriseDbSeamlessUDS  extends SeamlessProcedureUDSWorker
{
    EnterpriseDbSeamlessUDS(Connection con, Connection userCon, JdbcDriversConfig jdbcDriversConfig)
    {
        super(con, userCon, jdbcDriversConfig);
    }
    
    protected void setAutoCommit(Connection con) throws SQLException
    {
        // Auto-commit is turned off because a cursor returned through an out parameter can only be
        // read while its transaction is still open.
        con.setAutoCommit(false);
    }
    
    protected ResultSet getResultSet(CallableStatement callstmt) throws SQLException
    {
        // The out parameter holds the cursor, so the object read from it is cast straight to a
        // ResultSet.
        return (ResultSet)callstmt.getObject(REFCURSORParamIndex);
    }
    
    protected int getCursorType()
    {
        String dn = null;
        try
        {
            dn = con.getMetaData().getDriverName();
        }
        catch(SQLException e)
        {
        }
        // A driver name starting with PostgreSQL gives REF_CURSOR. Any other name gives REF, as
        // does a metadata failure, since that leaves dn null.
        if(dn != null && dn.startsWith("PostgreSQL")) 
        {
            return Types.REF_CURSOR;
        }
        return Types.REF;
    }
}
