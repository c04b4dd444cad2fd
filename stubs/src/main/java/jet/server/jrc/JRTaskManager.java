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

	public SecurityContext getSecurityContext(String realm, String user, String report, int version) {
		return new SecurityContext(realm, user);
	}
}
