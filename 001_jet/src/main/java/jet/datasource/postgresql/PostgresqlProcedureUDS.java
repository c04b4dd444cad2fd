/*
 * Picks the procedure worker from the data source properties. With neither OUTPARAM nor
 * INPARAMVALUE set, it builds PostgresqlUDS; otherwise it builds PostgresqlSeamlessUDS. Both get
 * the inherited connections and driver config.
 */
package jet.datasource.postgresql;

import java.util.Properties;

import jet.datasource.AbstractProcedureUDS;
import jet.datasource.ProcedureUDSWorker;
import jet.log.JRLogger;

public class PostgresqlProcedureUDS extends AbstractProcedureUDS
{
    private static JRLogger logger = JRLogger.getLogger(PostgresqlProcedureUDS.class.getName());
    
    protected ProcedureUDSWorker getWorker(Properties properties)
    {
        if ((properties.getProperty("OUTPARAM") == null) && (properties.getProperty("INPARAMVALUE") == null))
            return new PostgresqlUDS(con, userConn, jdbcDriversConfig);
        else
            return new PostgresqlSeamlessUDS(con, userConn, jdbcDriversConfig);
    }

}
