/*
 * Holds one QBE condition as three strings fixed at construction, with getters and no setters.
 */
package jet.api;

/**
 * One QBE condition: an expression on a column of a table in a query.
 */
public class QBEInfo {
	String tableName;
	String columnName;
	String expression;

	public QBEInfo(String tableName, String columnName, String expression) {
		this.tableName = tableName;
		this.columnName = columnName;
		this.expression = expression;
	}

	public String getTableName() {
		return tableName;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getExpression() {
		return expression;
	}
}
