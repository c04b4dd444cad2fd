// Stand-in for a class of the missing report engine, written from its callers.
// It makes the one in-process report server and binds process ids to it.
package jet.server.api.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import jet.server.api.UserSession;
import jet.server.jrserver.JRRptServer;

public class HttpUtil {

	/** Setting naming the server's home folder; its temp folder is <home>/temp. */
	public static final String HOME = "install.root";

	private static HttpRptServer server;
	private static final Map<String, HttpRptServer> binds = new ConcurrentHashMap<String, HttpRptServer>();

	public HttpUtil() {
	}

	public static void bindHttpRptServer(HttpRptServer httpRptServer, String string) {
		binds.put(string, httpRptServer);
	}

	public static HttpRptServer dispatchHttpRptServer(HttpServletRequest httpServletRequest) {
		return getHttpRptServer();
	}

	public static HttpRptServer getBindedHttpRptServer(String string) {
		return binds.get(string);
	}

	public static HttpRptServer getHttpRptServer() {
		initEnv(System.getProperties());
		return server;
	}

	public static HttpRptServer getHttpRptServer(HttpServletRequest httpServletRequest) {
		return getHttpRptServer();
	}

	public static String getUser(HttpServletRequest httpServletRequest) {
		UserSession us = getHttpRptServer().getHttpUserSessionManager().getUserSession(httpServletRequest);
		return us == null ? null : us.getUserID();
	}

	public static String getWebAppUrl(HttpServletRequest httpServletRequest, String string) {
		StringBuffer url = httpServletRequest.getRequestURL();
		url.setLength(url.length() - httpServletRequest.getRequestURI().length());
		return url.append(httpServletRequest.getContextPath()).append(string).toString();
	}

	public static void handleFileNameByBrowserTypeForDownload(String string, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
		try {
			httpServletResponse.setHeader("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(string, "UTF-8").replace("+", "%20"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void initEnv(Properties properties) {
		if (server == null) {
			server = new JRRptServer(properties.getProperty(HOME, new File(System.getProperty("java.io.tmpdir"), "jreport").getPath()));
		}
	}

	public static boolean isRemoteServer() {
		return false;
	}

	public static boolean isStandaloneServer() {
		return false;
	}

	public static void unbindHttpRptServer(String string) {
		binds.remove(string);
	}
}
