// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.api.http;

import jet.server.api.PathInfo;

public class ResourceManager {

	public ResourceManager() {
	}

	public boolean checkPermission(String string, String string2, Object object) {
		return false;
	}

	public PathInfo getPathInfo(String string, String string2) {
		return null;
	}

	public String getRealm() {
		return null;
	}
}
