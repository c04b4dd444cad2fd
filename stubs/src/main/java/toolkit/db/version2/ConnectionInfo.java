// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.version2;

public class ConnectionInfo {

	public ConnectionInfo() {
	}

	public Object getSupportInfo() {
		return null;
	}
}
