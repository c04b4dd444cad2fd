// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.queryoptimization;

import java.util.ArrayList;

public class QueryInfo {

	public QueryInfo() {
	}

	public QueryInfo(Object object, String string, ConnectionInfo connectionInfo, ArrayList arrayList) {
	}
}
