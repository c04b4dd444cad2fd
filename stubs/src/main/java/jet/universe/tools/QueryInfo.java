// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.tools;

public class QueryInfo {

	public QueryInfo() {
	}

	public String getDSName() {
		return null;
	}

	public Object getQueryName() {
		return null;
	}

	public int getQueryType() {
		return 0;
	}

	public Object getUBVName() {
		return null;
	}
}
