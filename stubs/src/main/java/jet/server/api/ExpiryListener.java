// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public interface ExpiryListener {

	void expire(UserSession session);
}
