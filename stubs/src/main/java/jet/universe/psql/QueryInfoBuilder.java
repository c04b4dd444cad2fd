// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import java.util.Vector;
import jet.universe.engine.UQueryEngine;
import toolkit.db.api.QueryInfo;

public class QueryInfoBuilder {

	public QueryInfoBuilder() {
	}

	public static QueryInfo buildQueryInfo(UQueryEngine uQueryEngine) {
		return null;
	}

	public static void updateSubLinks(QueryInfo queryInfo, Vector vector) {
	}
}
