// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.sql.ResultSet;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;

public interface IDynamicQueryInfo {

	default MappingNameBindInfo[] getBindInfo() {
		return null;
	}

	default JRExternalQueryRunner getExternalQueryRunner() {
		return null;
	}

	default ResultSet getResultSet() {
		return null;
	}

	default ResultSetProvidor getResultSetProvider() {
		return null;
	}

	default int getType() {
		return 0;
	}
}
