/*
 * Plain procedure worker with the same cursor handling as the seamless variant: auto-commit off,
 * rows read from the cursor out parameter, and a cursor type chosen from the driver name. It also
 * builds the procedure-column metadata query, first splitting a dotted procedure name into catalog
 * and name.
 */
package jet.datasource.enterprisedb;

import com.mirevo.common.api.JdbcDriversConfig;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import jet.datasource.NormalProcedureUDSWorker;

public class EnterpriseDbUDS extends NormalProcedureUDSWorker
{
    EnterpriseDbUDS(Connection con, Connection userCon, JdbcDriversConfig jdbcDriversConfig)
    {
        super(con, userCon, jdbcDriversConfig);
    }

    protected void setAutoCommit(Connection con) throws SQLException
    {
        con.setAutoCommit(false);
    }
    
    protected ResultSet getResultSet(CallableStatement callstmt) throws SQLException
    {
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
        // A SQLException from the metadata call is swallowed, so dn stays null and REF is
        // returned.
        if(dn != null && dn.startsWith("PostgreSQL")) 
        {
            return Types.REF_CURSOR;
        }
        return Types.REF;
    }
    
    protected ResultSet getProcedureColumns(DatabaseMetaData dbma) throws SQLException
    {
        String strProcCat = "%";
        // Only the first dot splits the name. "pkg.proc" gives catalog "pkg" and name "proc",
        // while "a.b.c" gives "a" and "b.c". With no dot the catalog stays the wildcard "%".
        // strProcName itself is overwritten, so later reads see only the name part.
        int ind = strProcName.indexOf(".");
        
        if (ind >= 0)	//the part before the dot is used as the catalog
        {
            strProcCat = strProcName.substring(0, ind);
            strProcName = strProcName.substring(ind + 1);
        }
        
        // An empty owner becomes "%" so any schema matches, and "%" as the column pattern asks for
        // every column of the procedure.
        return dbma.getProcedureColumns(strProcCat, strOwnerName.equals("") ? "%" : strOwnerName, strProcName, "%");
    }
}
