/*
 * Keeps a table name and its column names in a Vector whose starting capacity the caller sets.
 */
package jet.api;

import java.util.Vector;

/**
 * A table of a query and its column names, in the order they were added.
 */
public class TableInfo {
	String tableName;
	Vector columns;

	public String getTableName() {
		return tableName;
	}

	public TableInfo(String tableName, int capacity) {
		this.tableName = tableName;
		this.columns = new Vector(capacity);
	}

	public void add(String column) {
		columns.addElement(column);
	}

	public String[] getColumns() {
		// Copies into a new array each call, so changes to the result leave the table unchanged.
		String[] names = new String[columns.size()];
		columns.copyInto(names);
		return names;
	}
}
