// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.lc;

public class FieldInfo {

	public FieldInfo() {
	}

	public String getCatalog() {
		return null;
	}

	public String getDataSource() {
		return null;
	}

	public String[] getFieldDetails() {
		return null;
	}

	public String getFieldName() {
		return null;
	}

	public String getFullPath() {
		return null;
	}

	public String getQuery() {
		return null;
	}
}
