// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class QuerySubQueryInfo {

	public QuerySubQueryInfo() {
	}

	public Vector getSubQueryInfoVector() {
		return null;
	}
}
