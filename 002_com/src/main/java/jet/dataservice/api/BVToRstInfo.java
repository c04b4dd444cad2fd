// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api;

import java.sql.ResultSet;
import jet.dataengine.api.query.MappingNameBindInfo;

public class BVToRstInfo {

	public BVToRstInfo() {
	}

	public MappingNameBindInfo[] getBindInfo() {
		return null;
	}

	public ResultSet getResultSet() {
		return null;
	}
}
