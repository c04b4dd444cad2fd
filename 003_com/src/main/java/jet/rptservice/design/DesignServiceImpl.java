package jet.rptservice.design;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import jet.bean.EngineProperties;
import jet.bean.JREngine;
import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.exception.JRExitFunctionException;
import jet.report.JetRptView;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.api.ISecurityProvider;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.JROAttributes;
import jet.rptservice.pub.PrincipalAttributes;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.RptSetIdGenerator;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.RuntimeInfo;
import jet.util.VersionTools;
import jet.util.nls.NLSApplyParam;

/**
 * Keeps one JREngine per report set id in SYSTEM_FIELD_TYPE and the params it was built from in
 * VerticalAlignment. Ids issued by getReportId are recorded in Z. Break points are kept in
 * access$302, keyed by scene id as a string.
 */
public class DesignServiceImpl implements DesignService {

	private final int ALIGNMENT_HOR_STR_NAMES = 0;
	private final int ALIGNMENT_VER_STR_NAMES = 1;
	private final int CHAR_DESC = 2;
	private final int Format = 3;
	private static final int HorizontalAlignment = 0;
	private static final int SEDU = 1;

	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();
	private Hashtable VerticalAlignment = new Hashtable();
	private Vector Z = new Vector();
	private Object access$1000 = new Object();
	private int access$200 = 0;
	private Hashtable access$302 = new Hashtable();

	/**
	 * The id is recorded so openReport will accept it.
	 */
	public String getReportId() {
		String rptId = RptSetIdGenerator.getRptSetId();
		Z.addElement(rptId);
		return rptId;
	}

	/**
	 * Returns null when no engine is registered under the id.
	 */
	public JREngine getJREngine(String rptSetId) {
		return (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
	}

	private JRptSetEngine ALIGNMENT_HOR_STR_NAMES(String rptSetId) {
		JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (engine == null)
			return null;
		return engine.getRptSetEngine();
	}

	public Communicator getCommunicator(String rptSetId, String rptName) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getCommunicator()..., rptSetId: " + rptSetId + " rptName: " + rptName);
		JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (engine == null)
			return null;
		Communicator communicator = engine.getCommunicator(rptName);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.getCommunicator(), return: " + communicator);
		return communicator;
	}

	/**
	 * Hashtable rejects null keys and values, so a missing rpt_set_id throws NullPointerException
	 * here.
	 */
	private String CHAR_DESC(Hashtable params) {
		String rptSetId = (String) params.get("rpt_set_id");
		JREngine engine = ALIGNMENT_VER_STR_NAMES(params);
		SYSTEM_FIELD_TYPE.put(rptSetId, engine);
		VerticalAlignment.put(rptSetId, params);
		return rptSetId;
	}

	/**
	 * b_cache_zip falls back to false. The resource store is set only when one is given.
	 */
	private JREngine ALIGNMENT_VER_STR_NAMES(Hashtable params) {
		String uid = (String) params.get("user_id");
		String key = (String) params.get("key");
		String caller_id = (String) params.get("caller_id");
		JdbcDriversConfig drivers_config = (JdbcDriversConfig) params.get("jdbc_drivers_config");
		
		boolean bCacheZip = false;

		String b_cache_zip = (String) params.get("b_cache_zip");
		bCacheZip = Tools.parseBoolean(b_cache_zip, false);
		
		EngineProperties engProps = new EngineProperties(uid, key, caller_id, drivers_config, bCacheZip);
		ResourceStore rs = (ResourceStore) params.get("resource_store");
		if (rs != null) {
			engProps.setResourceStore(rs);
		}
		JREngine engine = new JREngine(engProps);
		Format(engine, params);
		return engine;
	}

	/**
	 * Copies the recognised params onto the engine, and absent keys leave the engine as it is.
	 * DHTML, report set attributes, the db_* connection, the on-demand flag and DHTML interaction
	 * are always set. limited_records, priority, log_level, the convert encodings and
	 * sort_memory_size go through Integer.parseInt, so non-numeric text throws
	 * NumberFormatException.
	 */
	private void Format(JREngine engine, Hashtable params) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.prepareEngineInfo()..., params = " + HorizontalAlignment(params));
		
		engine.setDHTML(true);
		
		String strLimited = (String) params.get("limited_records");
		int index = -1;

