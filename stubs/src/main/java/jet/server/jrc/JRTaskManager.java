// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrc;

import jet.server.api.SecurityContext;
import jet.server.intf.engine.ConnectionInfoProvider;

public class JRTaskManager {

	public JRTaskManager() {
	}

	public ConnectionInfoProvider getConnectionInfoProvider() {
		return null;
	}

	public SecurityContext getSecurityContext(String string, String string2, String string3, int i) {
		return null;
	}
}
