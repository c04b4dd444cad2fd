// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.http;

import java.io.IOException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import jet.server.api.UserSession;

/**
 * A plug-in that the server's sign-in asks to authorise a request from outside (single sign-on).
 * getExternalAuthorizedUser answers the user id, or null when the request is not authorised; then
 * handleUnAuthenticatedRequest may answer the request itself (false: the server does nothing more).
 * askInvalidate and notifyLogout are called when a user session ends.
 */
public interface HttpExternalAuthorized {

	String getExternalAuthorizedUser(String vid, HttpServletRequest request);

	String getExternalAuthorizedUser(String vid, Object userInfo);

	boolean handleUnAuthenticatedRequest(HttpServletRequest request, HttpServletResponse response, String vid, String userName) throws IOException;

	boolean askInvalidate(UserSession userSession);

	void notifyLogout(UserSession userSession);
}
