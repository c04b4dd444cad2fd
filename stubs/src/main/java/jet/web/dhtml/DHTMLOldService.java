// Stand-in for a class of the missing report engine, written from its callers.
// It keeps the DHTML sessions (by process id), their report sets and sheets, and the open tasks;
// reports are opened and closed through the project's DesignServiceImpl.
package jet.web.dhtml;

import com.mirevo.web.util.concurrent.Critical;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.design.DesignServiceImpl;
import jet.rptservice.design.ReportRst;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRRptServer;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.nls.NLSApplyParam;
import jet.webreport.service.PreferenceKit;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.vfs.VFile;

public class DHTMLOldService {

	public ErrorExceptions ErrorExceptions;

	public Hashtable dhtmlSessions = new Hashtable();

	public PreferenceKit dhtmlupm;

	public DesignService ds;

	public Object engine_doSort_bufferSize = Integer.valueOf(0);

	public DHTMLService openTaskManager;

	public JRRptServer server;

	private final Hashtable openTasks = new Hashtable();

	private final DHTMLConfig config = new DHTMLConfig();

	public DHTMLOldService() {
		ds = new DesignServiceImpl();
		openTaskManager = (DHTMLService) this;
	}

	/**
	 * Opens a report for a channel of the channel service: the channel id is the session, which
	 * works in its own process space of the server as a web process does; the catalog is read from
	 * its real path (DHTMLConstant.CATALOG_PATH).
	 */
	public Map OpenAndGetReportInfo(Hashtable hashtable) throws jet.JDException, java.io.IOException {
		String sessionId = (String) hashtable.get("sessionid");
		String userName = (String) hashtable.get("username");
		getProcess(sessionId, userName, (Locale) hashtable.get("browser_locale"));
		createDHTMLSession(sessionId, userName);
		// no browser on a channel
		hashtable.put("user-agent", "");
		try {
			String catalog = (String) hashtable.get(DHTMLConstant.CATALOG_PATH);
			hashtable.put("catalog", new jet.rptservice.pub.PrincipalAttributes(
					com.mirevo.web.modules.resource.service.util.ResourceKit.loadCatalog0(catalog, userName)));
		} catch (Exception e) {
			throw new jet.JDException(e);
		}
		// the run-time info of the channel's run, as a web open registers it for its process
		updateRunTimeReportInfo(sessionId, new RunTimeReportInfo(hashtable));
		return openReport(hashtable);
	}

	public int checkSession(String string, String string2) {
		return 0;
	}

	public void closeBackgroundReport(String string, String string2, boolean b) {
	}

