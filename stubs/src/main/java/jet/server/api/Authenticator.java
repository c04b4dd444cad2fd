// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class Authenticator {

	public Authenticator() {
	}

	public boolean checkPrivilege(String string, String string2, String string3) {
		return false;
	}
}
