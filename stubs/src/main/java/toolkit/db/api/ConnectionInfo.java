// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.api;

public class ConnectionInfo {

	public ConnectionInfo() {
	}

	public ConnectionInfo(String string, String string2, String string3, String string4, String string5, String string6, String string7, int i, int i2, int i3, Object object, int i4) {
	}
}