		if (strLimited != null) {
			engine.setLimitedRecNum(Integer.parseInt(strLimited));
		}
		
		String rptSetName = (String) params.get("rpt_set_name");
		PrincipalAttributes pa = (PrincipalAttributes) params.get("report_set");
		JROAttributes rsa = null;

		// A report_set object wins over rpt_set_name. With neither, null attributes are passed on.
		if (pa != null) {
			engine.setReportSet((JetRptReportSet) pa.getPrincipal());
			rsa = pa.getAttributes();
		} else if (rptSetName != null) {
			engine.setReportName(rptSetName);
			String rptSetServerPath = (String) params.get("rpt_set_server_path");
			rsa = new JROAttributes();
			rsa.setDiskPath(rptSetName);
			rsa.setServerPath(rptSetServerPath);
		}
		engine.setReportSetAttributes(rsa);
		pa = (PrincipalAttributes) params.get("catalog");
		JDataService dataService = (JDataService) params.get("data_service");
		CatalogKey key = (CatalogKey) params.get("catalog_key");
        // The data service, universe and runtime query provider are set only when a catalog is
        // given.
        if (pa != null) {
			engine.setDataService(key, (JetUUniverse) pa.getPrincipal(), dataService);
			engine.setUnvAttributes(pa.getAttributes());
			IRuntimeQueryInfoProvider ip = (IRuntimeQueryInfoProvider) params.get("runtime_query_info_provider");
			if (ip != null) {
				engine.setIRuntimeQueryInfoProvider(ip);
			} 
		}
 

		String uid = (String) params.get("user_id");
		if (uid != null) {
			engine.setUID(uid);
		}

		String keyStr = (String) params.get("key");
		if (keyStr != null) {
			engine.setKey(keyStr);
		}

		String userName = (String) params.get("user_name");
		if (userName != null) {
			engine.setUserName(userName);
		}
		
		SecurityContext securityContext = (SecurityContext)params.get("security_context");	
		if (securityContext != null) {
			engine.setSecurityContext(securityContext);
		}	
		
		SecurityData securityData = (SecurityData) params.get("security_data");
		if (securityData != null) {
			engine.setEngineStableSecurityData(securityData);
		}

		String priority = (String) params.get("priority");
		if (priority != null) {
			engine.setPriority(Integer.parseInt(priority));
		}

		String logLevel = (String) params.get("log_level");
		if (logLevel != null) {
			engine.setLogLevel(Integer.parseInt(logLevel));
		}
		
