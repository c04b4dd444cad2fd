// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.util;

import javax.servlet.http.HttpServletRequest;

public class WebUtil {

	public WebUtil() {
	}

	public static Object getRequestParam(HttpServletRequest httpServletRequest, String string) {
		return null;
	}

	public static boolean isMultiPart(HttpServletRequest httpServletRequest) {
		return false;
	}
}
