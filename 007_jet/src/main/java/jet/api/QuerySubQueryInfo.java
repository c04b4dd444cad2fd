/*
 * getSubQueryInfoVector returns the held Vector itself, so callers add the condition strings to it
 * in place.
 */
package jet.api;

import java.util.Vector;

/**
 * The sub-query conditions createQuery sets: four strings per condition, as in QueryAndInfo.
 */
public class QuerySubQueryInfo {
	Vector subQueryInfoVector = new Vector();

	public QuerySubQueryInfo() {
	}

	public Vector getSubQueryInfoVector() {
		return subQueryInfoVector;
	}
}
