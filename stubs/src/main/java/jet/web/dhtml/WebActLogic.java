// Stand-in for a class of the missing report engine, written from its callers.
// It does the plain request work DHTMLlet needs (parameters in, forward to the page the action
// chose, messages, the error answer); running reports and the PDF digital ID check are the
// engine's and answer nothing here.
package jet.web.dhtml;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import javax.servlet.ServletException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.webreport.client.DHTMLContext;
import jet.web.dhtml.util.ActionParam;

public class WebActLogic {

	public WebActLogic() {
	}

	public void doFilter(Hashtable params, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rptSheet) {
	}

	public void doParamWebAction(Hashtable params, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rptSheet) {
	}

	/**
	 * Hands the context to the page named by its "targeturi" entry, as request attributes.
	 */
	public static void buildView(ActionParam actionParam, Hashtable context, ServletContext servletContext, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		if (context == null || context.get("targeturi") == null)
			return;
		for (Iterator it = context.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			request.setAttribute(String.valueOf(e.getKey()), e.getValue());
		}
		DHTMLContext.getForwardDispatcher(request, (String) context.get("targeturi")).forward(request, response);
	}

	public static Hashtable checkPdfDigitalID(ActionParam actionParam, HttpServletRequest httpServletRequest) {
		return null;
	}

	public static PropertyMessageResourcesFactory getMsgFactory(HttpServletRequest request) {
		return new PropertyMessageResourcesFactory(request.getLocale());
	}

	public static PropertyMessageResourcesFactory getMsgFactory(String sessionId, String rptSetId, DHTMLClientService service) {
		return new PropertyMessageResourcesFactory();
	}

	public static void parseB64PackParams(HttpServletRequest httpServletRequest, Hashtable hashtable) {
	}

	/**
	 * The request parameters, the first value of each.
	 */
	public static ActionParam parseRequest(HttpServletRequest request) {
		ActionParam param = new ActionParam();
		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			param.put(name, request.getParameter(name));
		}
		return param;
	}

	public static Map runReport(HttpServletRequest httpServletRequest, Map map, boolean b, boolean b2) {
		return null;
	}

	/**
	 * Answers the error itself; the engine's error pages are not in this repo.
	 */
	public static void sendToErrorpage(HttpServletRequest request, HttpServletResponse response, Throwable e, int option) {
		try {
			if (!response.isCommitted())
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e.getMessage()));
		} catch (IOException ex) {
		}
	}
}
