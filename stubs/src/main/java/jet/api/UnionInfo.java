// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class UnionInfo {

	public UnionInfo() {
	}

	public UnionInfo(String string, boolean b) {
	}

	public String getQueryName() {
		return null;
	}

	public boolean getUnionStatus() {
		return false;
	}
}
