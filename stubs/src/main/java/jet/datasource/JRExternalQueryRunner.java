// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.sql.ResultSet;

public class JRExternalQueryRunner {

	public JRExternalQueryRunner() {
	}

	public ResultSet getResultSet(String string) {
		return null;
	}

	public void releaseResultSet(ResultSet resultSet) {
	}
}
