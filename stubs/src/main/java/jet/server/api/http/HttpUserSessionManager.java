// Stand-in for a class of the missing report engine, written from its callers.
// Plain sign-in: the user named by an HTTP Basic header is let in (no password check). When the
// setting jet.server.externalAuthorized names an HttpExternalAuthorized class, that plug-in is asked
// first; when it knows no user, its handleUnAuthenticatedRequest answers the request, or, if it returns
// true, the Basic sign-in goes on. The user session lives in the HTTP session and ends with it, when the
// plug-in agrees (askInvalidate), which is then told (notifyLogout).
package jet.server.api.http;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import jet.server.api.Authenticator;
import jet.server.api.UserSession;
import jet.server.api.UserSessionManager;

public class HttpUserSessionManager {

	/** Setting naming the external authoriser class (an HttpExternalAuthorized). */
	public static final String EXTERNAL_AUTHORIZED = "jet.server.externalAuthorized";

	private static final String SESSION_KEY = UserSession.class.getName();
	private static final String ANSWERED = HttpExternalAuthorized.class.getName();

	private final UserSessionManager userSessionManager;
	private final Authenticator authenticator = new Authenticator();
	private final HttpExternalAuthorized externalAuthorized;

	public HttpUserSessionManager() {
		this(new UserSessionManager());
	}

	public HttpUserSessionManager(UserSessionManager userSessionManager) {
		this.userSessionManager = userSessionManager;
		String name = System.getProperty(EXTERNAL_AUTHORIZED);
		try {
			externalAuthorized = (name == null || name.isEmpty()) ? null
				: (HttpExternalAuthorized) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Can not load " + name, e);
		}
	}

	public boolean checkLogin(HttpServletRequest httpServletRequest, String string, Properties properties) {
		return getUserSession(httpServletRequest) != null;
	}

	public boolean checkLogin(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String string, Object object) throws IOException {
		if (getUserSession(httpServletRequest) != null) {
			return true;
		}
		String user = null;
		if (externalAuthorized != null) {
			user = externalAuthorized.getExternalAuthorizedUser(string, httpServletRequest);
			if (user == null && !externalAuthorized.handleUnAuthenticatedRequest(httpServletRequest, httpServletResponse, string, getBasicUser(httpServletRequest))) {
				// the plug-in has answered the request itself
				httpServletRequest.setAttribute(ANSWERED, Boolean.TRUE);
				return false;
			}
		}
		if (user == null) {
			user = getBasicUser(httpServletRequest);
		}
		if (user == null) {
			return false;
		}
		UserSession us = userSessionManager.createUserSession(user, string);
		httpServletRequest.getSession(true).setAttribute(SESSION_KEY, new Binding(us));
		return true;
	}

	public Authenticator getAuthenticator() {
		return authenticator;
	}

	public UserSession getUserSession(HttpServletRequest httpServletRequest) {
		HttpSession session = httpServletRequest.getSession(false);
		Object binding = session == null ? null : session.getAttribute(SESSION_KEY);
		return binding instanceof Binding ? ((Binding) binding).userSession : null;
	}

	public void refreshLastAccessTime(String string) {
	}

	public void removeExpiredUserSessions(HttpServletRequest httpServletRequest) {
	}

	public void sendUnauthorizedResponse(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, String string, String string2) throws IOException {
		if (httpServletRequest.getAttribute(ANSWERED) != null) {
			return;
		}
		httpServletResponse.setHeader("WWW-Authenticate", string + " realm=\"" + string2 + "\"");
		httpServletResponse.sendError(HttpServletResponse.SC_UNAUTHORIZED);
	}

	/** The user session ends with its HTTP session, if the external authoriser agrees. */
	void endUserSession(UserSession us) {
		if (externalAuthorized != null && !externalAuthorized.askInvalidate(us)) {
			return;
		}
		userSessionManager.expire(us);
		if (externalAuthorized != null) {
			externalAuthorized.notifyLogout(us);
		}
	}

	private static String getBasicUser(HttpServletRequest req) {
		String auth = req.getHeader("Authorization");
		if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = pair.indexOf(':');
		String user = colon < 0 ? pair : pair.substring(0, colon);
		return user.isEmpty() ? null : user;
	}

	private class Binding implements HttpSessionBindingListener, Serializable {
		private final UserSession userSession;

		Binding(UserSession userSession) {
			this.userSession = userSession;
		}

		public void valueBound(HttpSessionBindingEvent event) {
		}

		public void valueUnbound(HttpSessionBindingEvent event) {
			endUserSession(userSession);
		}
	}
}
