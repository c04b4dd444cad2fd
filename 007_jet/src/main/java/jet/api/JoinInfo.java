/*
 * One join between a column of one table and a column of another, compared by an operator. The
 * seven constructor values are fixed, and only the extra join conditions can be set later.
 */
package jet.api;

import java.util.Vector;

/**
 * One join line of a query, as getJoinInfos lists it and set(qryName, JoinInfo) applies it.
 */
public class JoinInfo {
	String tableFrom;
	String columnFrom;
	String operator;
	String tableTo;
	String columnTo;
	boolean sql92;
	/**
	 * An int code that this class does not interpret.
	 */
	int outerJoinType;
	/**
	 * Null until setJoinConditions runs; the vector is stored and returned as the same object.
	 */
	Vector joinConditions;

	public JoinInfo(String tableFrom, String columnFrom, String operator, String tableTo,
			String columnTo, boolean sql92, int outerJoinType) {
		this.tableFrom = tableFrom;
		this.columnFrom = columnFrom;
		this.operator = operator;
		this.tableTo = tableTo;
		this.columnTo = columnTo;
		this.sql92 = sql92;
		this.outerJoinType = outerJoinType;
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

	public boolean isSQL92() {
		return sql92;
	}

	public int getOuterJoinType() {
		return outerJoinType;
	}

	public Vector getJoinConditions() {
		return joinConditions;
	}

	public void setJoinConditions(Vector joinConditions) {
		this.joinConditions = joinConditions;
	}
}
