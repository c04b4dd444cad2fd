// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrserver;

public class JRResourceManager {

	public JRResourceManager() {
	}

	public CustomizeControlManager getCustomizeControlManager() {
		return null;
	}

	public String getRealm() {
		return null;
	}
}
