/*
 * A JSP body tag that logs the request in through ClientContext and gets the DHTML client service
 * and config for the login session. It then binds the tag to a report set. It first asks the
 * service for ids already stored under the tagset id ("getThreeIDs"). If there are none, it runs
 * the report and catalog named in the tag attributes and registers the new ids under that tagset
 * id. The resulting sessionId, rptSetId and rptName are shared through fields: doStartTag needs
 * init to fill them and the request/response fields before includeJsp copies them into request
 * attributes and includes the taglib JSP. The buffered body is then written out unchanged.
 */
package jet.web.dhtml.taglib;

import com.mirevo.web.WRException;
import com.mirevo.web.client.ClientContext;

import java.io.IOException;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.http.HttpUtil;
import jet.server.api.rmi.RemoteDispatcherFactory;
import jet.web.dhtml.DHTMLClientService;
import jet.web.dhtml.DHTMLConfig;
import jet.web.dhtml.DHTMLServiceFactory;
import jet.web.dhtml.DHTMLUtil;
import jet.web.dhtml.DHTMLWriter;
import jet.webreport.client.DHTMLContext;

public class Dhtml extends BodyTagSupport {
	private String sessionId;
	private String rptSetId;
	private String rptName;

	public String getSessionId() {
		return sessionId;
	}

	public String getRptSetId() {
		return rptSetId;
	}

	public String getRptName() {
		return rptName;
	}

	/**
	 * These public fields are null until init assigns them from the page context and the service
	 * factory.
	 */
	public DHTMLClientService service = null;
	public DHTMLConfig dhtmlConfig = null;
	public DHTMLWriter dhtmlWriter = null;
	public HttpServletRequest request;
	public HttpServletResponse response;

	public String errorMsg = null;
	private String report = null;
	private int reportVersion = -1;
	private String reportPath = null;
	private String reportParams = "";
	private int catalogVersion = -1;
	private String catalog = null;
	/**
	 * Passed unchanged as the "jrs.result_type" run argument; no setter changes it.
	 */
	private int resultType = 8;

	private String id = null;

	private String tagsetId = null;

	private String user = "";
	private String password = "";
	private String authentication = null;

