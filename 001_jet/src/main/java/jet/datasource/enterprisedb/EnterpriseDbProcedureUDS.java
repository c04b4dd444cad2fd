/*
 * Picks the procedure worker from the data source properties. When neither OUTPARAM nor
 * INPARAMVALUE is set, it builds the plain EnterpriseDbUDS worker; otherwise it builds
 * EnterpriseDbSeamlessUDS. Both get the inherited connections and driver config.
 */
package jet.datasource.enterprisedb;

import java.util.Properties;

import jet.datasource.AbstractProcedureUDS;
import jet.datasource.ProcedureUDSWorker;
import jet.log.JRLogger;

public class EnterpriseDbProcedureUDS extends AbstractProcedureUDS
{
    private static JRLogger logger = JRLogger.getLogger(EnterpriseDbProcedureUDS.class.getName());
    
    protected ProcedureUDSWorker getWorker(Properties properties)
    {
        if ((properties.getProperty("OUTPARAM") == null) && (properties.getProperty("INPARAMVALUE") == null))
            return new EnterpriseDbUDS(con, userConn, jdbcDriversConfig);
        else
            return new EnterpriseDbSeamlessUDS(con, userConn, jdbcDriversConfig);
    }
}
