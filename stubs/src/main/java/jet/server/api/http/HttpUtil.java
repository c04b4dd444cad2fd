// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.http;

import java.util.Properties;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpUtil {

	public HttpUtil() {
	}

	public static void bindHttpRptServer(HttpRptServer httpRptServer, String string) {
	}

	public static HttpRptServer dispatchHttpRptServer(HttpServletRequest httpServletRequest) {
		return null;
	}

	public static HttpRptServer getBindedHttpRptServer(String string) {
		return null;
	}

	public static HttpRptServer getHttpRptServer() {
		return null;
	}

	public static HttpRptServer getHttpRptServer(HttpServletRequest httpServletRequest) {
		return null;
	}

	public static String getUser(HttpServletRequest httpServletRequest) {
		return null;
	}

	public static String getWebAppUrl(HttpServletRequest httpServletRequest, String string) {
		return null;
	}

	public static void handleFileNameByBrowserTypeForDownload(String string, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
	}

	public static void initEnv(Properties properties) {
	}

	public static boolean isRemoteServer() {
		return false;
	}

	public static boolean isStandaloneServer() {
		return false;
	}

	public static void unbindHttpRptServer(String string) {
	}
}
