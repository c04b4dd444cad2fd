// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.api;

public class SQLMapInfo {

	public SQLMapInfo() {
	}

	public ColMap getColMap() {
		return null;
	}

	public TabMap getTabMap() {
		return null;
	}

	public void setQlfOpt(int i) {
	}
}
