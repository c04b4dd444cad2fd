// Stand-in for a class of the missing report engine, written from its callers.
package prejoin;

public class Join {

	public Join() {
	}

	public Join(String string, String string2, String string3, String string4, String string5, int i) {
	}

	public Object getFromColumn() {
		return null;
	}

	public String getFromTable() {
		return null;
	}

	public Object getOperator() {
		return null;
	}

	public Object getOuterJoinType() {
		return null;
	}

	public Object getToColumn() {
		return null;
	}

	public String getToTable() {
		return null;
	}
}
