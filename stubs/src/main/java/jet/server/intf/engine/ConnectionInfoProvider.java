// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.intf.engine;

import java.rmi.RemoteException;
import java.util.Properties;

public class ConnectionInfoProvider {

	public ConnectionInfoProvider() {
	}

	public Properties getConnectionInfo(String string) throws RemoteException {
		return null;
	}

	public Object getDatabaseMetadataInfo(String string) throws RemoteException {
		return null;
	}
}
