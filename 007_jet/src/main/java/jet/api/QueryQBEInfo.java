/*
 * Like QueryJoinInfo, one class serves as the list holder or as a single entry, depending on which
 * constructor made it.
 */
package jet.api;

import java.util.Vector;

/**
 * The QBE conditions createQuery attaches. The info either holds the list (getQBEInfo) or is one
 * entry of it: a column and its condition.
 */
public class QueryQBEInfo {
	String columnName;
	String expression;
	/**
	 * Each instance owns this Vector, and getQBEInfo returns it itself so callers add entries in
	 * place.
	 */
	Vector qbeInfo = new Vector();

	public QueryQBEInfo() {
	}

	public QueryQBEInfo(String columnName, String expression) {
		this.columnName = columnName;
		this.expression = expression;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getExpression() {
		return expression;
	}

	public Vector getQBEInfo() {
		return qbeInfo;
	}
}
