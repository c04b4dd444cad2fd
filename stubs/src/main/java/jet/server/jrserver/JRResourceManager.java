// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.jrserver;

public class JRResourceManager extends jet.server.intf.jrs.ExResourceManager {

	public JRResourceManager(java.io.File root) {
		super(root);
	}

	public CustomizeControlManager getCustomizeControlManager() {
		return null;
	}
}
