// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;

/** A join of two tables of a query (by their index in the query's table list) on two columns. */
public class PsqlJoin {

	public int idxColFrom;

	public int idxColTo;

	public String name;

	public String sColFrom;

	public String sColTo;

	private int idxTableFrom;

	private int idxTableTo;

	private PsqlTable tableFrom;

	private PsqlTable tableTo;

	private PsqlColumn colFrom;

	private PsqlColumn colTo;

	private String operator;

	private int outerJoin;

	private IExpression joinCondition;

	public PsqlJoin() {
	}

	/** tables of the query, from table, to table, from column, to column (PsqlColumn), operator. */
	public PsqlJoin(Vector vector, PsqlTable psqlTable, PsqlTable psqlTable2, Object object, Object object2, Object object3) {
		idxTableFrom = vector.indexOf(psqlTable);
		idxTableTo = vector.indexOf(psqlTable2);
		tableFrom = psqlTable;
		tableTo = psqlTable2;
		setColumnFrom((PsqlColumn) object);
		setColumnTo((PsqlColumn) object2);
		sColFrom = colFrom.getName();
		sColTo = colTo.getName();
		operator = (String) object3;
	}

	public PsqlJoin(Vector vector, PsqlTable psqlTable, PsqlTable psqlTable2, PsqlColumn psqlColumn, PsqlColumn psqlColumn2, String string, IUnCheckedMultiExpression iUnCheckedMultiExpression) {
		this(vector, psqlTable, psqlTable2, psqlColumn, psqlColumn2, string);
		joinCondition = iUnCheckedMultiExpression;
	}

	/** The engine builds a condition expression here; the SQL text is made from the tables and columns instead. */
	public static Object createJoinCondition(PsqlJoin psqlJoin) {
		return null;
	}

	public PsqlColumn getColumnFrom() {
		return colFrom;
	}

	public PsqlColumn getColumnTo() {
		return colTo;
	}

	public int getIndexOfTableFrom() {
		return idxTableFrom;
	}

	public int getIndexOfTableTo() {
		return idxTableTo;
	}

	public IExpression getJoinCondition() {
		return joinCondition;
	}

	public String getOperator() {
		return operator;
	}

	public int getOuterJoin() {
		return outerJoin;
	}

	public PsqlTable getTableFrom() {
		return tableFrom;
	}

	public PsqlTable getTableTo() {
		return tableTo;
	}

	public void setColumnFrom(PsqlColumn psqlColumn) {
		colFrom = psqlColumn;
	}

	public void setColumnTo(PsqlColumn psqlColumn) {
		colTo = psqlColumn;
	}

	public void setJoinCondition(Object object) {
		joinCondition = (IExpression) object;
	}

	public void setNotResolved() {
	}

	public void setOuterJoin(Object object) {
		outerJoin = ((Number) object).intValue();
	}

	public void setTableFrom(PsqlTable psqlTable) {
		tableFrom = psqlTable;
	}

	public void setTableTo(PsqlTable psqlTable) {
		tableTo = psqlTable;
	}
}
