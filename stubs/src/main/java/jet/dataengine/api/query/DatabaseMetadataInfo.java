// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

public class DatabaseMetadataInfo {

	public DatabaseMetadataInfo() {
	}
}
