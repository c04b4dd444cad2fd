// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.http;

import java.io.IOException;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import jet.server.api.Authenticator;
import jet.server.api.UserSession;

public class HttpUserSessionManager {

	public HttpUserSessionManager() {
	}

	public boolean checkLogin(HttpServletRequest httpServletRequest, String string, Properties properties) {
		return false;
	}

	public boolean checkLogin(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String string, Object object) throws IOException {
		return false;
	}

	public Authenticator getAuthenticator() {
		return null;
	}

	public UserSession getUserSession(HttpServletRequest httpServletRequest) {
		return null;
	}

	public void refreshLastAccessTime(String string) {
	}

	public void removeExpiredUserSessions(HttpServletRequest httpServletRequest) {
	}

	public void sendUnauthorizedResponse(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String string, String string2) throws IOException {
	}
}
