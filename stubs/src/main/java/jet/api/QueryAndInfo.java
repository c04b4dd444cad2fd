// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class QueryAndInfo {

	public QueryAndInfo() {
	}

	public Vector getAndInfoVector() {
		return null;
	}
}
