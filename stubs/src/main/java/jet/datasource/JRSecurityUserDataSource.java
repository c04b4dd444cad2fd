// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.sql.ResultSet;
import jet.server.api.SecurityContext;

public class JRSecurityUserDataSource {

	public JRSecurityUserDataSource() {
	}

	public ResultSet getResultSet(SecurityContext securityContext, String string) {
		return null;
	}
}
