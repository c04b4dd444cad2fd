// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class QueryInfo {

	public QueryInfo() {
	}

	public QueryInfo(int i) {
	}

	public void add(Object object) {
	}

	public Object getInfo(int i) {
		return null;
	}

	public Object getInfos() {
		return null;
	}

	public boolean insert(Object object, int i) {
		return false;
	}
}
