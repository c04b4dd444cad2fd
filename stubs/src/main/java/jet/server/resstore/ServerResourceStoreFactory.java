// Stand-in for a class of the missing report engine, written from its callers.
// One resource store serves every user and organisation.
package jet.server.resstore;

import com.mirevo.resstore.ResourceStore;

public class ServerResourceStoreFactory {

	private static final ServerResourceStoreFactory instance = new ServerResourceStoreFactory();
	private final ResourceStore store = new ResourceStore();

	public static ServerResourceStoreFactory getInstance() {
		return instance;
	}

	public ResourceStore getResourceStore(String string) {
		return store;
	}

	public ResourceStore getResourceStoreByUser(String string) {
		return store;
	}
}
