// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.queryoptimization;

public class ConnectionInfo {

	public ConnectionInfo() {
	}

	public ConnectionInfo(String string, String string2, String string3) {
	}

	public ConnectionInfo(String string, String string2, String string3, String string4) {
	}
}
