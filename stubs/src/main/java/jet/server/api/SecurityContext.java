// Stand-in for a class of the missing report engine, written from its callers.
// The realm and user a report runs for.
package jet.server.api;

public class SecurityContext {

	private final String realm;
	private final String user;

	public SecurityContext(String realm, String user) {
		this.realm = realm;
		this.user = user;
	}

	public String toString() {
		return realm + "/" + user;
	}
}
