// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

/**
 * A report in the server's resource store and the catalog it runs on, each by path and version.
 */
public class Resource {

	private String reportName;

	private int reportVersion;

	private String catalogName;

	private int catalogVersion;

	public Resource() {
	}

	public Resource(String reportName, int reportVersion, String catalogName, int catalogVersion) {
		this.reportName = reportName;
		this.reportVersion = reportVersion;
		this.catalogName = catalogName;
		this.catalogVersion = catalogVersion;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public int getCatalogVersion() {
		return catalogVersion;
	}

	public String getReportName() {
		return reportName;
	}

	public int getReportVersion() {
		return reportVersion;
	}
}
