// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class TableInfo {

	public TableInfo() {
	}

	public TableInfo(String string, int i) {
	}

	public void add(String string) {
	}
}
