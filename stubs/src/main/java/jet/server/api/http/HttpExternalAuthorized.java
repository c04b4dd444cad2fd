// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.http;

import java.io.IOException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import jet.server.api.UserSession;

public interface HttpExternalAuthorized {

	default boolean askInvalidate(UserSession userSession) {
		return false;
	}

	default String getExternalAuthorizedUser(String string, HttpServletRequest httpServletRequest) {
		return null;
	}

	default String getExternalAuthorizedUser(String string, Object object) {
		return null;
	}

	default boolean handleUnAuthenticatedRequest(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String string, String string2) throws IOException {
		return false;
	}

	default void notifyLogout(UserSession userSession) {
	}
}
