// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class QueryKeyInfo {

	public QueryKeyInfo() {
	}

	public String getBVName() {
		return null;
	}

	public Object getCatalogInfo() {
		return null;
	}

	public String getDataSourceName() {
		return null;
	}

	public static interface CatalogInfo {
	}
}
