// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;

public class PsqlJoin {

	public int idxColFrom;

	public int idxColTo;

	public String name;

	public String sColFrom;

	public String sColTo;

	public PsqlJoin() {
	}

	public PsqlJoin(Vector vector, PsqlTable psqlTable, PsqlTable psqlTable2, Object object, Object object2, Object object3) {
	}

	public PsqlJoin(Vector vector, PsqlTable psqlTable, PsqlTable psqlTable2, PsqlColumn psqlColumn, PsqlColumn psqlColumn2, String string, IUnCheckedMultiExpression iUnCheckedMultiExpression) {
	}

	public static Object createJoinCondition(PsqlJoin psqlJoin) {
		return null;
	}

	public PsqlColumn getColumnFrom() {
		return null;
	}

	public PsqlColumn getColumnTo() {
		return null;
	}

	public int getIndexOfTableFrom() {
		return 0;
	}

	public int getIndexOfTableTo() {
		return 0;
	}

	public IExpression getJoinCondition() {
		return null;
	}

	public String getOperator() {
		return null;
	}

	public int getOuterJoin() {
		return 0;
	}

	public ProcInfo getTableFrom() {
		return null;
	}

	public ProcInfo getTableTo() {
		return null;
	}

	public void setColumnFrom(PsqlColumn psqlColumn) {
	}

	public void setColumnTo(PsqlColumn psqlColumn) {
	}

	public void setJoinCondition(Object object) {
	}

	public void setNotResolved() {
	}

	public void setOuterJoin(Object object) {
	}

	public void setTableFrom(PsqlTable psqlTable) {
	}

	public void setTableTo(PsqlTable psqlTable) {
	}
}
