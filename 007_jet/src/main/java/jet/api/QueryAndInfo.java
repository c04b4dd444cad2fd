/*
 * getAndInfoVector returns the held Vector itself, so callers add each condition's strings
 * directly to it.
 */
package jet.api;

import java.util.Vector;

/**
 * The search conditions createQuery sets: four strings per condition (left part, operator, right
 * part, logic).
 */
public class QueryAndInfo {
	Vector andInfoVector = new Vector();

	public QueryAndInfo() {
	}

	public Vector getAndInfoVector() {
		return andInfoVector;
	}
}
