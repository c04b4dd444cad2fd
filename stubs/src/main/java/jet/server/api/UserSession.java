// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class UserSession {

	public UserSession() {
	}

	public String getID() {
		return null;
	}

	public String getRealm() {
		return null;
	}

	public String getUserID() {
		return null;
	}
}
