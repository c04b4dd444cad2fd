// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.mongodb;

import jet.universe.JetUConnection;

public class JetUMongoConnection extends JetUConnection {

	public JetUMongoConnection() {
	}
}
