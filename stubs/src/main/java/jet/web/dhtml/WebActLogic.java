// Stand-in for a class of the missing report engine, written from its callers.
// It does the plain request work DHTMLlet needs (parameters in, forward to the page the action
// chose, messages, the error answer) and opens a report from the store for viewing; the PDF
// digital ID check is the engine's and answers nothing here.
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
import com.mirevo.web.WRException;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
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

	/**
	 * Opens the report set that "jrs.report" names in the store ("jrs.rpt_version", -1 the latest)
	 * on the catalog that "jrs.catalog" names, in the caller's DHTML session: the request
	 * parameters, with the given ones over them; "jrs.param$<name>" gives a report parameter's value.
	 * Answers sessionid, rptsetid, rptname and as targeturi the report's page on DHTMLlet, or
	 * errorMsg when it cannot be opened.
	 */
	public static Map runReport(HttpServletRequest request, Map args, boolean b, boolean b2) {
		String sessionId = DHTMLUtil.getSessionID(request);
		String userName = DHTMLUtil.getUserName(request);
		DHTMLService service = DHTMLService.getInstance();
		service.createDHTMLSession(sessionId, userName);
		Hashtable params = DHTMLUtil.getParameters(request);
		for (Iterator it = args.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue() != null)
				params.put(e.getKey(), e.getValue());
		}
		params.put("sessionid", sessionId);
		params.put("user_name", userName);
		params.put("locale", request.getLocale());
		String agent = request.getHeader("User-Agent");
		params.put("user-agent", agent == null ? "" : agent);
		Map result = new Hashtable();
		try {
			String report = (String) params.get("jrs.report");
			String version = (String) params.get("jrs.rpt_version");
			params.put("rpt_set_name", ResourceKit.getReportsRealPath(report, version == null ? -1 : Integer.parseInt(version), false, userName));
			params.put("rpt_set_server_path", report);
			String catalog = (String) params.get("jrs.catalog");
			if (catalog != null) {
				String catVersion = (String) params.get("jrs.cat_version");
				String catPath = ResourceKit.getCatalogPathInfo(catalog, catVersion == null ? -1 : Integer.parseInt(catVersion), false, userName).realPath;
				if (catPath == null)
					throw new WRException(262152, catalog);
				params.put("catalog", new jet.rptservice.pub.PrincipalAttributes(ResourceKit.loadCatalog0(catPath, userName)));
			}
		} catch (Exception e) {
			result.put("errorMsg", errorMsg(e));
			return result;
		}
		java.util.Properties values = new java.util.Properties();
		for (Iterator it = params.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (key.startsWith("jrs.param$"))
				values.put(key.substring("jrs.param$".length()), params.get(key));
		}
		params.put("param_properties", values);
		params.put("rpt_set_id", service.ds.getReportId());
		RunTimeReportInfo rti = new RunTimeReportInfo(params);
		service.updateRunTimeReportInfo(sessionId, rti);
		rti.run();
		if (rti.exception != null) {
			result.put("errorMsg", errorMsg(rti.exception.getCause() != null ? rti.exception.getCause() : rti.exception));
			return result;
		}
		result.putAll(rti.openResult);
		result.put("targeturi", DHTMLContext.getRelativeLetPath(request, "jet.web.dhtml.DHTMLlet") + "?j$vm_pid=" + sessionId
				+ "&rptsetid=" + result.get("rptsetid") + "&rptname=" + java.net.URLEncoder.encode((String) result.get("rptname"), java.nio.charset.StandardCharsets.UTF_8));
		return result;
	}

	/**
	 * A WRException as the JSON error the actions answer with, else the exception and its message.
	 */
	private static String errorMsg(Throwable t) {
		if (t instanceof WRException)
			return ((WRException) t).toJSONObject(null, null).toString();
		return t.toString();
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
