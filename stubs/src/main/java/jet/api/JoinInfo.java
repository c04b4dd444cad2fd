// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class JoinInfo {

	public JoinInfo() {
	}

	public JoinInfo(String string, String string2, String string3, String string4, String string5, boolean b, int i) {
	}

	public String getColumnFrom() {
		return null;
	}

	public String getColumnTo() {
		return null;
	}

	public Object getJoinConditions() {
		return null;
	}

	public String getOperator() {
		return null;
	}

	public Object getOuterJoinType() {
		return null;
	}

	public String getTableFrom() {
		return null;
	}

	public String getTableTo() {
		return null;
	}

	public Object isSQL92() {
		return null;
	}
}
