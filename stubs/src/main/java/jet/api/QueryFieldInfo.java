// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Hashtable;
import java.util.Vector;

public class QueryFieldInfo {

	public Hashtable fields;

	public Vector formulae;

	public Vector tables;

	public QueryFieldInfo() {
	}
}
