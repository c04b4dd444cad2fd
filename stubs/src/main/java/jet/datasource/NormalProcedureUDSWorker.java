// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import com.mirevo.common.api.JdbcDriversConfig;
import java.sql.Connection;

public class NormalProcedureUDSWorker {

	public Object REFCURSORParamIndex;

	public JRHierarchicalDataset con;

	public String strOwnerName;

	public String strProcName;

	public NormalProcedureUDSWorker() {
	}

	public NormalProcedureUDSWorker(Connection connection, Connection connection2, JdbcDriversConfig jdbcDriversConfig) {
	}
}
