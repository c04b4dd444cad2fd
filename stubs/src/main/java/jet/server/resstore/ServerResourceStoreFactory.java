// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.resstore;

import com.mirevo.resstore.ResourceStore;

public class ServerResourceStoreFactory {

	public ServerResourceStoreFactory() {
	}

	public static ServerResourceStoreFactory getInstance() {
		return null;
	}

	public ResourceStore getResourceStore(String string) {
		return null;
	}

	public ResourceStore getResourceStoreByUser(String string) {
		return null;
	}
}
