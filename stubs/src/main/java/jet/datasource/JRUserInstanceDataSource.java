// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.sql.ResultSet;
import jet.bean.EngSInfo;

public class JRUserInstanceDataSource {

	public JRUserInstanceDataSource() {
	}

	public ResultSet getResultSet(String string) {
		return null;
	}

	public void setInstance(EngSInfo engSInfo) {
	}
}
