// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class UserSessionManager {

	public UserSessionManager() {
	}

	public void addSessionExpiryListener(Object object) {
	}

	public long getDefaultMaxInactiveInterval() {
		return 0;
	}

	public void removeSessionExpiryListener(Object object) {
	}
}