	@Override
	public String getId() {
		// A missing id is replaced lazily with an empty string, so callers of getId never see
		// null.
		if (id == null) {
			id = "";
		}
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTagsetid() {
		return tagsetId;
	}

	public void setTagsetid(String id) {
		tagsetId = id;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String getReport_params() {
		return reportParams;
	}

	public void setReport_params(String value) {
		// Null becomes the empty string, so "run_report_Params" is always a non-null string.
		reportParams = (value != null) ? value : "";
	}

	public String getReport_path() {
		return reportPath;
	}

	public void setReport_path(String value) {
		reportPath = value;
	}

	public int getReport_version() {
		return reportVersion;
	}

	public void setReport_version(int value) {
		reportVersion = value;
	}

	public int getCatalog_version() {
		return catalogVersion;
	}

	public void setCatalog_version(int value) {
		catalogVersion = value;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String value) {
		user = (value != null) ? value : "";
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String value) {
		password = (value != null) ? value : "";
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String value) {
		// An empty value is stored as null, so authenticate sends uid/pwd instead of an empty
		// "jrs.authorization".
		authentication = (value != null && value.length() == 0) ? null : value;
	}

	public int doStartTag() throws JspException {
		if (this.init()) {
			try {

				// The first value of this attribute is kept if one is already set on the request.
				if (request.getAttribute("isTagLib") == null) {
					request.setAttribute("isTagLib", "isTagLib");
				}
				request.setAttribute("j$vm_pid", this.getSessionId());
				includeJsp("taglib/taglib_dhtml.jsp");

			} catch (Exception e) {
			}
			// Exceptions from setting attributes or from the include are swallowed, so the body is
			// still buffered and evaluated.
			return EVAL_BODY_BUFFERED;
		}
		// When login, service lookup or report binding fails, the body is skipped entirely.
		return SKIP_BODY;
	}

	public void doInitBody() throws JspException {
	}

	public int doAfterBody() throws JspException {
		BodyContent bContent = this.getBodyContent();
		JspWriter jWriter = bContent.getEnclosingWriter();
		try {
			// writeOut copies the buffered body verbatim to the enclosing writer. Returning
			// SKIP_BODY below means the body is evaluated only once.
			bContent.writeOut(jWriter);
		} catch (SocketException ie) {
		} catch (IOException e) {
			if (!(e.getCause() instanceof SocketException)) {
			}
		}
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}

	public void release() {
	}

	/**
	 * Returns true only when a report set is bound, either found by tagset id or freshly run. Any
	 * exception thrown on the way yields false.
	 */
	public boolean init() {
		try {

			ClientContext dhtmlContext;
			dhtmlContext = ClientContext.newInstance(pageContext.getServletContext());

			request = (HttpServletRequest) pageContext.getRequest();
			response = (HttpServletResponse) pageContext.getResponse();
			String loginSessionId = null;
			try {
				loginSessionId = dhtmlContext.checkLogin(request, response);

				// A null login session id means checkLogin did not accept the request, so the tag
				// produces nothing.
				if(loginSessionId == null) {
					return false;
				}

			} catch (WRException e) {

				// On a login error the request is marked with a "warning" attribute and sent to
				// the error page before the tag gives up.
				request.setAttribute("warning", true);
				DHTMLUtil.sendToErrorpage(request, response, e, true, false);
				return false;

			}

			service = DHTMLServiceFactory.getDHTMLClientService(loginSessionId);
			if (service == null) {
				return false;
			}
			dhtmlConfig = service.getDHTMLConfig();
			if (dhtmlConfig == null) {
				return false;
			}

			String requestedSessionID = loginSessionId;

			String tagsetid = this.getTagsetid();
			if (tagsetid == null || tagsetid.equals("")) {
				// Without a tagsetid attribute, the login session id doubles as the tagset key, so
				// each login session has a single tag set.
				tagsetid = requestedSessionID;
			}

			Hashtable option = null;
			option = new Hashtable();
			option.put("for", "taglib");
			option.put("sessionid", requestedSessionID);
			option.put("action", "getThreeIDs");
			option.put("tagsetID", tagsetid);
			// The ids are cleared before the lookup, because JSP containers may reuse a tag
			// handler instance and values from an earlier use must not leak.
			this.sessionId = null;
			this.rptSetId = null;
			this.rptName = null;
			this.dhtmlWriter = null;
			Hashtable results = service.handleDHTMLRunTimeInfo(option);
			if (results != null) {
				this.sessionId = (String) results.get("sessionid");
				this.rptSetId = (String) results.get("rptsetid");
				this.rptName = (String) results.get("rptname");
				// On this path no report is run and dhtmlWriter stays null.
				return true;
			}

			// Running a report needs both the report and catalog attributes; without them there is
			// nothing to bind to.
			if ((this.getReport() == null) || (this.getCatalog() == null)) {
				return false;
			}

			paramMap arg = new paramMap();
			arg.put("jrs.report", this.getReport());
			// Unset versions keep their default of -1 and are sent as the string "-1".
			arg.put("jrs.rpt_version", String.valueOf(this.getReport_version()));
			arg.put("jrs.catalog", this.getCatalog());
			arg.put("jrs.cat_version", String.valueOf(this.getCatalog_version()));
			arg.put("catalog_name", this.getCatalog());
			arg.put("run_report_Params", this.getReport_params());
			arg.put("jrs.result_type", new Integer(resultType));
			arg.put("jrs.cmd", "jrs.try_vw");

			Map runInfo = DHTMLUtil.runReport(request, arg);
			if (runInfo != null) {
				errorMsg = (String) runInfo.get("errorMsg");
				// A non-blank error message is exposed to the page as the "errorMsg" attribute,
				// and init returns false.
				if (errorMsg != null && !(errorMsg.trim().equals(""))) {
					request.setAttribute("errorMsg", errorMsg);
					return false;
				}
				// runInfo contains "sessionid", "rptname" and "rptsetid"
				this.sessionId = (String) runInfo.get("sessionid");
				this.rptSetId = (String) runInfo.get("rptsetid");
				this.rptName = (String) runInfo.get("rptname");
				// Registers the new ids under the tagset id, so the next getThreeIDs lookup with
				// the same tagset id finds them instead of running the report again.
				Hashtable opt = new Hashtable();
				opt.put("for", "taglib");
				opt.put("sessionid", this.sessionId);
				opt.put("rptsetid", this.rptSetId);
				opt.put("rptname", this.rptName);
				opt.put("action", "setTagsetid");
				opt.put("setTaglib", "true");
				opt.put("tagsetID", tagsetid);
				service.handleDHTMLRunTimeInfo(opt);
			}
			// If runReport returned null, the ids stay null, no writer is created, and init still
			// returns true.
			if (sessionId != null && rptSetId != null) {
				this.dhtmlWriter = service.getDHTMLWriter(sessionId, rptSetId);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Asks the server's session manager to log the request in. All request parameters go into a
	 * Properties object, using the first value of each name. Either the authorization value or the
	 * uid/pwd pair is added, and the login is checked against the resource manager's realm. On
	 * failure a Basic challenge is sent. Returns false when no server or session manager is found.
	 */
	private boolean authenticate(HttpServletRequest request, HttpServletResponse response, String uid, String pwd) throws Exception {
		boolean success = false;
		HttpRptServer httpRptServer = findServer(request);
		HttpUserSessionManager hus = httpRptServer != null ? httpRptServer.getHttpUserSessionManager() : null;
		if (hus != null) {
			hus.removeExpiredUserSessions(request);
			Properties prop = new Properties();
			Enumeration enumeration = request.getParameterNames();
			while (enumeration.hasMoreElements()) {
				String s = (String) enumeration.nextElement();
				String s1 = request.getParameter(s);
				prop.put(s, s1);
			}

			String authorization = getAuthentication();
			if (authorization != null) {
				prop.setProperty("jrs.authorization", authorization);
			} else {
				prop.setProperty("jrs.auth_uid", uid);
				prop.setProperty("jrs.auth_pwd", pwd);
			}
			String realm = httpRptServer.getResourceManager().getRealm();
			success = hus.checkLogin(request, realm, prop);
			if (!success) {
				hus.sendUnauthorizedResponse(request, response, "Basic", realm);
			}
		}
		return success;
	}

	private boolean checkLogin(HttpServletRequest req, HttpServletResponse rsp, String uid, String pwd)
			throws java.io.IOException {
		boolean success = false;
		try {
			// Any Throwable from authenticate, including a missing server, is turned into false.
			success = authenticate(req, rsp, uid, pwd);
		} catch (Throwable t) {
		}
		return success;
	}

	private HttpRptServer findServer(HttpServletRequest req) {
		HttpRptServer httpRptServer = null;
		// Without the "jrs.remote.dispatcher" system property the local server is used. Otherwise
		// the server is chosen per request, and a lookup failure gives null.
		if (System.getProperty("jrs.remote.dispatcher") == null) {
			httpRptServer = HttpUtil.getHttpRptServer();
		} else {
			try {
				httpRptServer = RemoteDispatcherFactory.getInstance().getDispatchedServer(req);
			} catch (Exception ex) {
				httpRptServer = null;
			}
		}
		return httpRptServer;
	}

	public void includeJsp(String loc) throws Exception {
		// Each id is set only if the request has no value for it yet, so values already on the
		// request take precedence. This relies on init having set request, response and the ids.
		if (request.getAttribute("sessionid") == null) {
			request.setAttribute("sessionid", this.sessionId);
		}
		if (request.getAttribute("rptsetid") == null) {
			request.setAttribute("rptsetid", this.rptSetId);
		}
		if (request.getAttribute("rptname") == null) {
			request.setAttribute("rptname", this.rptName);
		}

		try {
			// Flushing before the include sends the tag's earlier output ahead of the included
			// page. Flushing after sends the included output at once.
			response.flushBuffer();
			String page = DHTMLContext.getDispatcherURL(loc);
			pageContext.include(page);
			response.flushBuffer();
		} catch (SocketException ex) {
		} catch (IOException e) {
			// Socket errors, such as a client that disconnected, are ignored. Any other
			// IOException reaches the caller.
			if (!(e.getCause() instanceof SocketException)) {
				throw e;
			}
		}
	}
}
