// Stand-in for a class of the missing report engine, written from its callers.
package jet.icontrols;

public class QueryInfo {

	private String catalog, dataSource, query, bl;

	private int type;

	public QueryInfo() {
	}

	public QueryInfo(String catalog, String dataSource, String query, String bl, int type) {
		this.catalog = catalog;
		this.dataSource = dataSource;
		this.query = query;
		this.bl = bl;
		this.type = type;
	}

	public String getBLName() {
		return bl;
	}

	public String getCatalogName() {
		return catalog;
	}

	public int getDataResoureType() {
		return type;
	}

	public String getDatasourceName() {
		return dataSource;
	}

	public String getQueryName() {
		return query;
	}
}