	public void closeReportSet(String sessionId, String rptSetId) {
		DHTMLSession session = getDHTMLSession(sessionId);
		if (session != null)
			session.removeRptSet(rptSetId);
		try {
			ds.closeReport(rptSetId);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void closeRptSheet(String string, String string2, String string3) {
	}

	public void closeRptset(String sessionId, String rptSetId) {
		closeReportSet(sessionId, rptSetId);
	}

	public byte[] copyOctet(Hashtable hashtable) {
		return null;
	}

	/**
	 * The process of that id, made for the user (in the locale, if given) when there is none.
	 */
	private static VFile getProcess(String sessionId, String userName, Locale locale) {
		ServiceContext context = ServiceContext.getInstance();
		VFile proc = context.getVFS().getProc().getFile(sessionId);
		if (proc == null) {
			com.mirevo.web.UserInfoImpl user = new com.mirevo.web.UserInfoImpl(userName);
			if (locale != null)
				user.setLocale(locale.getLanguage(), locale.getCountry());
			proc = new com.mirevo.web.vfs.Process(sessionId, user, context.getTempDir());
			proc.setAttribute("user", user);
		}
		return proc;
	}

	/**
	 * Opens the session once per process (a channel's is made here); the process keeps it as its
	 * "DHTMLSession" attribute.
	 */
	public synchronized int createDHTMLSession(String sessionId, String userName) {
		if (dhtmlSessions.get(sessionId) == null) {
			try {
				VFile proc = getProcess(sessionId, userName, null);
				DHTMLSession session = new DHTMLSession(null, sessionId, userName);
				JRRptServer srv = getJRRptServer();
				session.initUserPreferences(srv.getUserDHTMLPreferenceManager(), srv.getProfileManager(), srv.getUserPreferenceManager());
				dhtmlSessions.put(sessionId, session);
				proc.setAttribute("DHTMLSession", session);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return 0;
	}

	public void destroy() {
	}

	/**
	 * Export (op 51) saves the result through DHTMLSaveResult; close (op 27) closes the sheet.
	 * Other ops are the engine's: refused, as DHTMLlet refuses them, while web ad hoc is off; else null.
	 */
	public Hashtable dispatch(Hashtable input) throws jet.JDException {
		int op = Integer.parseInt((String) input.get("op"));
		if (op != 51 && op != 27 && DHTMLConstant.OPS_ADHOC[op] == 1
				&& !jet.server.api.http.HttpUtil.getHttpRptServer().getServerEnv().getWebPageOptions().isWebAdHoc()) {
			throw new jet.JDException(new IllegalStateException("Op " + op + " is refused: web ad hoc is not licensed."));
		}
		String sessionId = (String) input.get("sessionid");
		String rptSetId = (String) input.get("rptsetid");
		String rptName = (String) input.get("rptname");
		DHTMLSession session = getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = session.getDHTMLRptSet(rptSetId);
		switch (op) {
		case 51:
			return new DHTMLSaveResult().saveResult(input, session, rptSet, rptSet.getDHTMLRptSheet(rptName), ds);
		case 27:
			rptSet.removeRptSheet(rptName);
			try {
				ds.closeReportSheets(rptSetId, new String[] { rptName });
			} catch (Exception e) {
				throw new jet.JDException(e);
			}
			return new Hashtable();
		default:
			return null;
		}
	}

	public Hashtable dispatch(jet.web.dhtml.util.ActionParam actionParam) throws jet.JDException {
		return dispatch((Hashtable) actionParam);
	}

	public void expire(String string) {
	}

	public Critical getCritical(String string) {
		return null;
	}

	public <R> R getCurReportId(String rptSetId) {
		return (R) ds.getReportSetById(rptSetId).getCurReportId();
	}

	public DHTMLConfig getDHTMLConfig() {
		return config;
	}

	public DHTMLDataInfo getDHTMLDataInfo() {
		return null;
	}

	public DHTMLRptSet getDHTMLRptSet(String sessionId, String rptSetId) {
		DHTMLSession session = getDHTMLSession(sessionId);
		return session == null ? null : session.getDHTMLRptSet(rptSetId);
	}

	public DHTMLRptSheet getDHTMLRptSheet(String sessionId, String rptSetId, String rptName) {
		DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
		return rptSet == null ? null : rptSet.getDHTMLRptSheet(rptName);
	}

	public DHTMLSession getDHTMLSession(String sessionId) {
		return sessionId == null ? null : (DHTMLSession) dhtmlSessions.get(sessionId);
	}

	public DHTMLWriter getDHTMLWriter(String sessionId, String rptSetId) {
		return DHTMLWriterImpl.getInstance((DHTMLService) this, sessionId, rptSetId);
	}

	public JRRptServer getJRRptServer() {
		return (JRRptServer) HttpUtil.getHttpRptServer();
	}

	public String getMetaNLSString(String string, Object object) {
		return null;
	}

	/**
	 * The report set's NLS settings (from the open arguments), else the session's.
	 */
	public NLSApplyParam getNLSApplyParam(String sessionId, String rptSetId) {
		DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
		if (rptSet != null && rptSet.NLSApplyParam != null)
			return rptSet.NLSApplyParam;
		return getDHTMLSession(sessionId).NLSApplyParam;
	}

	/**
	 * The report set's language and country when it has them, else the session's locale.
	 */
	public Locale getRptSetLocale(DHTMLSession session, DHTMLRptSet rptSet) {
		if (rptSet != null && rptSet.language != null)
			return new Locale(rptSet.language, rptSet.country == null ? "" : rptSet.country);
		return session.NLSApplyParam.getLocale();
	}

	public RunTimeReportInfo getRunTimeReportInfo(String openTaskId) {
		return (RunTimeReportInfo) openTasks.get(openTaskId);
	}

	public Vector getRunningReportsInfo(String string) {
		return null;
	}

	public String[][] getStyleList() {
		return null;
	}

	public Object getUserName(String string) {
		return null;
	}

	public String handleParameters(ParameterInteractiveModeEnv parameterInteractiveModeEnv, Hashtable hashtable, Locale locale, PropertyMessageResourcesFactory propertyMessageResourcesFactory) {
		return null;
	}

	public void initLocale(DHTMLRptSet dHTMLRptSet, String string, Locale locale) {
	}

	public void initRptSet(DHTMLRptSet rptSet, Hashtable args) {
		rptSet.initRptSet(args, ds.getReportSetById(rptSet.getRptSetId()));
	}

	public boolean isRsdFile(String string, String string2) {
		return false;
	}

	/**
	 * Runs the report set through the design service, with the parameter values of the open
	 * ("param_properties"), then adds it to the session with its
	 * current report as the first sheet. A failed run throws with the engine's error.
	 */
	public Map openReport(Hashtable params) throws jet.JDException, java.io.IOException {
		if (params.get("param_properties") != null)
			params.put("param_value_descs", params.get("param_properties"));
		ReportRst rst = ((DesignServiceImpl) ds).openReport(params);
		if (rst == null)
			throw new jet.JDException(new IllegalArgumentException("invalid report set id: " + params.get("rpt_set_id")));
		if (rst.getException() != null)
			throw new jet.JDException(rst.getException());
		String sessionId = (String) params.get("sessionid");
		String rptSetId = (String) params.get("rpt_set_id");
		RunTimeReportInfo rti = getRunTimeReportInfo(sessionId);
		if (rti != null)
			rti.setDsRunParameter(params);
		DHTMLRptSet rptSet = getDHTMLSession(sessionId).addDHTMLRptSet(rptSetId, params);
		initRptSet(rptSet, params);
		String rptName = getCurReportId(rptSetId);
		rptSet.addDHTMLRptSheet(rptName);
		Map result = new Hashtable();
		result.put("sessionid", sessionId);
		result.put("rptsetid", rptSetId);
		result.put("rptname", rptName);
		result.put("CheckCode", "0");
		return result;
	}

	/**
	 * Gives the parameter its value in the report set's parameter environment; answers under
	 * "params" the parameters that refer to it, with their values for the new one.
	 */
	public Hashtable setCascadingParamValue(String name, Object value, DHTMLRptSet rptSet) {
		java.util.List params = new java.util.ArrayList();
		try {
			ParameterInteractiveModeEnv pe = rptSet.getParamEnv();
			jet.formula.ParamDesc[] changed = pe == null ? null : pe.paramValueChanged(name, value);
			Locale locale = getRptSetLocale(getDHTMLSession(rptSet.getSessionId()), rptSet);
			for (int i = 0; changed != null && i < changed.length; i++)
				params.add(ParamDescTool.getReportParameter(changed[i], locale, rptSet.enableNLS));
		} catch (jet.rptservice.api.exception.JRScheduleException e) {
			throw new jet.JDException(e);
		}
		Hashtable result = new Hashtable();
		result.put("params", params);
		return result;
	}

	public void updateRunTimeReportInfo(String openTaskId, RunTimeReportInfo runTimeReportInfo) {
		openTasks.put(openTaskId, runTimeReportInfo);
	}
}
