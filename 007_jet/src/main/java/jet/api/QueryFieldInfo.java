/*
 * Provides three public collections, created empty, that callers fill directly; the test maps each
 * table name to a Vector of its column names.
 */
package jet.api;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What createQuery selects: the tables (all their fields), the formulas, and single fields by
 * table.
 */
public class QueryFieldInfo {
	public Hashtable fields = new Hashtable();
	public Vector tables = new Vector();
	public Vector formulae = new Vector();

	public QueryFieldInfo() {
	}
}