		String singleThreadStr = (String) params.get("single_thread");
		if (singleThreadStr != null) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, "singleThread=" + singleThreadStr);
			engine.setSingleThread(Tools.parseBoolean(singleThreadStr, false));
			if (JRLog.isTrace(6))
				JRLog.trace(6, "singleThread=" + Tools.parseBoolean(singleThreadStr, false));
		}
		
		String styleGrp = (String) params.get("style_group");
		if (styleGrp != null) {
			engine.setStyleGroup(styleGrp);
		}

		Locale locale = (Locale) params.get("locale");
		if (locale != null) {
			engine.setLocale(locale);
		}
		
		String encoding = (String) params.get("encoding");
		if (encoding != null) {
			engine.setEncoding(encoding);
		}
		
		String from_encoding=(String)params.get("convert_from_encoding");
		String to_encoding=(String)params.get("convert_to_encoding");
		// Conversion is set only when both encodings are given.
		if(from_encoding!=null&&to_encoding!=null)
		{
			engine.setConvertEncoding(Integer.parseInt(from_encoding),Integer.parseInt(to_encoding));
		}
		
		TimeZone tz = (TimeZone) params.get("timezone");
		if (tz != null) {
			engine.setTimeZone(tz);
		}

		String clientName = (String) params.get("client_name");
		if (clientName != null) {
			engine.setClientName(clientName);
		}

		String tempPath = (String) params.get("temp_path");
		if (tempPath != null) {
			engine.setTempPath(tempPath);
		}

		String template_path = (String) params.get("template_path");
		if (template_path != null) {
			engine.setTemplatePath(template_path);
		}

		String report_home = (String) params.get("report_home");
		if (report_home != null) {
			engine.setReportHome(report_home);
		}

		String logFile = (String) params.get("log_file");

		if (logFile != null) {
			engine.setLogFile(logFile);
		}

		// This is called even when every db_* value is absent. A Connection under "connection" is
		// applied later, after this call.
		engine.setConnection((String) params.get("db_url"), (String) params.get("db_user_name"), (String) params.get("db_user_password"), (String) params.get("db_jdbc_driver"));

		String isOndemandRpt = (String) params.get("on_demand_report");
		engine.setOnDemandReport(Tools.parseBoolean(isOndemandRpt, false));

		Map paramValueDescs = (Map) params.get("param_value_descs");
		// Only one parameter source is used: non-empty param_value_descs, else non-empty
		// param_values, else non-empty param_file.
		if (paramValueDescs != null && !paramValueDescs.isEmpty())
			engine.setParamValueDescs(paramValueDescs);
		else {
			String tmp = (String) params.get("param_values");
			if (tmp != null && tmp.length() > 0) {
				engine.setParamValues(tmp);
			} else {
				String paramFile = (String) params.get("param_file");
				if (paramFile != null && paramFile.length() > 0) {
					engine.setParamFile(paramFile);
				}
			}
		}
		
		ServerInfo serverInfo = (ServerInfo) params.get("server_info");
		if (serverInfo != null)
			engine.setServerInfo(serverInfo);

		String sWhere = (String) params.get("where_portion");
		// Blank or whitespace-only where portions are ignored.
		if (sWhere != null && sWhere.trim().length() > 0)
			engine.setWherePortion(sWhere);
		
		String sWhereName = (String) params.get("where_name");
		if (sWhereName != null && sWhereName.trim().length() > 0)
			engine.setNamedWherePortion(sWhereName);

		ConnectionInfoProvider cip = (ConnectionInfoProvider) params.get("connection_info_provider");
		if (cip != null) {
			engine.setConnectionInfoProvider(cip);
		}
		
		EngineErrorListener eel[] = (EngineErrorListener[]) params.get("engine_error_listener");
		// A null listener array adds nothing.
		for (int i = 0; eel != null && i < eel.length; i++)
			engine.addEngineListener(eel[i]);
		
		// Set RuntimeInfo to JREngine.
		Object info = params.get("runtime_info");
		// runtime_info may be a Map from String names to RuntimeInfo, or a single RuntimeInfo.
		// Other types are ignored. Map entries of other types throw ClassCastException.
		if (info != null) {
			if (info instanceof Map) {
				Map infos = (Map) info;
				if (!infos.isEmpty()) {
					Set names = infos.keySet();
					Iterator iter = names.iterator();
					String name;
					while (iter.hasNext()) {
						name = (String) iter.next();
						engine.setRuntimeInfo(name, (RuntimeInfo) infos.get(name));
					}
				}
			} else if (info instanceof RuntimeInfo) {
				engine.setRuntimeInfo((RuntimeInfo) info);
			}
		}

		String isDHtmlPipe = (String) params.get("is_dhtml_pipeline");
		if (isDHtmlPipe != null)
			engine.setIsDHtmlPipe(Tools.parseBoolean(isDHtmlPipe, false));

		ScheduleListener sl = (ScheduleListener) params.get("schedule_listener");
		if (sl != null)
			engine.addScheduleListeners(sl);

		engine.setDhtmlInteract(true);

		Connection con = (Connection) params.get("connection");
		if (con != null)
			engine.setConnection(con);
		
		String memSize = (String) params.get("sort_memory_size");
		if (memSize != null) {
			engine.setSortMemorySize(Integer.parseInt(memSize));
		}
		
		NLSApplyParam nlsParam = (NLSApplyParam) params.get("nls_apply_param");
		if (nlsParam != null) {
			engine.setNLSApplyParamInfo(nlsParam);
		}
		
		Vector paramDescs = (Vector) params.get("paramdescs");
		if(paramDescs!=null)
			engine.setParamDescs(paramDescs);
		
		ReportSetProvider rspp = (ReportSetProvider) params.get("rpt_set_provider");
		if (rspp != null) {
			engine.setReportSetProvider(rspp);
		}
		
		ISecurityProvider sp = (ISecurityProvider)params.get("security_provider");
		if(sp != null) {
			engine.setSecurityProvider(sp);
		}
		
		ExternalEnv externalEnv = (ExternalEnv) params.get("external_env");
		if(externalEnv != null) {
			engine.setExternalEnv(externalEnv);
		}
		
		Tools.logTrace(6, "End of DesignService.prepareEngineInfo().");
	}

	/**
	 * Returns a copy of the params without sensitive entries, like user_id and passwords, for printing in the log file.
	 */
	private Map HorizontalAlignment(final Map params) {
		if(params == null) {
			return params;
		}
		
		// The copy keeps removals from touching the caller's table, which engine setup reads
		// user_id and key from afterwards. A null map comes back as null.
		Map maskedParams = new HashMap();
		maskedParams.putAll(params);
		maskedParams.remove("user_id");
		maskedParams.remove("key");
		maskedParams.remove("caller_id");
		maskedParams.remove("db_user_name");
		maskedParams.remove("db_user_password");
		return maskedParams;
	}

	public ReportRst openReport(Hashtable params) {
		ReportRst result = null;
		String rptSetId = null;
		if (JRLog.isTrace(4)) {
			JRLog.trace(4,
					"DesignService.openReport()..., param(s): " + HorizontalAlignment(params));
		}
		long beginTime = System.currentTimeMillis();
		rptSetId = (String) params.get("rpt_set_id");
		// Only ids that getReportId issued are accepted. A null or unknown id logs an error and
		// returns null.
		if (rptSetId != null && Z.contains(rptSetId)) {
			// The report set is saved as passed in, before any engine runs, and only when the
			// system property saveTemplate is exactly "true".
			if (System.getProperty("saveTemplate") != null && System.getProperty("saveTemplate").equals("true")) {
				PrincipalAttributes pa = (PrincipalAttributes) params.get("report_set");
				if (pa != null) {
				    saveTemplate((JetRptReportSet) pa.getPrincipal(), "OpeningReportset_");
				}				
			}			
			Tools.logTrace(6, "before initEngine.");
			// Builds a fresh engine and replaces whatever was stored under this id. The lookup
			// below must come after this call.
			CHAR_DESC(params);
			Tools.logTrace(6, "before get JREngine.");
			JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
			Tools.logTrace(6, "before open report");
			Vector rptNames = (Vector) params.get("rpt_name");
			String[] opennedNames;
			// With rpt_name given, only those reports run. Their current views are captured before
			// SEDU so SEDU can fall back to them.
			if (rptNames != null) {
				Tools.logTrace(6, "runreport with report name");
				jrEngine.runReport(rptNames);
				JetRptReportSet reportSet = jrEngine.getReportSet();
				if (reportSet != null) {
					// The order follows the rpt_name vector. Its first name becomes current if the
					// current report isn't among them.
					opennedNames = (String[]) rptNames.toArray(new String[0]);
					Vector[] curViewNames = SYSTEM_FIELD_TYPE(reportSet, opennedNames);
					SEDU(reportSet, opennedNames, curViewNames);
				}
			} else {
				Tools.logTrace(6, "runreport with open status.");
				jrEngine.runReport(false);
			}

			Tools.logTrace(6, "jrEngine.runReport is over.");

			// A thread error ends the call early. JRInteractionException gives command 4, and the
			// break point is stored under the scene id so a later call can pick it up.
			// JRExitFunctionException with key 2230050 gives 8 and 2230051 gives 9, and any other
			// key keeps -1. Other errors are logged and also return -1.
			Throwable error = jrEngine.getThreadError();
			if (error != null) {
				int command = -1;
				if (error instanceof JRInteractionException) {
					Tools.logTrace(6, "need interaction.");
					int sceneId = clearEngine();
					BreakPoint bp = jrEngine.getBreakPoint();
					bp.setRptSetId(rptSetId);
					// The scene id is stored as a string key, so scene 7 is stored under "7".
					access$302.put(String.valueOf(sceneId), bp);
					((JRInteractionException) error).setSceneId(sceneId);
					command = 4;
				} else if ((Object) error instanceof JRExitFunctionException) {
					int key = ((JRExitFunctionException) (Object) error).getErrorKey();
					switch (key) {
					case 2230050:
						command = 8;
						break;
					case 2230051:
						command = 9;
						break;
					}
				} else {
					if (JRLog.isError(1))
						JRLog.error(1, "run report failed. threadError: ", error);
				}
				return new ReportRst(rptSetId, null, null, command, error, null);
			}
			JRptSetEngine rptSetEng = jrEngine.getRptSetEngine();
			// If the run produced no set engine, error 220072 is returned, carrying the engine
			// status and throwable.
			if (rptSetEng == null) {
				String engineStatus = jrEngine.getStatus();
				Throwable th = jrEngine.getThrowable();
				return new ReportRst(rptSetId, null, null, -1, new JRScheduleException(220072, new String[] {engineStatus}, th), null);
			}
			JetRptReportSet reportSet = jrEngine.getRptSetEngine().getReportSet();
			String[] curName = ReportTools.getCurrentReportName(reportSet);
			String curReportName = curName[0];
			String curViewName = curName[1];
			JetRptReport currentReport = reportSet.getReport(curReportName);
			// A status other than 0 returns command 0 with no error. SEDU uses 0 for opened
			// reports and 1 for closed ones.
			if (currentReport.getStatus() != 0) {
				Tools.logTrace(6, "The current report isn't opened in the report set.");
				return new ReportRst(rptSetId, null, null, 0, null, null);
			}

			// This view-name snapshot is taken before addEngineListener. The second snapshot,
			// taken after it, goes to equalsIgnoreCase. deepDupWithName gets the first one, and
			// only when the set is neither a DHTML pipeline nor on-demand.
			String[] preRptNames = rptSetEng.getReportNames();
			Vector[] preViewNames = new Vector[preRptNames.length];
			for (int i = 0; i < preRptNames.length; i++) {
				preViewNames[i] = new Vector();
				String curName2[] = ((JRSReportEngine) rptSetEng.getReportEngine(preRptNames[i])).getViewNames();
				for (int j = 0; j < curName2.length; j++) {
					preViewNames[i].addElement(curName2[j]);
				}
			}

			result = addEngineListener(rptSetId, curReportName, curViewName);
			opennedNames = rptSetEng.getReportNames();
			Vector[] curViewNameVecs = new Vector[opennedNames.length];
			for (int i = 0; i < curViewNameVecs.length; i++) {
				curViewNameVecs[i] = new Vector();
				String curViewNames2[] = ((JRSReportEngine) rptSetEng.getReportEngine(opennedNames[i])).getViewNames();
				for (int j = 0; j < curViewNames2.length; j++) {
					curViewNameVecs[i].addElement(curViewNames2[j]);
				}
			}
			equalsIgnoreCase(rptSetEng, opennedNames, curViewNameVecs);
			if (!rptSetEng.isDhtmlPipeline() && !rptSetEng.isOnDemandReport()) {
				deepDupWithName(rptSetEng, preRptNames, preViewNames);
			}
			long endTime = System.currentTimeMillis();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "time: " + (endTime - beginTime));
			}
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, "End of DesignService.openReport(). return: " + result);
			}
			return result;
		} else if (JRLog.isError(1)) {
			JRLog.error(1, "invalid report set id: " + rptSetId);
		}
		return null;
	}

	private void saveTemplate(JetRptReportSet rst, String prefix) {
		VersionTools.saveTemplate(rst, prefix);
	}

	/**
	 * Makes an opened report current if the current one isn't among them, opens the given reports
	 * and closes all others.
	 */
	private void SEDU(JetRptReportSet rptSet, String[] openedName, Vector[] curViewNames) {
		// openedName must hold at least one name, and curViewNames[0] must be non-null, since both
		// are read by index when the current report isn't opened.
		String curName = rptSet.getCurReportId();
		int len;
		for (len = 0; len < openedName.length; len++) {
			if (curName.equals(openedName[len])) {
				break;
			}
		}
		if (len >= openedName.length) {
			rptSet.setCurReportId(openedName[0]);
			JetRptReport curRpt = rptSet.getCurReport();
			String curViewName = curRpt.getCurViewName();
			// If the new current report's view isn't among the captured views, the first captured
			// view is used.
			if (!curViewNames[0].contains(curViewName))
				curRpt.setCurViewName((String) curViewNames[0].elementAt(0));
		}
		String[] allRptNames = rptSet.getAllReportsName();
		for (int i = 0; i < allRptNames.length; i++) {
			int j = 0;
			for (; j < openedName.length; j++) {
				if (allRptNames[i].equals(openedName[j]))
					break;
			}
			// Opened reports get status 0, and a current view with status 1 is reset to 0. Every
			// other report in the set gets status 1.
			if (j != openedName.length) {
				JetRptReport sr = rptSet.getReport(openedName[j]);
				sr.setStatus(0);
				JetRptView jrv = sr.getCurrentViewObject();
				if (jrv.getStatus() == 1)
					jrv.setStatus(0);
				j = 0;
			} else {
				rptSet.getReport(allRptNames[i]).setStatus(1);
			}
		}
	}

	/**
	 * Returns one vector per name, holding that report's current view. The entry is null where the
	 * name isn't in the set. The whole result is null when the set is null.
	 */
	private Vector[] SYSTEM_FIELD_TYPE(JetRptReportSet rptSet, String[] rptNames) {
		if (rptSet != null) {
			Vector[] reports = new Vector[rptNames.length];
			for (int i = 0; i < rptNames.length; i++) {
				JetRptReport sr = rptSet.getReport(rptNames[i]);
				if (sr != null) {
					Vector vec = new Vector();
					vec.add(sr.getCurViewName());
					reports[i] = vec;
				}
			}
			return reports;
		}
		return null;
	}

	private Throwable VerticalAlignment(String rptSetId, String curReportName, String curViewName) {
		return ((JREngine) SYSTEM_FIELD_TYPE.get(rptSetId)).getThreadError();
	}

	/**
	 * Acts on the current report's current view. An engine with a set engine must already be
	 * registered for the id.
	 */
	public void clearUndoRedoStack(String rptSetId) {
		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptSetEngine = (JRptSetEngine) jrEngine.getRptSetEngine();
		JRSReportEngine rptEngine = (JRSReportEngine) rptSetEngine.getReportEngine(rptSetEngine.getReportSet().getCurReportId());
		String curViewName = rptEngine.getReport().getCurViewName();
		rptEngine.getReportCenter().getReportViewCenter(curViewName).getActionManager().clearStack();
	}

	/**
	 * Same as clearUndoRedoStack, but for the named report instead of the current one.
	 */
	private void Z(String rptSetId, String curReportName) {
		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptSetEngine = (JRptSetEngine) jrEngine.getRptSetEngine();
		JRSReportEngine rptEngine = (JRSReportEngine) rptSetEngine.getReportEngine(curReportName);
		String curViewName = rptEngine.getReport().getCurViewName();
		rptEngine.getReportCenter().getReportViewCenter(curViewName).getActionManager().clearStack();
	}

	/**
	 * Same lookup path and precondition as clearUndoRedoStack.
	 */
	public boolean canUndo(String rptSetId) {
		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptSetEngine = (JRptSetEngine) jrEngine.getRptSetEngine();
		JRSReportEngine rptEngine = (JRSReportEngine) rptSetEngine.getReportEngine(rptSetEngine.getReportSet().getCurReportId());
		String curViewName = rptEngine.getReport().getCurViewName();
		return rptEngine.getReportCenter().getReportViewCenter(curViewName).getActionManager().canUndo();
	}

	public boolean canRedo(String rptSetId) {
		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptSetEngine = (JRptSetEngine) jrEngine.getRptSetEngine();
		JRSReportEngine rptEngine = (JRSReportEngine) rptSetEngine.getReportEngine(rptSetEngine.getReportSet().getCurReportId());
		String curViewName = rptEngine.getReport().getCurViewName();
		return rptEngine.getReportCenter().getReportViewCenter(curViewName).getActionManager().canRedo();
	}

	/**
	 * Redo passes action 1 to doAction, with only rpt_set_id in params.
	 */
	public ReportRst redo(String rptSetId) {
		Tools.logTrace(6, "DesignService.redo()...");
		Hashtable params = new Hashtable();
		params.put("rpt_set_id", rptSetId);
		return doAction(1, params);

	}

	/**
	 * Undo passes action 0 to doAction, with only rpt_set_id in params.
	 */
	public ReportRst undo(String rptSetId) {
		Tools.logTrace(6, "DesignService.undo()...");
		Hashtable params = new Hashtable();
		params.put("rpt_set_id", rptSetId);
		return doAction(0, params);
	}

}
