// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api.design;

import jet.universe.JetUUniverse;

public class QueryCategory {

	public QueryCategory() {
	}

	public QueryCategory(JetUUniverse jetUUniverse, String string, String string2) {
	}

	public boolean isHDS() {
		return false;
	}
}
