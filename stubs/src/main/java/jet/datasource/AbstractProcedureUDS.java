// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.sql.Connection;

public class AbstractProcedureUDS {

	public Connection con;

	public Connection userConn;

	public AbstractProcedureUDS() {
	}
}
