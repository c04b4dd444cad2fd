// Stand-in for a class of the missing report engine (its data service API), written from its callers.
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
