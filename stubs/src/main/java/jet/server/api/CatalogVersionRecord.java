// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class CatalogVersionRecord extends VersionRecord {

	public CatalogVersionRecord(String realPath, int versionNumber) {
		super(realPath, versionNumber);
	}
}
