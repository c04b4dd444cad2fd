/*
 * Gives static helpers over HttpServletRequest.
 */
package jet.web.dhtml.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Request helpers of the DHTML servlets.
 */
public class WebUtil {

	public static boolean isMultiPart(HttpServletRequest request) {
		String type = request.getContentType();
		// Returns false for a missing content type; the check ignores case, so
		// "Multipart/form-data" counts.
		return type != null && type.toLowerCase().startsWith("multipart/");
	}

	public static String getRequestParam(HttpServletRequest request, String name) {
		return request.getParameter(name);
	}
}
