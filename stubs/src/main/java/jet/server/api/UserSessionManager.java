// Stand-in for a class of the missing report engine, written from its callers.
// Keeps the signed-in user sessions and tells the expiry listeners when one ends.
package jet.server.api;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserSessionManager {

	private final Map<String, UserSession> sessions = new ConcurrentHashMap<String, UserSession>();
	private final List<ExpiryListener> listeners = new CopyOnWriteArrayList<ExpiryListener>();

	public UserSessionManager() {
	}

	public void addSessionExpiryListener(ExpiryListener listener) {
		listeners.add(listener);
	}

	public long getDefaultMaxInactiveInterval() {
		return 30 * 60 * 1000L;
	}

	public void removeSessionExpiryListener(ExpiryListener listener) {
		listeners.remove(listener);
	}

	public UserSession createUserSession(String userID, String realm) {
		UserSession us = new UserSession(UUID.randomUUID().toString(), userID, realm);
		sessions.put(us.getID(), us);
		return us;
	}

	public void expire(UserSession us) {
		if (sessions.remove(us.getID()) != null) {
			for (ExpiryListener listener : listeners) {
				listener.expire(us);
			}
		}
	}
}
