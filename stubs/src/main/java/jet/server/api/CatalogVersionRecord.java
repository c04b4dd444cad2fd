// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class CatalogVersionRecord {

	public CatalogVersionRecord() {
	}

	public String getRealPath() {
		return null;
	}

	public int getVersionNumber() {
		return 0;
	}
}
