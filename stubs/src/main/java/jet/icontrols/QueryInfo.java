// Stand-in for a class of the missing report engine, written from its callers.
package jet.icontrols;

public class QueryInfo {

	public QueryInfo() {
	}

	public String getBLName() {
		return null;
	}

	public String getCatalogName() {
		return null;
	}

	public int getDataResoureType() {
		return 0;
	}

	public String getDatasourceName() {
		return null;
	}

	public String getQueryName() {
		return null;
	}
}
