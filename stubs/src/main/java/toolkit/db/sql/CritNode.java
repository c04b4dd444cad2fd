// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.sql;

public class CritNode {

	public CritNode() {
	}

	public String getConditionString() {
		return null;
	}

	public String getFormulaString() {
		return null;
	}

	public CritNode getLocalNode() {
		return null;
	}

	public CritNode getServerNode() {
		return null;
	}
}
