// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class UserSession implements java.io.Serializable {

	private String id, userID, realm;

	public UserSession() {
	}

	public UserSession(String id, String userID, String realm) {
		this.id = id;
		this.userID = userID;
		this.realm = realm;
	}

	public String getID() {
		return id;
	}

	public String getRealm() {
		return realm;
	}

	public String getUserID() {
		return userID;
	}
}
