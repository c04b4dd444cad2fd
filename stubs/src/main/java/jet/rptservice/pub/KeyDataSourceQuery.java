// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

public class KeyDataSourceQuery {

	public KeyDataSourceQuery() {
	}

	public String getDataSourceName() {
		return null;
	}

	public String getQueryName() {
		return null;
	}
}
