// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.sqltoolkit;

import jet.universe.psql.RptPsqlNameFinder;

public class DataEngineV8NameFinder {

	public DataEngineV8NameFinder() {
	}

	public DataEngineV8NameFinder(RptPsqlNameFinder rptPsqlNameFinder) {
	}
}
