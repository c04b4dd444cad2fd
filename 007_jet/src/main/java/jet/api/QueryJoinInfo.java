/*
 * One class serves two roles. An instance made with the no-argument constructor collects entries
 * in joinInfo. An instance made with the six-argument constructor describes one join.
 */
package jet.api;

import java.util.Vector;

/**
 * The joins createQuery builds. The info either holds the list (getJoinInfo) or is one entry of
 * it: from table and column, operator, to table and column, outer join type.
 */
public class QueryJoinInfo {
	String tableFrom;
	String columnFrom;
	String operator;
	String tableTo;
	String columnTo;
	int type;
	/**
	 * Every instance gets its own empty Vector, entries included; getJoinInfo returns it itself,
	 * and the test adds entries by calling add on it.
	 */
	Vector joinInfo = new Vector();

	public QueryJoinInfo() {
	}

	/**
	 * The test passes type 0 and a to-column named orders_cust_id, which its expected SQL shows as
	 * sample.orders.cust_id.
	 */
	public QueryJoinInfo(String tableFrom, String columnFrom, String operator, String tableTo,
			String columnTo, int type) {
		this.tableFrom = tableFrom;
		this.columnFrom = columnFrom;
		this.operator = operator;
		this.tableTo = tableTo;
		this.columnTo = columnTo;
		this.type = type;
	}

	public String getTableFrom() {
		return tableFrom;
	}

	public String getColumnFrom() {
		return columnFrom;
	}

	public String getOperator() {
		return operator;
	}

	public String getTableTo() {
		return tableTo;
	}

	public String getColumnTo() {
		return columnTo;
	}

	public int getType() {
		return type;
	}

	public Vector getJoinInfo() {
		return joinInfo;
	}
}
