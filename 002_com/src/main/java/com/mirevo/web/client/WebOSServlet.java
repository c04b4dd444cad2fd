/*
 * Handles every request of the web client: init creates the shared ClientContext, and service
 * checks login, redirects plain query-string calls to action.do into a packed form, then builds an
 * ActionEnvImpl and runs the action made by the module's ActionFactory. Login and action failures
 * that come as WRException are written back as error messages in the user's locale, and destroy
 * releases the context.
 */
package com.mirevo.web.client;

import com.mirevo.web.ActionFactory;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebOSServlet extends HttpServlet
{
	/**
	 * The servlet initialization.
	 *
	 * @param config the servlet configuration.
	 * @throws ServletException
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);

		clientContext = ClientContext.newInstance(config.getServletContext());

		Logger.logI(this + " is initialized.");
	}

	/**
	 * The servlet service method.
	 *
	 * @param request the HTTP request object.
	 * @param response the HTTP response object.
	 */
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Locale locale = null;
		String sessionID = null;

	// First check if the user already login.
		try {
			// A null session id means checkLogin did not admit the request, and nothing more is
			// written here.
			if((sessionID = clientContext.checkLogin(request, response)) == null) {
				return;
			}
		}
		catch(WRException e) {
			// The request locale is used unless user info is found, whose locale then takes its
			// place.
			locale = request.getLocale();
			UserInfo info = clientContext.getUserInfo(request);
			if(info != null) locale = info.getLocale();
			clientContext.writeErrorMessage(request, response, e, locale, 0);
			return;
		}

	// Redirect plain query string requests to the packed url format.
        if (redirectIfNeeded(request, response, sessionID)) {
            return;
        }

	// Instantiate the environment by incoming parameters.
		ActionEnvImpl env = new ActionEnvImpl(clientContext, sessionID, request, response);

	// Retrieve the locale for display.
		locale = clientContext.getUserInfo(request).getLocale();

	// Parse the action and execute.
		ActionFactory factory = clientContext.getActionFactory(env.getModuleName());
		// A module with no ActionFactory is answered with error 524309, which carries the module
		// name.
		if(factory == null) {
			WRException e = new WRException(524309, env.getModuleName());
			clientContext.writeErrorMessage(request, response, e, locale);
			return;
		}

		try {
			// Only WRException is caught here; other runtime exceptions from the action reach the
			// container.
			factory.createAction(env).doAction();
		}
		catch(WRException e0) {
			clientContext.writeErrorMessage(request, response, e0, locale);
		}
	}

	/*
	* Redirect to typical jrd style url if the url is not typical and needs to be redirected.
	*/
	private boolean redirectIfNeeded(HttpServletRequest request, HttpServletResponse response, String sessionID) throws IOException {
		String contentType = request.getContentType();
		if (contentType != null) {
			// Multipart requests are never redirected.
			if (contentType.indexOf(MULTIPART_FORM_DATA) > -1) {
				return Boolean.FALSE;
			}
		}

		final StringBuffer newUrl = new StringBuffer();
		final String url = request.getRequestURL().toString();

		// The wizard entry URL is sent three levels up to the webstudio action.do; any other
		// action.do URL redirects to itself.
		if (url.endsWith("/webreport/wizard/entry/action.do")) {
			newUrl.append("../../../webos/app/webstudio/action.do");
		} else if (url.endsWith("action.do")) {
			newUrl.append("action.do");
		}

		String action = null;
		String b64Str = request.getParameter("jrd_B64Pack");
		String p2 = request.getQueryString();

		if (url.endsWith("action.do")) {
			if (p2 != null && !p2.trim().isEmpty()) {
				// A redirect happens only for action.do with a non-blank query string and no
				// non-blank jrd_B64Pack, so the redirected request, which carries jrd_B64Pack, is
				// not redirected again.
				if (b64Str == null || b64Str.trim().isEmpty()) {
					action = request.getParameter("jrd_action");
					final String pid = sessionID;

					JSONObject param = new JSONObject();
					Enumeration pn = request.getParameterNames();
					while (pn != null && pn.hasMoreElements()) {
						// Every parameter except jrd_action and j$vm_pid is packed into the JSON;
						// getParameter gives only the first value of a repeated name.
						String n = (String)pn.nextElement();
						if (n.equals("jrd_action")) {
							// Do nothing!
						} else if (n.equals("j$vm_pid")) {
							// Do nothing!
						} else {
							String v = request.getParameter(n);
							param.put(n, v);
						}
					}
					String encoded = StringUtil.base64Encode(param.toString());

					newUrl.append("?");
					// The session id from checkLogin stands in for any incoming j$vm_pid. For
					// example, action.do?jrd_action=run&a=1 with session S redirects to
					// action.do?j$vm_pid=S&jrd_action=run&jrd_B64Pack= followed by the base64 of
					// {"a":"1"}.
					if (pid != null) {
						newUrl.append("j$vm_pid").append("=").append(pid);
					}
					newUrl.append("&").append("jrd_action").append("=").append(URLEncoder.encode(String.valueOf(action), "UTF-8"));
					newUrl.append("&").append("jrd_B64Pack").append("=").append(encoded);

					Message.sendRedirect(request, response, newUrl.toString());
					return Boolean.TRUE;

				}
			}
		}

		return Boolean.FALSE;
	}


	/**
	 * Release the resources.
	 */
	public void destroy() {
		// The null check and reset make a second destroy skip the context.
		if(clientContext != null) {
			clientContext.destroy();
			clientContext = null;
		}

		super.destroy();

		Logger.logI(this + " is desroyed.");
	}

	private void printRequest(HttpServletRequest request) {
		System.err.println("=================================");
		System.err.println("servletPath:" + request.getServletPath());
		System.err.println("queryString:" + request.getQueryString());
		Enumeration names = request.getHeaderNames();
		while (names.hasMoreElements()) {
			String n = (String)names.nextElement();
			System.err.println(n + ":" + request.getHeader(n));
		}
	}

    /**
     * transient keeps the context out of servlet serialization; only init creates it again.
     */
    private transient ClientContext clientContext;
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    private static final long serialVersionUID = -8458887012569632489L;
}
