/*
 * Holds TableInfo entries in a Vector whose starting capacity the caller chooses; entries are
 * found by position or by name.
 */
package jet.api;

import java.util.Vector;

/**
 * The tables of a query, each with its columns, in first-seen order.
 */
public class QueryTableInfo {
	Vector tables;

	public QueryTableInfo(int capacity) {
		tables = new Vector(capacity);
	}

	public void add(TableInfo tableInfo) {
		tables.addElement(tableInfo);
	}

	public TableInfo getTableInfo(int i) {
		return (TableInfo)tables.elementAt(i);
	}

	/**
	 * Index of the table with this name, or -1.
	 */
	public int indexOf(String tableName) {
		for (int i = 0; i < tables.size(); i++) {
			// Scans from the start and returns the first exact, case-sensitive match, so "Orders"
			// does not find "orders".
			if (((TableInfo)tables.elementAt(i)).getTableName().equals(tableName))
				return i;
		}
		return -1;
	}
}
