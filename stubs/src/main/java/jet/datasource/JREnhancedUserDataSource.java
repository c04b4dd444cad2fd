// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class JREnhancedUserDataSource {

	public JREnhancedUserDataSource() {
	}

	public Vector getParameterNames(String string) {
		return null;
	}

	public ResultSet getResultSet(String string, Hashtable hashtable, boolean b) throws SQLException {
		return null;
	}
}
