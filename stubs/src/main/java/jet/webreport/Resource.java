// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

public class Resource {

	public Resource() {
	}

	public String getCatalogName() {
		return null;
	}

	public int getCatalogVersion() {
		return 0;
	}

	public String getReportName() {
		return null;
	}

	public int getReportVersion() {
		return 0;
	}
}
