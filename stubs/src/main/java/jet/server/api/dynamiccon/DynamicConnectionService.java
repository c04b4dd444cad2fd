// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.dynamiccon;

public class DynamicConnectionService {

	public DynamicConnectionService() {
	}

	public DynamicConnection[] getAvailableDynamicConnections(String string, String string2, int i, String string3, String string4) {
		return null;
	}

	public DynamicConnection[] getAvailableDynamicConnections(String string, String string2, int i, String string3, String string4, DynamicConnection dynamicConnection) {
		return null;
	}

	public DynamicConnection getDynamicConnection(String string, String string2, int i, String string3, String string4, String string5) {
		return null;
	}
}
