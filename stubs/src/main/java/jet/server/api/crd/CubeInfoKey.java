// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.crd;

public class CubeInfoKey {

	public CubeInfoKey() {
	}

	public CubeInfoKey(String string, String string2, int i, String string3, String string4) {
	}

	public String getBVName() {
		return null;
	}

	public String getDataSource() {
		return null;
	}

	public String getQueryName() {
		return null;
	}
}
