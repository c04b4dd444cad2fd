/*
 * Plain procedure worker: auto-commit off, rows cast from the out parameter at
 * REFCURSORParamIndex, and Types.OTHER as the cursor type. Its procedure-column lookup splits a
 * dotted procedure name into catalog and name before querying the driver metadata.
 */
package jet.datasource.postgresql;

import com.mirevo.common.api.JdbcDriversConfig;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jet.datasource.NormalProcedureUDSWorker;

public class PostgresqlUDS extends NormalProcedureUDSWorker
{
    PostgresqlUDS(Connection con, Connection userCon, JdbcDriversConfig jdbcDriversConfig)
    {
        super(con, userCon, jdbcDriversConfig);
    }
    
    protected void setAutoCommit(Connection con) throws SQLException
    {
        con.setAutoCommit(false);
    }
    
    protected ResultSet getResultSet(CallableStatement callstmt) throws SQLException
    {
        // The cursor out parameter comes back as an object that is cast directly to a ResultSet.
        return (ResultSet)callstmt.getObject(REFCURSORParamIndex);
    }
    
    protected int getCursorType()
    {
        return Types.OTHER;
    }
    
    protected ResultSet getProcedureColumns(DatabaseMetaData dbma) throws SQLException
    {
        String strProcCat = "%";
        // Only the first dot splits the name, so "s.f" gives catalog "s" and name "f", and "a.b.c"
        // gives "a" and "b.c". Without a dot the catalog stays "%". strProcName is replaced by the
        // name part.
        int ind = strProcName.indexOf(".");
        
        if (ind >= 0)	//the part before the dot is used as the catalog
        {
            strProcCat = strProcName.substring(0, ind);
            strProcName = strProcName.substring(ind + 1);
        }
        
        // An empty owner is widened to the "%" wildcard, and all columns are requested.
        return dbma.getProcedureColumns(strProcCat, strOwnerName.equals("") ? "%" : strOwnerName, strProcName, "%");
    }
}
