// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class QueryTableInfo {

	public QueryTableInfo() {
	}

	public QueryTableInfo(int i) {
	}

	public void add(TableInfo tableInfo) {
	}

	public TableInfo getTableInfo(int i) {
		return null;
	}

	public int indexOf(String string) {
		return 0;
	}
}
