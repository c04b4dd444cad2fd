// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

import java.sql.ResultSet;
import jet.dataengine.api.query.MappingNameBindInfo;

public class BVToRstInfo {

	private ResultSet resultSet;

	private MappingNameBindInfo[] bindInfo;

	public BVToRstInfo(ResultSet resultSet, MappingNameBindInfo[] bindInfo) {
		this.resultSet = resultSet;
		this.bindInfo = bindInfo;
	}

	public MappingNameBindInfo[] getBindInfo() {
		return bindInfo;
	}

	public ResultSet getResultSet() {
		return resultSet;
	}
}
