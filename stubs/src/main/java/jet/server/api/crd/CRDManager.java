// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.crd;

public class CRDManager {

	public CRDManager() {
	}

	public CRDInfo getCRD(String string, CubeInfoKey cubeInfoKey) {
		return null;
	}
}
