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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import jet.JRStopEngineException;
import jet.exception.EngingPreinitException;
import jet.formula.ParamDesc;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.design.helper.ParameterHelper;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ConstFmlExecInfoProviderFactory;
import jet.rptservice.util.ParameterTools;
import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import java.io.File;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.exception.InvalidParameterException;
import jet.jetc.ReadFailureException;
import jet.report.JetRptArea;
import jet.report.JetRptParamLink;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.service.DataContainerActionResult;
import jet.rptservice.api.ActionWithValueInfo;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.impl.PropValueProviderImpl;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.LinkReportContext;
import jet.rptservice.pub.LinkToReportContext;
import jet.rptservice.pub.MasterDetailInfo;
import jet.util.DbValueComparer;
import jet.util.link.LinkTransmissionToolkit;
import java.util.Collections;
import java.util.Comparator;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.formula.fArray;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.design.masterdetail.MasterDetailAPITools;
import jet.rptservice.engine.infocenter.ActiveMastDetailExecutor;
import jet.rptservice.pub.DetailReportContext;
import jet.rptservice.pub.LinkValueEntry;
import com.mirevo.resstore.MemoryStore;
import java.io.OutputStream;
import jet.bean.EngineToolkit;
import jet.bean.ExportInfo;
import jet.bean.ReportInfo;
import jet.bean.XmlParameter;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.rptservice.engine.JSubRptSetEngine;
import java.io.InputStream;
import java.util.Properties;
import jet.bean.ExcelParameter;
import jet.bean.ExportInformation;
import jet.bean.HtmlParameter;
import jet.bean.PDFParameter;
import jet.bean.PSParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;
import jet.report.JetRptGroupPanel;
import jet.rptservice.pub.KeyReportView;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.impl.BasicValidationService;
import jet.controls.JetColumnName;
import jet.dataengine.api.DSException;
import jet.icontrols.QueryInfo;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.design.validation.ActionValidator;
import jet.rptservice.design.validation.RSDValidationContext;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.security.AccessController;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.util.TreeIterater;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTAggField;
import jet.report.JetRptField;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.rptservice.engine.infocenter.InactiveMastDetailExecutor;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.ReportFormat;
import jet.util.ScheduleTools;
import jet.controls.JetEnumeration;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptColAttr;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptOnDemandDataSet;
import jet.rptservice.design.util.GetValueTools;
import com.mirevo.resstore.DiskStore;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.report.JetRptFilterControl;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.objectInfo.IOnScreenFilterValue;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.util.image.ImageProviderFactory;
import jet.dataengine.api.Group;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.universe.exception.CannotFindEntity;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine.groupengine.GroupModel;
import jet.rptservice.api.design.BrowseInfo;
import com.mirevo.security.api.exception.NoPermissionException;
import jet.report.JetRptReportBody;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.ActionResultInfo;
import jet.rptservice.impl.RSCQueryInfo;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import java.sql.Types;
import jet.formula.FormulaInfo;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.table.JetRptTableCell;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.rptservice.api.design.DrillPathInfo;
import jet.rptservice.engine.infocenter.InnerDrillPathInfo;
import jet.universe.JetUFormulaInterface;
import jet.rptservice.api.IActionParameter;
import jet.controls.QueryInfoImpl;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.design.validation.ParseDHTMLActionParameterTool;
import jet.rptservice.pub.KeyDataSourceQuery;
import java.sql.ResultSet;
import java.sql.SQLException;
import jet.dataengine.valuelist.ValueListLoader;
import jet.universe.dsdriver.UDSDriverFormatException;
import jet.util.IntVector;
import jet.connect.DbColDesc;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.naming.EnumerationConstant;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.design.QueryCategory;
import jet.rptservice.impl.ParameterValueDescImpl;
import jet.util.EngineRuntimeInfo;
import jet.JRException;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.exception.ParseFormulaFailedException;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.IFilterControlInfoProvider;
import jet.util.JRInterruptedException;
import com.mirevo.datatypes.DataTypeUtils;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.naming.PropertyNames;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.businesslogic.FilterInfo;
import java.io.IOException;
import jet.connect.Record;
import jet.rptengine.util.RuntimeColMapPool;
import jet.rptservice.engine.JEngineRawDataQueryEnv;
import jet.rptservice.pub.LinkToContentContext;
import jet.rptservice.pub.LinkToContentInfo;
import jet.rptservice.util.LinkToContentValueProvider;
/**
 * Keeps one JREngine per report set id in jrEngines and the params it was built from in
 * engineOpenParams. Ids issued by getReportId are recorded in issuedRptSetIds. Break points are kept in
 * breakPoints, keyed by scene id as a string.
 */
public class DesignServiceImpl implements DesignService {

	private final int ALIGNMENT_HOR_STR_NAMES = 0;
	private final int ALIGNMENT_VER_STR_NAMES = 1;
	private final int ERROR_LOG_LEVEL = 2;
	private final int Format = 3;
	private static final int REPORT_STATUS_OPENED = 0;
	private static final int SEDU = 1;

	private Hashtable jrEngines = new Hashtable();
	private Hashtable engineOpenParams = new Hashtable();
	private Vector issuedRptSetIds = new Vector();
	private Object sceneIdLock = new Object();
	private int sceneIdCounter = 0;
	private Hashtable breakPoints = new Hashtable();

	/**
	 * The id is recorded so openReport will accept it.
	 */
	public String getReportId() {
		String rptId = RptSetIdGenerator.getRptSetId();
		issuedRptSetIds.addElement(rptId);
		return rptId;
	}

	/**
	 * Returns null when no engine is registered under the id.
	 */
	public JREngine getJREngine(String rptSetId) {
		return (JREngine) jrEngines.get(rptSetId);
	}

	private JRptSetEngine findRptSetEngine(String rptSetId) {
		JREngine engine = (JREngine) jrEngines.get(rptSetId);
		if (engine == null)
			return null;
		return engine.getRptSetEngine();
	}

	public Communicator getCommunicator(String rptSetId, String rptName) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getCommunicator()..., rptSetId: " + rptSetId + " rptName: " + rptName);
		JREngine engine = (JREngine) jrEngines.get(rptSetId);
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
	private String initEngine(Hashtable params) {
		String rptSetId = (String) params.get("rpt_set_id");
		JREngine engine = createEngine(params);
		jrEngines.put(rptSetId, engine);
		engineOpenParams.put(rptSetId, params);
		return rptSetId;
	}

	/**
	 * b_cache_zip falls back to false. The resource store is set only when one is given.
	 */
	private JREngine createEngine(Hashtable params) {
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
		prepareEngineInfo(engine, params);
		return engine;
	}

	/**
	 * Copies the recognised params onto the engine, and absent keys leave the engine as it is.
	 * DHTML, report set attributes, the db_* connection, the on-demand flag and DHTML interaction
	 * are always set. limited_records, priority, log_level, the convert encodings and
	 * sort_memory_size go through Integer.parseInt, so non-numeric text throws
	 * NumberFormatException.
	 */
	private void prepareEngineInfo(JREngine engine, Hashtable params) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.prepareEngineInfo()..., params = " + maskSensitiveParams(params));
		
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
	private Map maskSensitiveParams(final Map params) {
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
					"DesignService.openReport()..., param(s): " + maskSensitiveParams(params));
		}
		long beginTime = System.currentTimeMillis();
		rptSetId = (String) params.get("rpt_set_id");
		// Only ids that getReportId issued are accepted. A null or unknown id logs an error and
		// returns null.
		if (rptSetId != null && issuedRptSetIds.contains(rptSetId)) {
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
			initEngine(params);
			Tools.logTrace(6, "before get JREngine.");
			JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
			Tools.logTrace(6, "before open report");
			Vector rptNames = (Vector) params.get("rpt_name");
			String[] opennedNames;
			// With rpt_name given, only those reports run. Their current views are captured before
			// setOpenedReports so setOpenedReports can fall back to them.
			if (rptNames != null) {
				Tools.logTrace(6, "runreport with report name");
				jrEngine.runReport(rptNames);
				JetRptReportSet reportSet = jrEngine.getReportSet();
				if (reportSet != null) {
					// The order follows the rpt_name vector. Its first name becomes current if the
					// current report isn't among them.
					opennedNames = (String[]) rptNames.toArray(new String[0]);
					Vector[] curViewNames = getCurViewNames(reportSet, opennedNames);
					setOpenedReports(reportSet, opennedNames, curViewNames);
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
					int sceneId = nextSceneId();
					BreakPoint bp = jrEngine.getBreakPoint();
					bp.setRptSetId(rptSetId);
					// The scene id is stored as a string key, so scene 7 is stored under "7".
					breakPoints.put(String.valueOf(sceneId), bp);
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
			// A status other than 0 returns command 0 with no error. setOpenedReports uses 0 for opened
			// reports and 1 for closed ones.
			if (currentReport.getStatus() != 0) {
				Tools.logTrace(6, "The current report isn't opened in the report set.");
				return new ReportRst(rptSetId, null, null, 0, null, null);
			}

			// This view-name snapshot is taken before createReportRst. The second snapshot,
			// taken after it, goes to genDrillPathInfos. waitEngineFinished gets the first one, and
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

			result = createReportRst(rptSetId, curReportName, curViewName);
			opennedNames = rptSetEng.getReportNames();
			Vector[] curViewNameVecs = new Vector[opennedNames.length];
			for (int i = 0; i < curViewNameVecs.length; i++) {
				curViewNameVecs[i] = new Vector();
				String curViewNames2[] = ((JRSReportEngine) rptSetEng.getReportEngine(opennedNames[i])).getViewNames();
				for (int j = 0; j < curViewNames2.length; j++) {
					curViewNameVecs[i].addElement(curViewNames2[j]);
				}
			}
			genDrillPathInfos(rptSetEng, opennedNames, curViewNameVecs);
			if (!rptSetEng.isDhtmlPipeline() && !rptSetEng.isOnDemandReport()) {
				waitEngineFinished(rptSetEng, preRptNames, preViewNames);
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
	private void setOpenedReports(JetRptReportSet rptSet, String[] openedName, Vector[] curViewNames) {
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
	private Vector[] getCurViewNames(JetRptReportSet rptSet, String[] rptNames) {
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

	private Throwable getEngineThreadError(String rptSetId, String curReportName, String curViewName) {
		return ((JREngine) jrEngines.get(rptSetId)).getThreadError();
	}

	/**
	 * Acts on the current report's current view. An engine with a set engine must already be
	 * registered for the id.
	 */
	public void clearUndoRedoStack(String rptSetId) {
		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
		JRptSetEngine rptSetEngine = (JRptSetEngine) jrEngine.getRptSetEngine();
		JRSReportEngine rptEngine = (JRSReportEngine) rptSetEngine.getReportEngine(rptSetEngine.getReportSet().getCurReportId());
		String curViewName = rptEngine.getReport().getCurViewName();
		rptEngine.getReportCenter().getReportViewCenter(curViewName).getActionManager().clearStack();
	}

	/**
	 * Same as clearUndoRedoStack, but for the named report instead of the current one.
	 */
	private void clearReportUndoRedoStack(String rptSetId, String curReportName) {
		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
		JRptSetEngine rptSetEngine = (JRptSetEngine) jrEngine.getRptSetEngine();
		JRSReportEngine rptEngine = (JRSReportEngine) rptSetEngine.getReportEngine(curReportName);
		String curViewName = rptEngine.getReport().getCurViewName();
		rptEngine.getReportCenter().getReportViewCenter(curViewName).getActionManager().clearStack();
	}

	/**
	 * Same lookup path and precondition as clearUndoRedoStack.
	 */
	public boolean canUndo(String rptSetId) {
		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
		JRptSetEngine rptSetEngine = (JRptSetEngine) jrEngine.getRptSetEngine();
		JRSReportEngine rptEngine = (JRSReportEngine) rptSetEngine.getReportEngine(rptSetEngine.getReportSet().getCurReportId());
		String curViewName = rptEngine.getReport().getCurViewName();
		return rptEngine.getReportCenter().getReportViewCenter(curViewName).getActionManager().canUndo();
	}

	public boolean canRedo(String rptSetId) {
		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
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

	/**
	 * add mapped fields to read rds sql.
	 * @param engine
	 * @param rptNames
	 */
	private void prepareRawDataQueries(JReportEngine engine, String[] rptNames){
		
		// Null or empty names do nothing. A failure on one report is logged and the loop goes on
		// to the next.
		if(rptNames!=null&&rptNames.length>0){
			for (int i = 0; i < rptNames.length; i++) {
				IDataContainer data = (IDataContainer)engine.getReportViewCenter().getReportView()
							.nameToObject(rptNames[i]);
				try {
					Vector[] mappedFlds = engine.prepareMappingFlds(data);
					engine.prepareRawDataQueryInfo(mappedFlds);
				} catch (JRScheduleException e) {
					if (JRLog.isError(ERROR_LOG_LEVEL)) {
						JRLog.error(ERROR_LOG_LEVEL, e.getMessage(), e);
					}
				} catch (JRStopEngineException e) {
					if (JRLog.isError(ERROR_LOG_LEVEL)) {
						JRLog.error(ERROR_LOG_LEVEL, e.getMessage(), e);
					}	
				}
			}
		}
		
	}
	
	/**
	 * find a report engine for rsdobject
	 * @param center
	 * @param rsdObject
	 * @return
	 */
	private JReportEngine findReportEngine(ReportViewCenter center,JetRptObject rsdObject){
		JReportEngine engine=null;
		JetRptReport report=JetRptReport.getReport(rsdObject);
		if (report!=center.getOriReportView()){
			JSubReportEngine[] subengines=center.getAllSubReportEngine();
			for (int i=0;i<subengines.length;i++){
				engine=subengines[i];
				if (report==engine.getReportViewCenter().getOriReportView())
					break;
			}
		}else
			engine=center.getReportViewEngine();
		return engine;
	}
	
	/**
	 * Activate a report sheet.
	 * @param rptSetId
	 * @param rptName
	 * @return
	 */
	@Override
	public ReportRst activeReportSheet(String rptSetId, String rptName){
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.activeReportSheet()..., rptSetId : " + rptSetId + " rptName: " + rptName);
		}
		
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		if (jrEngine == null) {
			// An unknown report set id is reported through a status 3 result rather than thrown.
			JRScheduleException e = new JRScheduleException(250001, new String[]{rptSetId}, null);
			return new ReportRst(rptSetId, rptName, (String)null, 3, e, this);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		rptSet.setCurReportId(rptName);		
		
		String viewName = rptSet.getReport(rptName).getCurViewName();
		JReportEngine reportEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
		ReportViewCenter center = reportEngine.getReportViewCenter();
		// An invalid report is run again. In DHTML pipeline or on-demand mode the stream engine is
		// first allowed to finish, and on-demand also stops layout first, so the rerun does not
		// overlap it.
		if(!center.isReportValid()){
			if (rptSetEngine.isDHTML() && (rptSetEngine.isDhtmlPipeline() || rptSetEngine.isOnDemandReport())){
				JReportEngine engine = rptSetEngine.getReportViewEngine(rptName, viewName);
				if (engine != null){
					JCommunicator communicator = engine.getCommunicator();
					if (communicator != null){
						if (rptSetEngine.isOnDemandReport()){
							engine.stopLayoutOnly();
						}
						communicator.waitStreamEngineFinished();
					}
				}
			}
			clearActionRstWithSubReports(center);
			rptSetEngine.runReport(rptName, viewName);
		}
		
		ReportRst rst = new ReportRst(rptSetId, rptName, viewName, 0, null,
				this);
		Tools.logTrace(6, "End of DesignService.activeReportSheet().");
		return rst;
	}

	/**
	 * Open a report sheet.
	 * @param rptSetId
	 * @param rptNames
	 * @param curIndex
	 * @return
	 */
	public ReportRst openReportSheets(String rptSetId, String[] rptNames, int curIndex, Map rptRTInfo){
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.openReportSheet()..., rptSetId : " + rptSetId + " rptNames: " + Tools.toString(rptNames)
			+ " curIndex: " + curIndex);
		}

		if (rptNames==null||rptNames.length==0){
			if (JRLog.isError(1)){
				JRLog.error(1, "rptNames is null or length is zero.");
			}
			JRScheduleException e = new JRScheduleException(250004);
			return new ReportRst(rptSetId, (String)null, (String)null, 3, e, this);
		}
		// -1 is allowed and keeps the report set's current report. Any other value must index
		// rptNames.
		if (curIndex< -1 || curIndex >= rptNames.length){
			if (JRLog.isError(1)){
				JRLog.error(1, "invalid curIndex, index out of bound.");
			}
			JRScheduleException e = new JRScheduleException(250004);
			return new ReportRst(rptSetId, (String)null, (String)null, 3, e, this);
		}
		
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		if (jrEngine == null) {
			if (JRLog.isError(1)){
				JRLog.error(1, "invalid parameter, code: " + 250001);
			}
			JRScheduleException e = new JRScheduleException(250001, new String[]{rptSetId}, null);
			// Without a valid current index the result has no report name.
			return new ReportRst(rptSetId, curIndex >= 0 ? rptNames[curIndex] : null, (String)null, 3, e, this);
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		ReportSetCenter reportSetCenter = rptSetEngine.getReportSetCenter();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		// The buffer is cloned before prepareParamBuff adds this call's parameters, so that the
		// later key comparison can tell new parameters from old ones.
		Hashtable oldParamBuff=(Hashtable)rptSetEngine.getParamsBuffer().clone();
		String[] oldDSNames=reportSetCenter.getDataSetNames();
		ArrayList presentedDSNames=oldDSNames==null?new ArrayList():new ArrayList(Arrays.asList(oldDSNames));
		// The snapshot is taken before step 1 changes statuses and the current report. It lets a
		// refused or failed afterInitParameter roll those changes back.
		RptSetStatus oldRSStatus = new RptSetStatus(rptSet);
		String curRptName = rptSet.getCurReportId();
		String curViewName = rptSet.getCurReport().getCurViewName();
		
		// Each report starts with only its current view. Later loops read the vector size so that
		// more views would also be handled.
		Vector[] viewNames = new Vector[rptNames.length];
		//1. set status to 0
		for (int i = 0; i < rptNames.length; i++) {			
			viewNames[i] = new Vector();
			JetRptReport rpt = rptSet.getReport(rptNames[i]);
			rpt.setStatus(0);
			String name = rpt.getCurViewName();
			viewNames[i].addElement(name);
			// With curIndex -1 the current report id and view stay as read before the loop.
			if ((curIndex != -1) && (curIndex == i)){
				curRptName = rptNames[i];
				curViewName = name;
				rptSet.setCurReportId(curRptName);
			}
		}
		
		//2.set runtime info
		if (rptRTInfo != null && !rptRTInfo.isEmpty()) {
			Set keys = rptRTInfo.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String rptName = (String) it.next();
				int index = Tools.getIndex(rptName, rptNames);
				if (index >= 0) {
					RuntimeInfo rtInfo = (RuntimeInfo)rptRTInfo.get(rptName);					
					for (int i = 0; i < viewNames[index].size(); i++) {
						rptSetEngine.setRuntimeInfo(rptName, (String)viewNames[index].elementAt(i), new RuntimeInfoAgent(rtInfo, false));
					}
				}
			}
		}

		//3.prepare report engine 
		rptSetEngine.prepareReportEngines(rptNames, viewNames);

		//4.judge if interrupt the runtime process
		try {
			// False from beforeRun ends the open with status 8. Statuses set in step 1 are not
			// restored on this path.
			boolean after = rptSetEngine.beforeRun(rptNames, viewNames, jrEngine);
			if (!after) {
			    ReportRst rst = new ReportRst(rptSetId, curRptName,
						curViewName, 8, null, this);
				return rst;
			}
		} catch(Exception exec) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, exec);
			}
			ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName,
		                                          8, exec,	this);
			return rst;		
		}
		
		//5. init report engines
		try {
			rptSetEngine.preinitEngineAbsolute(rptNames, viewNames);
		} catch (EngingPreinitException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, "a error occurs during preiniting engine.");
			} 
			JRScheduleException e1 = new JRScheduleException(e);
			ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName, -1,
					e1, this);
			return rst;
		} catch (JRScheduleException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, "a error occurs during preiniting engine.");
			}				
			ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName, -1,
						e, this);
			return rst;
		} 
			 
		rptSetEngine.initRunEngineAbsolute(rptNames,viewNames);		
		
		// Every view engine is refreshed into the data set center before getUsedDataSet reads the
		// used data sets.
		for (int  i = 0; i < rptNames.length; i++) {
			for (int j = 0; j < viewNames[i].size(); j++) {
				String viewName = (String)viewNames[i].elementAt(j);
				JReportEngine rptEngine = rptSetEngine.getReportViewEngine(rptNames[i],viewName);
				rptSetEngine.getReportSetCenter().refreshDataSetCenter(rptEngine.getReportViewCenter());
			}
		}
		//interactive
		Vector collection = reportSetCenter.getUsedDataSet(rptNames,viewNames);
		// A null collection is treated as no used data sets, so no data set results are built.
		String[] used = (collection == null) ? new String[0] : (String[]) collection.toArray(new String[0]);	
		HashMap reports = new HashMap();
		for (int i = 0; i < rptNames.length; i++){
			 for (int j = 0; j < viewNames[i].size(); j++) {
			 	String viewName = (String)viewNames[i].elementAt(j);
			 	addLinkedView(reports, rptNames[i], viewName);
			 }
		}
		
		HashMap resultMap = new HashMap();
		if (used.length > 0) {
			ArrayList results = new ArrayList();
			for (int i = 0; i < used.length; i++) {
				// A data set that was not in the set before this call gets a result with type 1
				// and action 0. Known data sets get a result only when an action is needed.
				if (!presentedDSNames.contains(used[i])) {
					results.add(new DataSetActionResult(used[i], 1, 0));
					continue;
				}
				DataSetCenter dsCenter = reportSetCenter.getDataSetCenter(used[i]);
				String msg = null;
				int actionType = 0;
				// An init query takes precedence over a cube query: action 3 for a query, 1 for a
				// cube query. Action 0 adds no result.
				if (dsCenter.needInitQuery()) {
					actionType = 3;
				}else if(dsCenter.needInitCubeQuery()){
					actionType = 1;
				}
				if(actionType != 0)
					results.add(new DataSetActionResult(used[i], 3, actionType));
			}
			if (!results.isEmpty()) {
				DataSetActionResult[] dsResults = (DataSetActionResult[]) results.toArray(new DataSetActionResult[results.size()]);
				ActionRst rst = new ActionRst(curRptName, curViewName, null, dsResults, rptSetEngine.getInfoCenterProvider());
				ReportSetActionResult rsActionResult = rst.getReportSetActionResult();
				// All data set results go into a single entry under the key "0".
				resultMap.put(String.valueOf(0), rsActionResult);				
			}
		}
		Hashtable reportInfo = new Hashtable();
		//5.prepare parameter buffer
		for( int i = 0; i < rptNames.length; i++) {
			// The view vectors are the same objects as in viewNames, keyed by report name.
			reportInfo.put(rptNames[i], viewNames[i]);
		}
		try {
			rptSetEngine.prepareParamBuff(reportInfo);
		} catch (JRScheduleException e) {
			// The view name is null here, unlike the other error results of this method.
			return new ReportRst(rptSetId, curRptName, (String)null, 3, e, this);
		}
		
		//compare the parameters
		Hashtable paramBuff=rptSetEngine.getParamsBuffer();
		// New parameters are detected only by a change in buffer size. The keys missing from the
		// snapshot taken before prepareParamBuff become the new parameters, and each of them stops
		// the run for interaction.
		if (oldParamBuff.size()!=paramBuff.size()){
			//3.extract the newParams
			Hashtable newParams=new Hashtable();
			Vector newParamsV=new Vector();
			for (Enumeration keys =paramBuff.keys();keys.hasMoreElements();){
				String key=(String)keys.nextElement();
				if (!oldParamBuff.containsKey(key)){
					ParamDesc pd=(ParamDesc)paramBuff.get(key);
					newParamsV.addElement(pd);
					newParams.put(key,pd);
				}
			}
			
			Hashtable totalParams = new Hashtable();
			totalParams.putAll(paramBuff);
			//4.init the new params's RTE
			for (int i=0;i<newParamsV.size();i++) 
				rptSetEngine.initParamRuntimeEnv((ParamDesc)newParamsV.elementAt(i));
			
			List paramList = null;
	
			paramList = ObjectLogicFactory.getReportSetLogic().getSortParameters(rptSetEngine.getUniverse(), rptSetEngine.getReportSet(), null, true);
			
						
			//5.create a parameterEnv and return it with a JRInteractionException			
			
			ArrayList selectedParam = new ArrayList();
			ParameterInteractiveModeEnv env=null;
			try {
				// A failure while building the environment returns status 3 with no service, and
				// no break point is stored.
				env = createRelatedParamEnv(newParams, totalParams,  rptSetEngine, rptNames, paramList, selectedParam);
			} catch (JRScheduleException e) {
				ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName,
		                                              3, e, null);
				return rst;
			}
			// The interaction result is returned with status 5 and no service. Steps after
			// parameter setup are not reached on this path.
			int sceneId = nextSceneId();			
			JRInteractionException ex = new JRInteractionException(1, (ParamDesc[])selectedParam.toArray(new ParamDesc[0]), env);
			ex.setSceneId(sceneId);
			BreakPoint breakPoint = new BreakPoint(used, used.length, rptNames, viewNames, curRptName, curViewName,
					resultMap);
			breakPoint.setRptSetId(rptSetId);
			breakPoint.setOriRptSetStatus(oldRSStatus);
			breakPoint.setParameterEnv(env);
			// The break point is kept under the scene id as a string. This is the same id set on
			// the returned JRInteractionException, so the interrupted open can be matched to it
			// later.
			breakPoints.put(String.valueOf(sceneId), breakPoint);
			return new ReportRst(rptSetId, curRptName, curViewName,5, ex, null);
		}
		

		try {
			boolean after = rptSetEngine.afterInitParameter(rptNames, viewNames, jrEngine);
			if (!after) {
				// A refusal from afterInitParameter restores the set's status and returns 9 with
				// no exception. A thrown exception does the same but carries the exception.
				ReportTools.restoreRptSetStatus(rptSet, oldRSStatus);
				 ReportRst rst = new ReportRst(rptSetId, curRptName,
			                                              curViewName, 9, null, this);
				return rst;
			}
		} catch(Exception exc) {			 
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, exc);
			}
			ReportTools.restoreRptSetStatus(rptSet, oldRSStatus);			
			ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName,
		                                          9, exc,	this);
			return rst;
		}		

		//3. transformer running report
		ReportRst rst = null;
		try {
			// A JRScheduleException from runReportWithDataSets becomes status 4, and genDrillPathInfos still
			// runs afterwards.
			rst = runReportWithDataSets(rptSetId, used, 0, rptNames, viewNames, curRptName, curViewName, resultMap);
		} catch (JRScheduleException e) {
			rst = new ReportRst(rptSetId, curRptName, curViewName, 4, e,null);
		}
		genDrillPathInfos(rptSetEngine, rptNames, viewNames);
		
		
		if (JRLog.isTrace(6)) {
			 JRLog.trace(6, "End of DesignService.openReportSheets(), return: " + rst);	
		}		
		
		return rst;
	}

	private ParameterInteractiveModeEnv createRelatedParamEnv(Hashtable newParams, Hashtable totalParams, JRptSetEngine rptSetEngine, String[] rptNames, List paramList, List selectedParam) throws JRScheduleException {
		ParamDesc[] pds = (new ParameterHelper(rptSetEngine)).relateParameters(newParams, totalParams);
		ParamDesc[] sortedParam = ParameterTools.getInstance().sort(pds);	
		// formulaToDel holds every key in totalParams that getUpperCaseNames did not return for
		// the sorted related parameters.
		ArrayList formulaParams = getUpperCaseNames(sortedParam);
		ArrayList formulaToDel = new ArrayList(totalParams.keySet());
		formulaToDel.removeAll(formulaParams);
		// selectedParam receives the sorted parameters that the caller puts into the
		// JRInteractionException.
		if (selectedParam != null)
			selectedParam.addAll(Arrays.asList(sortedParam));
	
			
		// Parameters are passed as the full buffer, so the environment sees old and new ones
		// together.
		return ParameterEnvFactory.createParameterInteractiveModeEnv(rptSetEngine.getEngineEnv().getResourceStore(), rptSetEngine.getUniverse(), totalParams
				, rptSetEngine.getEngineEnv(), rptSetEngine.getDataService(), rptSetEngine.getCatalogKey(), paramList, formulaToDel,
				ConstFmlExecInfoProviderFactory.createProvider(rptSetEngine, rptNames, (String[])formulaParams.toArray(new String[0]), totalParams));			
	}
	
	private ParameterInteractiveModeEnv createParamEnv(List newParams,
			List totalParams, JRptSetEngine rptSetEngine, String[] rptNames,
			List paramList) throws JRScheduleException {
		// totaldel holds the names returned for all parameters minus those returned for the new
		// ones.
		ArrayList formulaNames = getUpperCaseNames((ParamDesc[])newParams.toArray(new ParamDesc[0]));
		ArrayList totaldel = getUpperCaseNames((ParamDesc[])totalParams.toArray(new ParamDesc[0]));
		totaldel.removeAll(formulaNames);

		Hashtable hTotalParams = new Hashtable();
		for(Iterator it = totalParams.iterator(); it.hasNext();) {
			ParamDesc temp = (ParamDesc) it.next();
			// Keys are upper-cased names, so two parameters whose names differ only by case keep
			// the last one seen.
			hTotalParams.put(temp.getName().toUpperCase(), temp);
		}
		return ParameterEnvFactory.createParameterInteractiveModeEnv(rptSetEngine.getEngineEnv().getResourceStore(), rptSetEngine.getUniverse(),
				hTotalParams, rptSetEngine.getEngineEnv(), rptSetEngine.getDataService(), rptSetEngine.getCatalogKey(), 
				paramList, totaldel,
				ConstFmlExecInfoProviderFactory.createProvider(rptSetEngine, rptNames, (String[])formulaNames.toArray(new String[0]), hTotalParams));	
	}
	
	
	public ReportRst openReRunReport(Hashtable params) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.openReRunReport(), params: " + maskSensitiveParams(params));
		}
		
		String saveFileName = (String)params.get("save_file_name");
		String rptSetId = (String)params.get("rpt_set_id");

		// The id must be both non-null and listed in issuedRptSetIds. Otherwise null is returned instead of a
		// ReportRst.
		if (rptSetId == null || !issuedRptSetIds.contains(rptSetId)) {
			if (JRLog.isError(1)) {
				JRLog.error(1, "invalid report set id: " + rptSetId);
			}
			return null;
		}

		// initEngine(params) is called after the id check and before the engine is run.
		initEngine(params);
		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
		
		String diskPath = (String) params.get("rsd_disk_path");
		String serverPath = (String) params.get("rsd_server_path");
		JROAttributes attr = new JROAttributes();
		attr.setDiskPath(diskPath);
		attr.setServerPath(serverPath);

		jrEngine.runReport(saveFileName, attr);
		
		
		// A non-zero engine error code is passed back as the result status along with the thread
		// error.
		if (jrEngine.getEngineErrorCode() != 0) {
			Throwable error = jrEngine.getThreadError();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "errorCode: " + jrEngine.getEngineErrorCode());
				JRLog.trace(6, "Exception: " + error);
				JRLog.trace(6, "status: " + jrEngine.getStatus() + " reason: " + jrEngine.getReason());
				JRLog.trace(6, "The .rsd file isn't opened !");				
			}
			return new ReportRst(rptSetId, (String)null, (String)null, jrEngine.getEngineErrorCode(),
					jrEngine.getThreadError(), null);
		}
		JetRptReportSet reportSet = jrEngine.getRptSetEngine().getReportSet();
		String[] reportViewPair = ReportTools.getCurrentReportName(reportSet);
		String oldRptName=reportViewPair[0];//old report name
		String oldViewName=reportViewPair[1];//old view name
		//the current report is unopen, respond to the client as load success
		if (reportSet.getReport(oldRptName).getStatus() != 0)
		{
			Tools.logTrace(6, "The current report isn't opened in the report set.");
			return new ReportRst(rptSetId, (String)null, (String)null, 0,
					null, null);
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		String[] rptNames = rptSetEngine.getReportNames();
		Vector[] viewNames = new Vector[rptNames.length];
		
		// These view names are gathered before createReportRst and are used only for
		// waitEngineFinished.
		for (int i = 0; i < rptNames.length; i++) {
			viewNames[i] = new Vector();
			String[] vewNms = rptSetEngine.getReportEngine(rptNames[i]).getViewNames();
			for (int j = 0; j < vewNms.length; j++) {
				viewNames[i].addElement(vewNms[j]);
			}
		}
		ReportRst rst = createReportRst(rptSetId, oldRptName, oldViewName);
		
		// Report and view names are read again after createReportRst for genDrillPathInfos.
		String[] curRptNames = rptSetEngine.getReportNames();
		Vector[] curViewNames = new Vector[curRptNames.length];
		for (int i = 0; i < curViewNames.length; i++) {
			curViewNames[i] = new Vector();
			String[] vewNms = rptSetEngine.getReportEngine(curRptNames[i]).getViewNames();
			for (int j = 0; j < vewNms.length; j++) {
				curViewNames[i].addElement(vewNms[j]);
			}				
		}
		genDrillPathInfos(rptSetEngine, curRptNames, curViewNames);
		// waitEngineFinished is skipped in DHTML pipeline and on-demand modes.
		if (!rptSetEngine.isDhtmlPipeline() && !rptSetEngine.isOnDemandReport()){
			waitEngineFinished(rptSetEngine, rptNames, viewNames);
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.openReRunReport(). return:\n: " + rst);
		}		
		return rst;
	}
	

	private ArrayList viewKeys = new ArrayList();

	/**
	 * Opens the bursting .rsd report of an opened report set, using the
	 * providor given in the params.
	 */
	public ReportRst openBurstingRSDReport(Hashtable param) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.openBurstingRSDReport(), params: "
					+ maskSensitiveParams(param));
		RSDBurstingProvidor providor = (RSDBurstingProvidor) param
				.get("bursting_rsd_providor");
		String newRptSetId = (String) param.get("rpt_set_id");

		// an unknown report set id gives no result
		if (newRptSetId == null || !issuedRptSetIds.contains(newRptSetId)) {
			if (JRLog.isError(1))
				JRLog.error(1, "invalid report set id: "
						+ newRptSetId);
			return null;
		}
		initEngine(param);
		JREngine engine = (JREngine) this.jrEngines.get(newRptSetId);
		engine.runPLSReportResult(providor);
		// A non-zero engine error code gives a result with no report or view name, carrying the
		// code and the thread error.
		if (engine.getEngineErrorCode() != 0) {
			Throwable throwable = engine.getThreadError();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "errorCode: " + engine.getEngineErrorCode());
				JRLog.trace(6, "Exception: " + throwable);
				JRLog.trace(6, "status: " + engine.getStatus() + " reason: "
						+ engine.getReason());
				JRLog.trace(6, "The .rsd file isn't opened !");
			}
			return new ReportRst(newRptSetId, null, null,
					engine.getEngineErrorCode(), engine.getThreadError(), null);
		}
		JetRptReportSet reportSet = engine.getRptSetEngine().getReportSet();
		String[] reportAndView = ReportTools.getCurrentReportName(reportSet);

		// get the current report name and view name
		String reportName = reportAndView[0];

		String viewName = reportAndView[1];

		// A current report that is not opened gives a result with error code 0 and no report name.
		if (reportSet.getReport(reportName).getStatus() != REPORT_STATUS_OPENED) {
			Tools
					.logTrace(6,
							"The current report isn't opened in the report set.");
			return new ReportRst(newRptSetId, null, null, 0, null, null);
		} else {
			JRptSetEngine rptSetEngine = engine.getRptSetEngine();
			// collect the view names of each report before the engine listener is added
			String[] reportNames = rptSetEngine.getReportNames();
			Vector[] rptset = new Vector[reportNames.length];

			for (int i = 0; i < reportNames.length; i++) {
				rptset[i] = new Vector();

				JReportEngine rptEngine = rptSetEngine
						.getReportEngine(reportNames[i]);
				String[] viewNames = rptEngine.getViewNames();

				for (int j = 0; j < viewNames.length; j++) {
					rptset[i].addElement(viewNames[j]);
				}
			}

			ReportRst rstInfo = createReportRst(newRptSetId, reportName,
					viewName);

			// The names are collected again after createReportRst, so genDrillPathInfos sees the
			// reports and views as they are after that call. The snapshot taken before the
			// listener is used only by waitEngineFinished.
			String[] priviousReportNames = rptSetEngine.getReportNames();
			Vector[] priviousRptset = new Vector[priviousReportNames.length];

			for (int i = 0; i < priviousRptset.length; i++) {
				priviousRptset[i] = new Vector();

				JReportEngine rptEngine = rptSetEngine
						.getReportEngine(priviousReportNames[i]);
				String[] viewNames = rptEngine.getViewNames();

				for (int j = 0; j < viewNames.length; j++) {
					priviousRptset[i].addElement(viewNames[j]);
				}
			}
			genDrillPathInfos(rptSetEngine, priviousReportNames, priviousRptset);

			// The snapshot taken before the listener is used only when the pipeline is neither
			// DHTML nor on-demand.
			if (!rptSetEngine.isDhtmlPipeline()) {
				if (!rptSetEngine.isOnDemandReport()) {
					waitEngineFinished(rptSetEngine, reportNames, rptset);
				}
			}

			if (JRLog.isTrace(6))
				JRLog
						.trace(6,
								"End of DesignService.openBurstingRSDReport(). return:\n: "
										+ rstInfo);

			return rstInfo;
		}
	}

	/**
	 * Returns the report set id under which the engine is kept, or null.
	 */
	private String findRptSetId(JREngine engine) {
		// Hashtable.contains tests values, so an engine that is not stored skips the key scan. The
		// scan compares with ==, and if the engine is stored under several ids, the first one the
		// enumeration reaches is returned.
		if (jrEngines != null && jrEngines.contains(engine)) {
			Enumeration keys = jrEngines.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (jrEngines.get(key) == engine) {
					return key;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Runs the linked report view; a shared engine is run with the action
	 * results of its link or master-detail info.
	 */
	private void runLinkedReport(String rptSetId, String linkToRptName,
			String linkToViewName, LinkToReportContext contextParam,
			boolean newEngineId) {
		Tools.logTrace(6, "DesignServiceImpl.runReport()...");

		JRptSetEngine rstEngine = ((JREngine) jrEngines.get(rptSetId))
				.getRptSetEngine();
		rstEngine.getReportViewEngine(linkToRptName, linkToViewName)
				.setLinkToReportContext(contextParam);

		// A new engine always runs the view. A shared engine runs it only when its link or
		// master-detail info yields action results.
		if (newEngineId) {
			rstEngine.runReport(linkToRptName, linkToViewName);
		} else {
			ActionHelper helper = new ActionHelper(rstEngine);

			DataContainerActionResult[] dcarArr = null;
			DataSetActionResult[] dsarArr = null;
			// Type 1 uses the link info and type 2 the master-detail info. Any other type leaves
			// both arrays null, so nothing is run.
			if (rstEngine.getType() == 1) {
				LinkInfo linkInfo = rstEngine.getLinkInfo();
				dcarArr = helper.genDataContainerActionResults(linkInfo);
				dsarArr = helper.genDataSetActionResults(linkInfo);
			} else if (rstEngine.getType() == 2) {
				MasterDetailInfo masterInfo = rstEngine.getMasterDetailInfo();
				dcarArr = helper.genDataContainerActionResults(masterInfo);
				dsarArr = helper.genDataSetActionResults(masterInfo);
			}

			// The report runs when either array has at least one entry.
			if (!(dcarArr == null || dcarArr.length == 0)
					|| !(dsarArr == null || dsarArr.length == 0)) {
				ActionRst rst = new ActionRst(linkToRptName, linkToViewName,
						dcarArr, dsarArr, rstEngine.getInfoCenterProvider());
				ReportSetActionResult rsar = rst.getReportSetActionResult();
				HashMap map = new HashMap();
				// The map holds a single action result.
				String resultKey = toResultKey(String.valueOf(0));
				map.put(resultKey, rsar);
				ScheduleHelper sheduleHelper = new ScheduleHelper(rstEngine);
				try {
					sheduleHelper.runReport(linkToRptName, linkToViewName, map);
				} catch (JRSInvalidParameterException e) {
					if (JRLog.isTrace(5))
						JRLog.trace(5, e);
				}
			}
		}

		Tools.logTrace(6, "End of DesignServiceImpl.runReport()...");
	}

	/**
	 * Returns the target component names of the master-detail info, or null.
	 */
	private String[] getTargetCompNames(MasterDetailInfo info) {
		Vector targetCompNames = info.getTargetCompName();
		// The result is null when the info has no target names.
		return targetCompNames == null ? null
				: (String[]) targetCompNames.toArray(new String[targetCompNames.size()]);
	}

	/**
	 * Returns the based area when the area uses the default, else the area.
	 */
	private JetRptArea resolveDefaultArea(JetRptArea area) {
		// The UseDefault property must be a JetBoolean.
		return ((JetBoolean) area.getPropertyByName("UseDefault")).booleanValue()
				? (JetRptArea) area.getBasedArea() : area;
	}

	/**
	 * Opens the report linked from an object of the given report, in a new
	 * engine or in the shared engine of that link.
	 */
	public ReportRst openLinkReport(Hashtable param) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.openLinkReport()..., params = "
					+ maskSensitiveParams(param));
		}

		String rptSetId = (String) param.get("rpt_set_id");
		String rptName = (String) param.get("rpt_name");
		// link_info must be present; getObjectName is called on it without a check.
		ActionWithValueInfo actionValuesInfo = (ActionWithValueInfo) param
				.get("link_info");

		String sourceObj = actionValuesInfo.getObjectName();

		List linkValues = actionValuesInfo.getAvailableValues();

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "####log link report values.");

			// A null value list logs nothing.
			for (int i = 0; linkValues != null && i < linkValues.size(); i++) {
				DbValueComparer dvc = (DbValueComparer) linkValues.get(i);
				DbValue v = dvc.getValue();
				JRLog.trace(6, "col: " + dvc.columnName + " value: " + v
						+ ((v == null) ? "" : " valueHash: " + ((Object) v).hashCode()));
				if ((Object) v instanceof DbChar) {
					DbChar dc = (DbChar) (Object) v;
					JRLog.trace(6, "dbChar.v: "
							+ (dc.value == null ? "##NULL##" : dc.value));
				}
			}
			JRLog.trace(6, "####end log link report values.");
		}

		// find the report engine
		JREngine reportEngine = (JREngine) jrEngines.get(rptSetId);

		ConnectionInfoProvider connInfoProvider = (ConnectionInfoProvider) param
				.get("connection_info_provider");

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "connInfoProvider: " + connInfoProvider);
		}

		// Without a provider in the params, the engine's provider is left unchanged.
		if (connInfoProvider != null)
			reportEngine.setConnectionInfoProvider(connInfoProvider);

		JRptSetEngine rptSetEngine = null;

		String engineKeyword = (String) param
				.get("engine_keyword");
		ReportViewCenter reportViewCenter = null;
		try {
			reportViewCenter = findViewCenterByKeyword(
					getCurViewCenter(rptSetId, rptName), engineKeyword);
		} catch (JRSInvalidParameterException e) {
			// The caught exception is replaced by code 250004, whose single argument joins id,
			// name and keyword with commas, for example "rs1,r1,kw".
			e = new JRSInvalidParameterException(
					250004,
					new String[] { new StringBuffer().append(rptSetId).append(
							",").append(rptName).append(",").append(
							engineKeyword).toString() }, null);
			return new ReportRst(rptSetId, rptName, null,
					3, e, this);
		}

		rptSetEngine = reportViewCenter.getReportViewEngine().getReportSetCenter()
				.getRptSetEngine();
		JetRptReport sourceRpt = null;
		JReportEngine sourceReportEngine = reportViewCenter.getReportViewEngine();
		sourceRpt = sourceReportEngine.getReport();

		// find the link object
		JetRptObject linkToReportObject = (JetRptObject) sourceRpt
				.nameToObject(sourceObj);
		LinkInfo linkInfo = null;

		// An unknown object name gives result code 3 with exception 250010, naming the object.
		if (linkToReportObject != null) {
			linkInfo = new LinkInfo(linkToReportObject);
		} else {
			if (JRLog.isError(2))
				JRLog.error(2, "object of "
						+ sourceObj + " doesn't exist!");
			JRSInvalidParameterException e = new JRSInvalidParameterException(
					250010, new String[] { sourceObj }, null);
			return new ReportRst(rptSetId, rptName, null,
					3, e, this);
		}

		boolean newEngineId = true;
		// share_engine defaults to false when it is absent.
		boolean shareEngine = Tools.parseBoolean(
				(String) param.get("share_engine"), false);
		RuntimeInfoAgent rtiAgent = null;
		Hashtable env = null;
		JREngine thisReportEngine = reportViewCenter
				.getIndependentLinkReportEngine(sourceObj);
		EngineErrorListener[] engineErrorListenerSet = null;
		JetRptReportSet linkedReportSet = null;

		// without a usable shared engine, a new engine is created for the linked report
		if (!shareEngine || thisReportEngine == null
				|| thisReportEngine.getRptSetEngine() == null) {

			JetUUniverse universe = rptSetEngine.getUniverse();

			try {
				String reportPath = rptSetEngine.getReportSet().getPath();

				// A separator is added only when missing, so "/rpt" and "/rpt/" both give
				// "/rpt/a.cls" for the set name "a.cls".
				reportPath = reportPath.endsWith(File.separator) ? reportPath
						: reportPath + File.separator;

				linkedReportSet = ReportTools.loadReportSet(reportPath
						+ linkInfo.getRptSetName(), "", false, universe,
						rptSetEngine.getEngineEnv().getResourceStore()
								.getMemoryStore());

				List list = linkedReportSet.getReports().getChildren();
				DataContainerConvertor convertor = DataContainerConvertor
						.getConvertInstant();
				// Only report children of the report set are converted.
				for (int i = 0; i < list.size(); i++) {
					JetObject obj = (JetObject) list.get(i);
					if (obj instanceof JetRptReport) {
						convertor.doConvertDataContainerInReport(universe,
								(JetRptReport) obj);
					}
				}

			} catch (ResourceNotFoundException e) {
				// When the linked report set fails to load, the result is null, not a ReportRst
				// carrying the error.
				if (JRLog.isError(1))
					JRLog.error(1, "", e);
				if (JRLog.isTrace(4)) {
					JRLog.trace(4, e);
				}
				return null;
			} catch (ResourceLoadException e) {
				if (JRLog.isError(1))
					JRLog.error(1, "", e);
				if (JRLog.isTrace(4)) {
					JRLog.trace(4, e);
				}
				return null;
			} catch (ReadFailureException e) {
				if (JRLog.isError(1))
					JRLog.error(1, "", e);
				if (JRLog.isTrace(4)) {
					JRLog.trace(4, e);
				}
				return null;
			}

			RuntimeInfo runtimeInfo = (RuntimeInfo) param
					.get("runtime_info");
			// a new report set id for the linked report
			rptSetId = getReportId();
			env = new Hashtable();
			if (connInfoProvider != null) {
				env.put("connection_info_provider",
						connInfoProvider);
			}
			String rptSetServerPath;
			if ((rptSetServerPath = (String) param
					.get("rpt_set_server_path")) != null) {
				env.put("rpt_set_server_path", rptSetServerPath);
			}
			ExternalEnv extEnv = (ExternalEnv) param
					.get("external_env");
			if (extEnv != null) {
				env.put("external_env", extEnv);
			}
			JetRptReport linkedRptReport = linkedReportSet.getReport(linkInfo
					.getRptName(linkedReportSet));
			// transmit the properties of the source report to the linked report
			LinkTransmissionToolkit.doPropetyTransmission(linkInfo
					.getPropertyTransmission(), sourceRpt,
					new PropValueProviderImpl(reportViewCenter), linkedRptReport, true);

			engineErrorListenerSet = (EngineErrorListener[]) param
					.get("engine_error_listener");
			if (engineErrorListenerSet != null)
				env.put("engine_error_listener",
						engineErrorListenerSet);

			rtiAgent = new RuntimeInfoAgent(runtimeInfo, false);
			thisReportEngine = EngineManager.createLinkedReportEngine(
					linkedReportSet, sourceReportEngine, sourceObj, rtiAgent,
					env, true);
			// The result is also null when no linked engine could be created.
			if (thisReportEngine == null) {
				if (JRLog.isError(1))
					JRLog.error(1,
							"failed to create link report engine.");
				if (JRLog.isTrace(4)) {
					JRLog.trace(4,
							"failed to create link report engine.");
				}
				return null;
			}

			// The engine is registered before it is run, because runLinkedReport looks the engine up
			// by rptSetId in this table.
			jrEngines.put(rptSetId, thisReportEngine);

			thisReportEngine.setReportName(linkInfo.getRptSetName());
		} else {
			newEngineId = false;
			linkedReportSet = thisReportEngine.getRptSetEngine().getReportSet();
			// For a shared engine, the id comes from a reverse lookup over jrEngines by
			// engine identity.
			rptSetId = findRptSetId(thisReportEngine);
		}

		String linkToRptName = linkInfo.getRptName(linkedReportSet);
		String linkToViewName = linkInfo.getViewName(linkedReportSet);

		// set this linkToReport rpt name
		String[] rptNames = { linkToRptName };
		// Names and view vectors are paired by index. Here each holds one entry for the linked
		// report and its view.
		Vector[] viewVector = { new Vector() };
		// just add one linked view
		viewVector[0].addElement(linkToViewName);

		LinkReportContext contextParam = null;
		Throwable jrCheckedEx = null;

		try {
			// The context is built from the source engine's parameter buffer and universe, not
			// from those of the linked engine.
			contextParam = new LinkReportContext(linkInfo, actionValuesInfo
					.getAvailableValues(),
					rptSetEngine.getParamsBuffer(), rptSetEngine.getUniverse());
		} catch (JRScheduleException e1) {
			return new ReportRst(rptSetId, linkToRptName, linkToViewName,
					3, e1, this);
		}

		// only the linked report and view are shown, the others are hidden
		String[] linkedReportSetRptNames = linkedReportSet.getAllReportsName();
		for (int i = 0; i < linkedReportSetRptNames.length; i++) {
			String[] viewNames = linkedReportSet
					.getAllRptViewNames(linkedReportSetRptNames[i]);
			JetRptReport report = linkedReportSet.getReport(
					linkedReportSetRptNames[i]);

			// Names are compared exactly. Only the linked report and view get status 0, and all
			// the others get 1.
			if (linkToRptName.equals(linkedReportSetRptNames[i])) {
				report.setStatus(0);
			} else {
				report.setStatus(1);
			}

			for (int j = 0; j < viewNames.length; j++) {
				JetRptView view = report.getViewObject(viewNames[j]);

				if (linkToViewName.equals(viewNames[j])) {
					view.setStatus(0);
				} else {
					view.setStatus(1);
				}
			}
		}

		// set the starting report
		if (!Tools.equals(linkToRptName, linkedReportSet.getCurReportId())) {
			linkedReportSet.setCurReportId(linkToRptName);
		}

		ParamDesc[] defaultParams = null;
		if (newEngineId) {
			// the interactive parameters of the linked report
			JRptSetEngine rptSetEngineLinkedRpt = thisReportEngine
					.getRptSetEngine();
			defaultParams = rptSetEngineLinkedRpt.getInteractParameters();

			if (defaultParams != null && defaultParams.length > 0) {
				boolean[] defaultParamHided = new boolean[defaultParams.length];
				for (int i = 0; i < defaultParamHided.length; i++) {
					defaultParamHided[i] = false;
				}

				List paramCurSession = linkInfo.getParamLinks();

				if (paramCurSession != null && paramCurSession.size() > 0) {
					for (int j = 0; j < paramCurSession.size(); j++) {
						// parameters given by the link are not asked for
						String paramName = ((JetRptParamLink) paramCurSession
								.get(j)).sNSubColumn;
						paramName = paramName.toUpperCase();
						// Each param link hides only the first interactive parameter whose name
						// matches, ignoring case.
						for (int k = 0; k < defaultParamHided.length; k++) {
							if (paramName
									.equalsIgnoreCase(defaultParams[k].getName())) {
								defaultParamHided[k] = true;
								break;
							}
						}
					}
				}

				// The parameters that are still asked for keep their original order.
				Vector v = new Vector();
				for (int i = 0; i < defaultParams.length; i++) {
					if (!defaultParamHided[i]) {
						v.addElement(defaultParams[i]);
					}
				}

				defaultParams = (ParamDesc[]) v
						.toArray(new ParamDesc[v.size()]);

				try {
					// The link context is applied before the remaining parameters are collected. A
					// rejected value gives code 3 with exception 220014.
					applyLinkedParamValues(rptSetEngineLinkedRpt, linkToRptName,
							linkToViewName, contextParam);
				} catch (InvalidParameterException e) {
					return new ReportRst(rptSetId, linkToRptName,
							linkToViewName, 3,
							new JRScheduleException(220014, e), null);
				}

				// defaultParams is never null here, so only its length decides. When every
				// interactive parameter is supplied by a param link, nothing is left to ask for,
				// and the report is run further down like any other.
				if (defaultParams != null && defaultParams.length > 0) {
					ParamDesc[] visibleParams = rptSetEngineLinkedRpt
							.getAllParameters(defaultParams);
					Vector allParams = rptSetEngineLinkedRpt.getParameters();
					// The session index serves both as the scene id of the interaction exception
					// and, as a string, as the key of the break point. A later call can then find
					// the pending link report.
					int sessionIndex = nextSceneId();

					Hashtable interactPramsCollection = new Hashtable();
					Hashtable all = new Hashtable();

					// Names are stored upper-cased, so lookups in both tables are
					// case-insensitive.
					for (int i = 0; i < allParams.size(); i++) {
						ParamDesc paramDesc = (ParamDesc) allParams.get(i);
						interactPramsCollection.put(paramDesc.getName()
								.toUpperCase(), paramDesc);
					}

					for (int i = 0; i < visibleParams.length; i++) {
						all.put(visibleParams[i].getName().toUpperCase(),
								visibleParams[i]);
					}

					List sortParam = ObjectLogicFactory.getReportSetLogic()
							.getSortParameters(rptSetEngineLinkedRpt.getUniverse(),
									rptSetEngineLinkedRpt.getReportSet(), null, true);

					ArrayList sortGroups = new ArrayList();
					ParameterInteractiveModeEnv pime = null;
					try {
						pime = createRelatedParamEnv(all, interactPramsCollection, rptSetEngineLinkedRpt,
								rptNames, sortParam, sortGroups);
					} catch (JRScheduleException e) {
						return new ReportRst(rptSetId, linkToRptName,
								linkToViewName, 3, e, null);
					}

					JRInteractionException interactEx = new JRInteractionException(
							1,
							sortGroups.toArray(new ParamDesc[0]), pime);

					interactEx.setSceneId(sessionIndex);

					String[] lackedDataSetNames = toStringArray(rptSetEngineLinkedRpt
							.getAllDataSetName());

					Vector vector = new Vector();
					vector.addElement(linkToViewName);

					BreakPoint breakPoint = new BreakPoint(lackedDataSetNames,
							0, new String[] {linkToRptName},
							new Vector[] {vector}, linkToRptName, linkToViewName, null);

					breakPoint.setRptSetId(rptSetId);

					breakPoint.setLinkReportInfo(linkInfo, actionValuesInfo);

					this.breakPoints.put(String.valueOf(sessionIndex), breakPoint);

					Tools.logTrace(6,
							"need parameter for link report, link rpt set id: "
									+ rptSetId);

					// Code 5 means parameters are needed. The linked report has not been run yet.
					return new ReportRst(rptSetId, linkToRptName,
							linkToViewName, 5,
							interactEx, this);
				}
			}
		} else {
			// for shared engine case
			JRptSetEngine rptSetEngineLinkedRpt = thisReportEngine
					.getRptSetEngine();

			try {
				applyLinkedParamValues(rptSetEngineLinkedRpt, linkToRptName,
						linkToViewName, contextParam);
			} catch (InvalidParameterException e) {
				return new ReportRst(rptSetId, linkToRptName, linkToViewName,
						3, new JRScheduleException(220014,
								e), null);
			}
		}

		runLinkedReport(rptSetId, linkToRptName, linkToViewName, contextParam,
				newEngineId);

		// A thread error is only logged. The returned code comes from the linked report's own
		// error code.
		if (thisReportEngine.getThreadError() != null) {
			if (JRLog.isError(1))
				JRLog.error(1, "", thisReportEngine
						.getThreadError());
			if (JRLog.isError(1))
				JRLog.error(1, "run report failed.");
		}

		int errorCode = thisReportEngine.getEngineErrorCode(linkToRptName);

		if (errorCode != 0) {
			jrCheckedEx = getEngineThreadError(rptSetId, linkToRptName,
					linkToViewName);
		} else {
			jrCheckedEx = null;
		}

		// Only the linked report and view are passed on.
		genDrillPathInfos(thisReportEngine.getRptSetEngine(), rptNames, viewVector);
		ReportRst rst_ = new ReportRst(rptSetId, linkToRptName, linkToViewName,
				errorCode, jrCheckedEx, this);
		Tools.logTrace(6, "End of DesignService.openLinkReport(), return: "
				+ rst_);
		return rst_;
	}

	
	

	
	/**
	 * Apply the linked parameter values to the parameters of the given engine and
	 * re-initialize the report view when any value was set.
	 */
	private void applyLinkedParamValues(JRptSetEngine engine, String rptName, String viewName, LinkToReportContext context)
			throws InvalidParameterException
	{
		Vector parameters = engine.getParameters();
		// A null parameter list gives an empty array, so no link is applied and nothing is re-run.
		ParamDesc[] descs = parameters == null ? new ParamDesc[0] : (ParamDesc[])parameters.toArray(new ParamDesc[0]);
		boolean changed = false;
		// Only type 1 engines take linked values. Type 2 engines and any other type leave the
		// parameters untouched.
		if(engine.getType() == 1)
		{
			List paramLinks = context.getParamLinks();
			if(paramLinks != null && paramLinks.size() > 0)
			{
				for(int i = 0; i < descs.length; i++)
				{
					for(Object item : paramLinks)
					{
						LinkValueEntry entry = (LinkValueEntry)item;
						// Parameter names match link mapping names case-insensitively, and the
						// break below means only the first matching link is applied to each
						// parameter.
						if(!descs[i].getName().equalsIgnoreCase(entry.getColumnAttributes().getMappingName()))
						{
							continue;
						}
						DbValue value = entry.getValue();
						if(value != null)
						{
							// The value is cloned so the parameter does not hold the same DbValue
							// object as the link entry.
							DbValue valueCopy = (DbValue)value.clone();
							if(JRLog.isTrace(6))
							{
								JRLog.trace(6, "####log set param value. dbv: " + valueCopy.hashCode());
								if((Object)valueCopy instanceof DbChar)
								{
									DbChar dbChar = (DbChar)(Object)valueCopy;
									JRLog.trace(6, "vc: " + dbChar.hashCode());
									JRLog.trace(6, "dbChar.v: " + (dbChar.value == null ? "##NULL##" : dbChar.value));
								}
							}
							// A value the parameter rejects is logged and skipped, and it does not
							// count as a change.
							try
							{
								setParamValue(descs[i], valueCopy, engine.getLocale());
								changed = true;
							}catch(InvalidParameterException e)
							{
								Tools.logTrace(4, e);
							}
						}else
						{
							ParamDesc paramDesc = entry.getParamDesc();
							if(descs[i].isMultipleValue())
							{
								descs[i].setAllSelected(paramDesc.isAllSelected());
							}
							descs[i].set(paramDesc.getValue());
							changed = true;
						}
						break;
					}
				}
			}
		}else if(engine.getType() == 2)
		{
		}
		// The view is re-initialized and the data set center refreshed only when at least one
		// parameter was actually set.
		if(changed)
		{
			JReportEngine reportViewEngine = engine.getReportViewEngine(rptName, viewName);
			reportViewEngine.initRun();
			engine.getReportSetCenter().refreshDataSetCenter(reportViewEngine.getReportViewCenter());
		}
	}
	
	/**
	 * Set the value to the parameter, wrapping it into an array for multiple value parameters.
	 */
	private void setParamValue(ParamDesc desc, DbValue value, Locale locale) throws InvalidParameterException
	{
		Object paramValue = value;
		// A multiple value parameter needs an array. A single value, for example 5, is wrapped as
		// the one-element array [5], while a value that is already an fArray is passed through
		// unchanged.
		if(desc.isMultipleValue() && !((Object)value instanceof fArray))
		{
			fArray array = fArray.getInstance(desc.getInfo().getDataType(), desc.getColDesc());
			DbValue[] values = new DbValue[1];
			values[0] = value;
			array.set(values);
			paramValue = array;
		}
		desc.setValue((DbValue)paramValue, locale);
	}
	
	public ReportRst openDetailReport(Hashtable params)
	{
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.openDetailReport()..., params = " + maskSensitiveParams(params));
		}
		String rptSetId = (String)params.get("rpt_set_id");
		String rptName = (String)params.get("rpt_name");
		LinkRecordInfo linkRecordInfo = (LinkRecordInfo)params.get("link_info");
		String engineId = (String)params.get("engine_keyword");
		String viewName = findCurViewName(rptSetId, rptName);
		String fieldName = linkRecordInfo.getObjectName();
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "rptSetId: " + rptSetId + " rptName: " + rptName + " viewName: " + viewName + " objectName: " + fieldName);
		}
		
		// get parent engine.
		JREngine parentEngine = (JREngine)jrEngines.get(rptSetId);
		JRptSetEngine rptSetEngine = parentEngine.getRptSetEngine();
		JReportEngine curRptEngine = rptSetEngine.getReportViewEngine(rptName, rptSetEngine.getReportSet().getReport(rptName).getCurViewName());
		
		JReportEngine parentRptEngine = null;
		try
		{
			// An engine id the view center does not know gives a result with status 3, carrying
			// the ids joined by commas.
			parentRptEngine = curRptEngine.getReportViewCenter().getRptViewEngine(engineId);
		}catch(JRSInvalidParameterException e)
		{
			JRSInvalidParameterException wrappedEx = new JRSInvalidParameterException(250004,
					new String[]{rptSetId + "," + rptName + "," + engineId}, null);
			return new ReportRst(rptSetId, rptName, null, 3, wrappedEx, this);
		}
		JRptSetEngine parentRptSetEngine = parentRptEngine.getRptSetEngine();
		
		// get current object
		JetRptObject curObject = (JetRptObject)parentEngine.getRptSetEngine().getReportViewEngine(rptName, viewName).getReport().nameToObject(fieldName);
		
		// prepare master detail info
		MasterDetailInfo masterDetailInfo = null;
		// If the master detail info cannot be built, the error is logged and null is returned.
		try
		{
			masterDetailInfo = new MasterDetailInfo(curObject);
		}catch(JRScheduleException e)
		{
			if(JRLog.isError(1))
			{
				JRLog.error(1, "", e);
			}
			return null;		
		}
		masterDetailInfo.setParentQueryDCName(parentRptEngine.getReportViewCenter().getQueryDataContainer(curObject).getInstName());
		JRecord filterRecord = linkRecordInfo.getRecord();
		DetailReportContext context = new DetailReportContext(masterDetailInfo, filterRecord);
		// For an area, the detail engine key becomes the instance name of the object returned by
		// resolveDefaultArea, not the object name.
		if(curObject instanceof JetRptArea)
		{
			fieldName = resolveDefaultArea((JetRptArea)curObject).getInstName();
		}
		
		JetRptReportSet detailRptSet = null;
		boolean bFlag;
		String detailRptSetId;
		
		// reuse the detail engine if it already exists, otherwise create it.
		JREngine detailReportEngine = parentRptSetEngine.getReportSetCenter().getReportViewCenter(rptName, viewName).getDetailReportEngine(fieldName);
		// An existing detail engine is reused only if it still has a report set engine. bFlag
		// stays false in that case, which skips parameter prompting and re-initialization further
		// down.
		if(detailReportEngine != null && detailReportEngine.getRptSetEngine() != null)
		{
			bFlag = false;
			detailRptSet = detailReportEngine.getRptSetEngine().getReportSet();
			detailRptSetId = findRptSetId(detailReportEngine);
		}else
		{
			bFlag = true;
			// first load the given report set file into memory.
			try
			{
				JetUUniverse universe = parentRptSetEngine.getUniverse();				
				
				String realPath = (String)params.get("real_path");	
				// The path must end with a separator before the file name is appended, for example
				// "/rpt" becomes "/rpt/" on Unix.
				if(!realPath.endsWith(File.separator))
				{
					realPath = realPath + File.separator;
				}
				
				detailRptSet = ReportTools.loadReportSet(realPath + masterDetailInfo.getDetailRptSetName(), "", false, universe, parentRptSetEngine.getEngineEnv().getResourceStore().getMemoryStore());
				
				// loop all reports and convert the data container.
				List reportList = detailRptSet.getReports().getChildren();
				DataContainerConvertor convertor = DataContainerConvertor.getConvertInstant();
				// Only report children get their data containers converted; other children of the
				// reports node are left alone.
				for(int i = 0; i < reportList.size(); i++)
				{
					JetObject obj = (JetObject)reportList.get(i);
					if(obj instanceof JetRptReport)
					{
						convertor.doConvertDataContainerInReport(universe, (JetRptReport)obj);
					}
				}				
			}catch (ResourceNotFoundException e)
			{
				if(JRLog.isError(1))
				{
					JRLog.error(1, "", e);
				}
				if(JRLog.isTrace(4))
				{
					JRLog.trace(4, e);
				}
				return null;
			}catch(ResourceLoadException e)
			{
				if(JRLog.isError(1))
				{
					JRLog.error(1, "", e);
				}
				if(JRLog.isTrace(4))
				{
					JRLog.trace(4, e);
				}
				return null;
			}catch(ReadFailureException e)
			{
				if(JRLog.isError(1))
				{
					JRLog.error(1, "", e);
				}
				if(JRLog.isTrace(4))
				{
					JRLog.trace(4, e);
				}
				return null;
			}
			// get the report id.
			detailRptSetId = getReportId();	
			detailReportEngine = EngineManager.createDetailReportEngine(detailRptSet, parentRptEngine, fieldName, masterDetailInfo, params);
			if(detailReportEngine == null)
			{
				return null;
			}
			detailReportEngine.setReportName(masterDetailInfo.getDetailRptSetName());
			
			// The new engine is registered under its new id so later calls can look it up by that
			// id.
			jrEngines.put(detailRptSetId, detailReportEngine);
		}
		
		// get detail report view info.
		String dr = masterDetailInfo.getDetailRptName();
		// An empty or missing detail report name falls back to the set's current report. It is
		// written back so every later getter returns the resolved name.
		if(masterDetailInfo.getDetailRptName() == null || masterDetailInfo.getDetailRptName().equals(""))
		{
			dr = detailRptSet.getCurReportId();
			masterDetailInfo.setDetailRptName(dr);
		}
			
		String dv = masterDetailInfo.getDetailViewName();
		// In the same way, an empty view name falls back to the current view of the resolved
		// report.
		if(masterDetailInfo.getDetailViewName() == null || masterDetailInfo.getDetailViewName().equals(""))
		{
			dv = detailRptSet.getReport(masterDetailInfo.getDetailRptName()).getCurViewName();
			masterDetailInfo.setDetailViewName(dv);
		}
			
		// find current report and view
		if(!Tools.equals(dr, detailRptSet.getCurReportId()))
		{
			String[] allRptNames = detailRptSet.getAllReportsName();
			for(int i = 0; i < allRptNames.length; i++)
			{
				String[] rptViews = detailRptSet.getAllRptViewNames(allRptNames[i]);
				JetRptReport rptObj = detailRptSet.getReport(allRptNames[i]);
				if(dr.equals(allRptNames[i]))
				{
					rptObj.setStatus(0);
				}else
				{
					rptObj.setStatus(1);
				}
				for(int j = 0; j < rptViews.length; j++)
				{
					JetRptView viewObj = rptObj.getViewObject(rptViews[j]);
					if(dv.equals(rptViews[j]))
					{
						viewObj.setStatus(0);
					}else
					{
						viewObj.setStatus(1);
					}
				}
			}
			
			detailRptSet.setCurReportId(dr);
		}
		
		JRptSetEngine detailRptSetEngine = detailReportEngine.getRptSetEngine();
		JReportEngine curDetailEngine = detailRptSetEngine.getReportViewEngine(masterDetailInfo.getDetailRptName()
				, masterDetailInfo.getDetailViewName());
		ReportViewCenter rptViewCenter = curDetailEngine.getReportViewCenter();
			
		// get parent field
		fieldName = linkRecordInfo.getObjectName();
		curObject = (JetRptObject)parentRptEngine.getReport().nameToObject(fieldName);
		// get query data container.
		IDataContainer dc = parentRptEngine.getReportViewCenter().getQueryDataContainer(curObject);		
		ActiveMastDetailExecutor masterExecutor = null;
		try
		{
			masterExecutor = MasterDetailAPITools.createActiveExecutor(DataHelper.getGroupTrees(parentRptEngine, curObject)
				, linkRecordInfo.getGroupTreeIndex(), linkRecordInfo.getGroupNodeIndex(), curObject, dc
				, linkRecordInfo.getRecord(), parentRptSetEngine.getEngineEnv().getResourceStore());
		}catch(JRStopEngineException e)
		{
			return new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), -1, new JRScheduleException(220042, e), null);
		}catch(JRScheduleException e)
		{
			return new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), -1, e, null);
		}
		rptViewCenter.setMasterExecutor(masterExecutor);
		rptViewCenter.setSyncStatus(1);
			
		// get all parameters
		if(bFlag)
		{
			// only the interactive parameters which are not in the detail parameters list
			ParamDesc[] inTrParameters = detailRptSetEngine.getInteractParameters();
			ParamDesc[] parameters = null;
			List parametersList = null;
			Vector parametersInDetail = masterDetailInfo.getParaInDetail();
			parametersList = new Vector<ParamDesc>();
			for (int i = 0; i < inTrParameters.length; i++) {
				// The detail parameter list is searched with upper-cased names, so it must hold
				// upper-case names to exclude anything.
				if (parametersInDetail.indexOf(inTrParameters[i].getName().toUpperCase()) == -1)
					parametersList.add(inTrParameters[i]);
			}
			parameters = new ParamDesc[parametersList.size()];
			for(int i = 0;i<parametersList.size();i++){
				parameters[i] = (ParamDesc) parametersList.get(i);
			}
			// parameters is never null at this point; only an empty array skips the prompt.
			if(parameters != null && parameters .length > 0)
			{
				ParameterInteractiveModeEnv env = null;
				parameters = detailRptSetEngine.getAllParameters(parameters);
				
				Vector parameterArray = detailRptSetEngine.getParameters();
				// The id is used both as the scene id of the exception and, as a string, as the
				// key of the stored break point.
				int id = nextSceneId();
				
				// Both maps are keyed by upper-case name, so parameter names differing only in
				// case overwrite one another.
				Hashtable allParametersMap = new Hashtable();
				Hashtable paramMap = new Hashtable();
				for(int i = 0; i < parameterArray.size(); i++)
				{
					ParamDesc paramDesc = (ParamDesc)parameterArray.get(i);
					allParametersMap.put(paramDesc.getName().toUpperCase(), paramDesc);
				}
				for(int i = 0; i < parameters.length; i++)
				{
					paramMap.put(parameters[i].getName().toUpperCase(), parameters[i]);
				}
				List resultParams = new ArrayList();
				try
				{
					env = createRelatedParamEnv(paramMap, allParametersMap, detailRptSetEngine, new String[]{masterDetailInfo.getDetailRptName()}, null, resultParams);
				}catch(JRScheduleException e)
				{
					return new ReportRst(rptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), 3, e, null);
				}
				
				JRInteractionException ex = new JRInteractionException(1, 
						(ParamDesc[])resultParams.toArray(new ParamDesc[0]), env);
				ex.setSceneId(id);
				
				String[] rpts = toStringArray(detailRptSetEngine.getAllDataSetName());
				Vector[] rptViews = new Vector[1];
				Vector rptView = new Vector();
				rptView.addElement(masterDetailInfo.getDetailViewName());
				rptViews[0] = rptView;
				BreakPoint bkPoint = new BreakPoint(rpts, 0, new String[]{masterDetailInfo.getDetailRptName()}, rptViews, 
						masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), null);
				
				bkPoint.setRptSetId(detailRptSetId);	// record the report set id and linked report info.
				bkPoint.setLinkRecordInfo(linkRecordInfo);
				breakPoints.put(String.valueOf(id), bkPoint);				
				// Status 5 returns the parameters still to be supplied, without running the
				// report. The break point stored under the scene id keeps the report set id and
				// link record.
				return new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), 5, ex, this);
			}
		}
		
		// refresh filter
		masterExecutor.current();
		
		// set parameters.
		Map paramValues = context.getParamValues();
		if(paramValues != null && !paramValues.isEmpty())
		{
			try
			{
				detailRptSetEngine.setParamValues(paramValues);
			}catch(JRScheduleException e)
			{
				return new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), -1, e, null);
			}
			
			// Only a new engine is re-initialized after its parameters are set; a reused engine
			// keeps its current run state.
			if(bFlag)
			{
				curDetailEngine.initRun();
				detailRptSetEngine.getReportSetCenter().refreshDataSetCenter(curDetailEngine.getReportViewCenter());
			}
		}
		
		String[] rptNames = new String[]{masterDetailInfo.getDetailRptName()};
		Vector[] rptViews = new Vector[1];
		rptViews[0] = new Vector();
		rptViews[0].addElement(masterDetailInfo.getDetailViewName());
		
		// run
		runLinkedReport(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), context, bFlag);
		
		// set run result.
		Throwable th = null;
		// A thread error is only logged. The result code below still comes from the engine error
		// code.
		if(detailReportEngine.getThreadError() != null)
		{
			if(JRLog.isError(1))
			{
				JRLog.error(1, "", detailReportEngine.getThreadError());
				JRLog.error(1, "run report failed.");
			}
		}
		Tools.logTrace(6, "run report ok");
		
		// prepare the return value
		int result = detailReportEngine.getEngineErrorCode(masterDetailInfo.getDetailRptName());
		// Only a non-zero error code puts a throwable into the result.
		if(result != 0)
		{
			th = getEngineThreadError(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName());
		}
		ReportViewCenter curRptCenter = detailReportEngine.getRptSetEngine().getReportViewEngine(
				masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName()).getReportViewCenter();
		// The master detail state is stored on the view center that matches the resolved report
		// and view names.
		curRptCenter.setMasterDetailInfo(masterDetailInfo);
		curRptCenter.setLinkRecordInfo(linkRecordInfo);
		curRptCenter.setSyncStatus(1);
		curRptCenter.setMasterExecutor(masterExecutor);
		
		genDrillPathInfos(detailReportEngine.getRptSetEngine(), rptNames, rptViews);
		ReportRst rst = new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), 
				masterDetailInfo.getDetailViewName(), result, th, this);
		Tools.logTrace(6, "End of DesignService.openDetailReport(), return: " + rst);
		return rst;
	}
	
	/**
	 * Change the Enumeration to the String array.
	 * @param enu
	 */
	private String[] toStringArray(Enumeration enu)
	{
		Vector v = new Vector();
		while(enu.hasMoreElements())
		{
			v.addElement(enu.nextElement());
		}
		// Every element of the enumeration must be a String, or toArray throws
		// ArrayStoreException.
		return (String[])v.toArray(new String[0]);
	}
	
	/**
	 * Get all parameter interactive mode environment from the given report set engine.
	 * @param engineKeyword engine keyword
	 * @return map including all parameter interactive modes. Map: key: [String]: report name; value: [ParameterInteractiveEnv].
	 */
	public Map getParameterInteractiveModeEnvs(String engineKeyword) throws JRSInvalidParameterException 
	{
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignServiceImpl.getParameterInteractiveModeEnvs()..., rptSetId: " + engineKeyword);
		}
		Map result = new HashMap();// key: report name, value: [ParameterInteractiveModeEnv]
		JREngine parentEngine = (JREngine)jrEngines.get(engineKeyword);
		JRptSetEngine rptSetEngine = parentEngine.getRptSetEngine();
		rptSetEngine.getReportSetCenter();
		
		// Environments are built only when the engine has buffered parameter values; otherwise the
		// returned map is empty.
		Hashtable paramBuff = rptSetEngine.getParamsBuffer();
		Tools.logTrace(6, "paramBuff: "+paramBuff);
		if(paramBuff != null && !paramBuff.isEmpty())
		{
			JetUUniverse universe = rptSetEngine.getUniverse();
			
			List superDimensions = getUpperCaseSortedParamNames(universe, rptSetEngine.getReportSet());
			
			String[] names = rptSetEngine.getReportNames();
			for(int i = 0; i < names.length; i++)
			{
				String[] paramNames = rptSetEngine.getParametersInRpt(names[i]);// only contains current parameter values
				// Reports without parameters get no entry in the result.
				if(paramNames == null || paramNames.length == 0)
				{
					continue;
				}
			
				Hashtable subParams = new Hashtable();
				for(int j = 0; j < paramNames.length; j++)
				{
					// Each name must be present in the buffer, since a Hashtable rejects null
					// values.
					subParams.put(paramNames[j], paramBuff.get(paramNames[j]));
				}
				ResourceStore resourceStore = rptSetEngine.getEngineEnv().getResourceStore();
				ParameterInteractiveModeEnv env;
				try {
					env = ParameterEnvFactory.createParameterInteractiveModeEnv(resourceStore, universe, 
							subParams, 
							rptSetEngine.getEngineEnv(), 
							rptSetEngine.getDataService(), 
							rptSetEngine.getCatalogKey(),
							superDimensions, null,
							ConstFmlExecInfoProviderFactory.createProvider(rptSetEngine, names, (String[])subParams.
									keySet().toArray(new String[0]), subParams));
					result.put(names[i], env);
				} catch (JRScheduleException e) {
					if(JRLog.isTrace(4))
					{
						JRLog.trace(4,"There is error occurs when build ParameterInteractiveModeEnv for report: " + names[i]);
						JRLog.trace(4, e);
					}
				}
			}
		}
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "End DesignServiceImpl.getParameterInteractiveModeEnvs()..., return: " + result);
		}
		return result;
		
	}
	
	/**
	 * Get the sorted parameter names of the report set, in upper case.
	 * @param universe
	 * @param reportSet
	 * @return
	 */
	private List getUpperCaseSortedParamNames(JetUUniverse universe, JetRptReportSet reportSet)
	{
		List allDimensions = ObjectLogicFactory.getReportSetLogic().getSortParameters(universe, reportSet, null, true);
		if(allDimensions != null && !allDimensions.isEmpty())
		{
			int i = allDimensions.size();
			// The list is walked from the end and each entry is replaced in place, which keeps the
			// order. For example "Region" becomes "REGION".
			while(i-- > 0)
			{
				String name = ((String)allDimensions.get(i)).toUpperCase();
				allDimensions.remove(i);
				allDimensions.add(i, name);
			}
		}
		return allDimensions;
	}
	/**
	 * order alm by prini
	 * @param alm
	 * @param prini
	 */
	private void sortByOrder(List alm, List prini) {
		if (alm != null && !alm.isEmpty() && prini != null && (!prini.isEmpty())) {
			// The list is sorted in place. Collections.sort is stable, so entries missing from
			// prini keep their relative order at the end.
			Collections.sort(alm, new OrderParamComparator(prini));
			for (int i = 0; i < prini.size(); i++) {
				String prinistr = (String) prini.get(i);

			}
		}
	}

	private class OrderParamComparator implements Comparator {
		private List order;

		private OrderParamComparator(List prini) {
			order = prini;
		}

		public int compare(Object arg0, Object arg1) {
			int x = order.indexOf(arg0);
			int y = order.indexOf(arg1);

			// Listed items sort by their index in the order list, and unlisted items sort after
			// them. With order [B, A], comparing A to B gives 1 - 0 = 1, so B comes first, and two
			// unlisted items compare equal.
			return x == -1 ? (y == -1 ? 0 : 1) : (y == -1 ? -1 : (x - y));
		}
	}

	/**
	 * Clear the detail engine in specified field.
	 */
	public void clearDetailEngine(String engineKeyword, String reportName, String fieldName)
	{
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.clearDetailEngine()..., rptSetId: " + engineKeyword
					+ " rptName: " + reportName + " fieldName: " + fieldName);
		}
		// get parent engine.
		JREngine parentEngine = (JREngine)jrEngines.get(engineKeyword);
		
		// clear the child engine.
		JRptSetEngine rptSetEngine = parentEngine.getRptSetEngine();
		JReportEngine curRptEngine = rptSetEngine.getReportViewEngine(reportName, rptSetEngine.getReport(reportName).getCurViewName());
		ReportViewCenter rptViewCenter = curRptEngine.getReportViewCenter();
		JREngine detailEngine = rptViewCenter.getDetailReportEngine(fieldName);
		// The detail engine is removed from the view center before the id table is searched.
		rptViewCenter.removeDetailReportEngine(fieldName);
	
		// find the key
		Enumeration enu = jrEngines.keys();
		// The id table is keyed by id, not by engine, so it is searched by value. Only the first
		// matching entry is removed and its engine cleared.
		while(enu.hasMoreElements())
		{
			String key = (String)enu.nextElement();
			JREngine tempDetailEngine = (JREngine)jrEngines.get(key);
			if(detailEngine.equals(tempDetailEngine))
			{
				jrEngines.remove(key);
				tempDetailEngine.clearEngine();
				break;
			}
		}
	}	
	

	/**
	 * A null reportName or viewName falls back to the report set's current report and that
	 * report's current view.
	 */
	private ReportRst runReportWithDataSets(String rptSetId, String[] dataSetNames, int runType, String[] formulaNames,
			Vector[] formulaValues, String reportName, String viewName, Map properties)
			throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.runReport()..., rptSetId: " + rptSetId + " dataSetName: "
					+ Tools.toString(dataSetNames));
		}

		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
		JRptSetEngine jrptSetEngine = jrEngine.getRptSetEngine();
		String runReportName = reportName == null ? jrptSetEngine.getReportSet().getCurReportId()
				: reportName;
		String runViewName = viewName == null ? jrptSetEngine.getReport(runReportName).getCurViewName()
				: viewName;

		Interaction interaction = new ScheduleHelper(jrptSetEngine).runReport(dataSetNames, runType,
				formulaNames, formulaValues, runReportName, runViewName, properties, jrEngine);

		ReportRst result;
		if (interaction != null) {
			// keep the break point under a new scene id so the run can be resumed later
			int sceneId = nextSceneId();
			JRInteractionException interactionException = interaction.getInteractionException();
			interactionException.setSceneId(sceneId);
			BreakPoint breakPoint = interaction.getBreakPoint();
			breakPoint.setRptSetId(rptSetId);
			breakPoints.put(String.valueOf(sceneId), breakPoint);
			// Status 4 marks a run paused for interaction. The exception carries the scene id
			// needed to find the stored break point.
			result = new ReportRst(rptSetId, runReportName, runViewName, 4, interactionException, null);
		} else {
			result = createReportRst(rptSetId, reportName, viewName);
		}
		return result;
	}

	/**
	 * Returns null when the id has no engine. A nonzero engine error code gives a result with that
	 * code, the error, and no service reference. Only a clean run passes this service on to the
	 * result.
	 */
	private ReportRst createReportRst(String rptSetId, String reportName, String viewName) {
		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
		if (jrEngine == null) {
			return null;
		}

		int errorCode = jrEngine.getEngineErrorCode(reportName);
		Throwable throwRe = null;
		if (errorCode != 0) {
			throwRe = this.getEngineThreadError(rptSetId, reportName, viewName);
			return new ReportRst(rptSetId, reportName, viewName, errorCode, throwRe, null);
		} else {
			return new ReportRst(rptSetId, reportName, viewName, 0, throwRe, this);
		}
	}

	/**
	 * Merges the given on-the-fly formulas into a copy of the formula table.
	 * 
	 * @param formulas
	 *            Hashtable
	 * @param formulaName
	 *            String[]
	 * @param formulaVal
	 *            Vector[]
	 */
	private Hashtable mergeFormulas(Hashtable formulas, String[] formulaName, Vector[] formulaVal) {
		// Both null and empty name arrays return the caller's table itself, not a copy.
		if (formulaName == null || formulaName.length == 0)
			return formulas;

		// formulaVal must have at least as many entries as formulaName, indexed in step with it.
		Hashtable newFormula = new Hashtable();
		// With no existing table, each name maps to the caller's own Vector. Duplicate values are
		// kept as given.
		if (formulas == null) {
			for (int i = 0; i < formulaName.length; i++) {
				newFormula.put(formulaName[i], formulaVal[i]);
			}
			return newFormula;
		}
		// putAll copies only the entries. Existing value Vectors are shared, so values appended
		// below also appear in the caller's table.
		newFormula.putAll(formulas);
		for (int i = 0; i < formulaName.length; i++) {
			if (!newFormula.containsKey(formulaName[i])) {
				newFormula.put(formulaName[i], new Vector());
			}
			Vector values = (Vector) newFormula.get(formulaName[i]);

			// Values already present are skipped, so merging the same values twice changes
			// nothing.
			for (int j = 0; j < formulaVal[i].size(); j++) {
				if (!values.contains(formulaVal[i].elementAt(j))) {
					values.addElement(formulaVal[i].elementAt(j));
				}
			}
		}
		return newFormula;
	}

	/**
	 * Runs the given reports and returns the result of the first one.
	 * 
	 * @param rptSetId
	 *            String
	 * @param rptNames
	 *            String[]
	 */
	private ReportRst runReports(String rptSetId, String[] rptNames) {
		// rptNames must be non-empty. Every named report is run, but the result describes only
		// the first one, with its current view.
		JREngine jrengine = (JREngine) jrEngines.get(rptSetId);
		jrengine.runReport(Tools.toVector(rptNames));
		return new ReportRst(rptSetId, rptNames[0], jrengine.getReportSet().getReport(
				rptNames[0]).getCurViewName(), 0, null, this);
	}

	/**
	 * run report for a report sheet.
	 * 
	 * @param rptSetId
	 *            String
	 */
	public ReportRst runReportForRsd(String rptSetId) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.runReportForRsd()..., rptSetId: " + rptSetId);
		}

		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
		JRptSetEngine jrptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = jrptSetEngine.getReportSet();

		String[] allReportNames = jrptSetEngine.getReportNames();

		Vector[] runViewNames = new Vector[allReportNames.length];

		JRSReportEngine jrsReportEngine;
		for (int i = 0; i < allReportNames.length; i++) {
			jrsReportEngine = jrptSetEngine.getReportEngine(allReportNames[i]);

			runViewNames[i] = new Vector();

			String[] allViewNames = jrsReportEngine.getViewNames();
			for (int j = 0; j < allViewNames.length; j++) {
				runViewNames[i].add(allViewNames[j]);
			}
		}

		// Runs every view of every report in the set. The result still points at the current
		// report and its current view.
		jrptSetEngine.runReport(allReportNames, runViewNames);

		Tools.logTrace(6, "end of DesignService.runReportForRsd().");

		return new ReportRst(rptSetId, rptSet.getCurReportId(),
				rptSet.getCurReport().getCurViewName(), 0, null, this);
	}

	public ParameterInteractiveModeEnv getParameterInteractiveModeEnv(Hashtable params) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.getParameterInteractiveModeEnv()..., params = " + maskSensitiveParams(params));
		}
		ParameterInteractiveModeEnv paramEnv = null;

		String rptSetId = (String) params.get("rpt_set_id");
		// With no rpt_set_id, a temporary engine is registered under a fresh id only for this
		// call.
		boolean temp = rptSetId == null;

		JREngine jrEngine;
		if (temp) {
			rptSetId = RptSetIdGenerator.getRptSetId();
			jrEngine = new JREngine();

			jrEngines.put(rptSetId, jrEngine);

			prepareEngineInfo(jrEngine, params);
		} else {
			jrEngine = (JREngine) jrEngines.get(rptSetId);
		}

		// Any failure here is logged and swallowed, so null means either an error or a report set
		// without parameters.
		try {
			Vector reportParams = jrEngine.getReportParams();

			if (reportParams != null && !reportParams.isEmpty()) {
				JRptSetEngine jrptSetEngine = jrEngine.getRptSetEngine();

				String[] allReportNames = jrptSetEngine.getReportNames();
				paramEnv = createParamEnv(reportParams, jrptSetEngine.getParameters(), jrptSetEngine,
						allReportNames, ObjectLogicFactory.getReportSetLogic().getSortParameters(
								jrptSetEngine.getUniverse(), jrptSetEngine.getReportSet(), null, true));
			}

		} catch (Exception e) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, e);
			}
		} finally {
			// The temporary engine is exited and unregistered even when reading parameters fails.
			// Engines that already existed are left untouched.
			if (temp) {
				jrEngine.exit();

				jrEngines.remove(rptSetId);
			}
		}

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.getParameterInteractiveModeEnv(),return: "
					+ paramEnv);
		}

		return paramEnv;
	}

	/**
	 * @param rptSetId
	 *            String
	 * @return JetRptReportSet
	 */
	@Override
	public JetRptReportSet getReportSetById(String rptSetId) {
		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
		if (jrEngine == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "DesignServiceImpl.getReportSet, rptSetId: " + rptSetId
						+ " jrEngine is null.");
			}
			return null;
		}
		return jrEngine.getReportSet();
	}

	/**
	 * @param rsdName
	 *            String
	 * @return JetRptReportSet
	 */
	public JetRptReportSet getReportSetByName(String rsdName) {
		return null;
	}

	/**
	 * @param rsdName
	 *            String
	 * @return Vector
	 */
	public Vector getReportSheetNames(String rsdName) {
		return getReportSheetNames(rsdName, 0);
	}

	public Vector getReportSheetNames(String rsdName, int usage) {
		return null;
	}

	/**
	 * @param rsdName
	 *            String
	 * @return Hashtable
	 */
	public Hashtable getReportSheetInfo(String rsdName, MemoryStore reportStore) {
		// A missing, unloadable or unreadable report set gives null, unlike a set with no reports,
		// which gives an empty table.
		Hashtable result = new Hashtable();

		JetRptReportSet reportSet = null;
		try {
			reportSet = ReportTools.loadReportSet(rsdName, null, true, null, reportStore);
		} catch (ResourceNotFoundException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, "", e);
			}

			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
			return null;
		} catch (ResourceLoadException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, "", e);
			}

			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
			return null;
		} catch (ReadFailureException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, "", e);
			}

			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
			return null;
		}
		ReportLogic logic = ObjectLogicFactory.getReportLogic();

		JetRptReport sheet;
		ReportInformation information;
		String[] names = reportSet.getAllReportsName();
		for (int i = 0; i < names.length; i++) {
			sheet = reportSet.getReport(names[i]);
			// Each entry is keyed by report name and holds the display name, status and bursting
			// flag.
			information = new ReportInformation(sheet.getInstName());
			information.setRptDisplayName(sheet.getDisplayName());
			information.setStatus(sheet.getStatus());
			information.setBurstingReport(logic.isBurstingReport(sheet));
			result.put(names[i], information);
		}

		// The report set is freed once the values are read. The returned table holds only the
		// ReportInformation objects.
		reportSet.free();

		return result;
	}

	public ReportInfo[] getRuntimeReportSheetInfo(String rsdId) {
		JREngine jrengine = (JREngine) jrEngines.get(rsdId);
		if (jrengine == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "DesignServiceImpl.getReportSet, rptSetId: " + rsdId
						+ " jrEngine is null.");
			}
			return null;
		}

		JRptSetEngine jrptengine = jrengine.getRptSetEngine();
		if (jrptengine == null) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "DesignServiceImpl.getReportSet, rptSetId: " + rsdId
						+ " rptSetEngine is null.");
			}
			return null;
		}
		JetRptReportSet rpset = jrptengine.getReportSet();
		JetUUniverse juu = jrptengine.getUniverse();
		String[] rptNames = rpset.getAllReportsName();
		// The array follows the order of getAllReportsName.
		ReportInfo[] rptInfos = new ReportInfo[rptNames.length];
		for (int i = 0; i < rptNames.length; i++) {
			rptInfos[i] = EngineToolkit.getReportInfo(rpset.getReport(rptNames[i]), juu);
		}
		return rptInfos;
	}

	/**
	 * @param rsdName
	 *            String
	 * @param status
	 *            String
	 * @return Vector
	 */
	public Vector getDataContainers(String rsdName, String status) {
		return null;
	}

	/**
	 * DesignService.
	 * 
	 * @param reportName
	 *            String
	 */
	public Vector getAvailableMappingNames(String rptSetID, String containerName, String reportName) {
		return null;
	}

	/**
	 * DesignService.
	 * 
	 * @param containerName
	 *            String
	 * @param mappingName
	 *            String
	 */
	public Vector getColNameOnDataContainer(String rptSetID, String containerName,
			String mappingName) {
		return null;
	}

	/**
	 * DesignService.
	 * 
	 * @param colName
	 *            String
	 */
	public Vector getFieldValues(String rptSetID, String containerName, String colName) {
		return null;
	}

	/**
	 * Exports a report view in the format given by export_type.
	 * 
	 * @param params
	 *            Hashtable
	 * @return ReportRst
	 */
	public ReportRst exportTo(Hashtable params) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.exportTo()..., params: " + params);
		}

		String rptSetId = (String) params.get("rpt_set_id");
		String reportId = (String) params.get("rpt_name");
		String viewName = (String) params.get("view_name");
		boolean isSucceed = false;

		try {
			// A failure here returns status -1 before any engine is looked up.
			checkExportParams(params);
		} catch (JRScheduleException re) {
			return new ReportRst(rptSetId, reportId, viewName, -1, re, null);
		}

		JREngine rptSetEngine = (JREngine) jrEngines.get(rptSetId);
		JetRptReportSet rptSet = rptSetEngine.getReportSet();

		// A missing rpt_name or view_name defaults to the current report and its current view, as
		// in a run.
		if (reportId == null) {
			reportId = rptSet.getCurReportId();
		}
		if (viewName == null) {
			viewName = rptSet.getReport(reportId).getCurViewName();
		}

		_KeyReportView viewKey = getSharedViewKey(rptSetId,
				reportId, viewName);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "reportName: " + reportId + " viewName: " + viewName);
			JRLog.trace(6, "viewKey: " + viewKey + " hashCode: "
					+ viewKey.hashCode());
		}

		boolean runtimeChanged = false;
		RuntimeInfoAgent runtimeInfo = null;

		// Locks on the key of this report view, so exports of the same view run one at a time.
		// This keeps one export's runtime-info swap and restore from mixing with another's.
		synchronized (viewKey) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "start synchronize block...");
			}

			ExportInfo btn = new ExportInfo();

			btn.setReportName(reportId);
			btn.setViewName(viewName);
			btn.setFileName((String) params.get("export_file_name"));
			btn.setStream((OutputStream) params.get("export_stream"));

			JRptSetEngine jrptSetEngine = rptSetEngine.getRptSetEngine();
			JReportEngine reportViewEngine = jrptSetEngine.getReportViewEngine(reportId, viewName);
			JetRptReport report = reportViewEngine.getReport();
			RuntimeInfo newInfo = (RuntimeInfo) params.get("runtime_info");
			boolean isLink = Tools.parseBoolean((String) params.get("with_link_report"), false);
			runtimeInfo = new RuntimeInfoAgent(newInfo, isLink);

			RuntimeInfoAgent oriRuntimeInfo = jrptSetEngine.getRuntimeInfo(reportId, viewName);
			// The engine is restarted only when the requested runtime info differs from the one
			// the view already holds.
			boolean sameRuntimeInfo = ReportTools.equals(runtimeInfo, oriRuntimeInfo, report);

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "exportRuntimeInfo: " + runtimeInfo + "\noriRuntimeInfo: "
						+ oriRuntimeInfo + "\nsameRuntimeInfo: " + sameRuntimeInfo);
			}

			// export_type must be a decimal string. A missing or non-numeric value throws
			// NumberFormatException out of this method.
			int exportType = Integer.parseInt((String) params.get("export_type"));
			if (!sameRuntimeInfo) {
				// export with the requested runtime info; the original one is restored afterwards
				reportViewEngine.getReportViewCenter().cacheReportView(true);
				rptSetEngine.setRuntimeInfo(reportId, newInfo);
				rptSetEngine.setIsLinkReport(reportId, isLink);
				runtimeChanged = true;

				ScheduleHelper.prepareReStartEngine(reportViewEngine, false);
			}

			// 0 is HTML, 2 PDF, 3 PostScript, 4 RTF, 5 text, 6 Excel and 7 XML. Any other value
			// returns status -1 with error 250013.
			switch (exportType) {
			case 0:
				isSucceed = rptSetEngine.exportToHtml(btn, createHtmlParameter(params));
				break;
			case 2:
				isSucceed = rptSetEngine.exportToPDF(btn, createPDFParameter(params));
				break;
			case 3:
				isSucceed = rptSetEngine.exportToPS(btn, createPSParameter(params));
				break;
			case 5:
				isSucceed = rptSetEngine.exportToText(btn, createTextParameter(params));
				break;
			case 7:

				XmlParameter parameter = createXmlParameter(params);

				try {
					isSucceed = rptSetEngine.exportToXML(btn, parameter);
				} catch (ClassNotFoundException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
				}
				break;

			case 6:
				isSucceed = rptSetEngine.exportToXls(btn, createExcelParameter(params));
				break;
			case 4:
				isSucceed = rptSetEngine.exportToRtf(btn, createRtfParameter(params));
				break;
			default:
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, "end of DesignService.exportTo(), invalid export type: "
							+ exportType);
				}
				JRSInvalidParameterException invalidParameterException = new JRSInvalidParameterException(
						250013, new String[] { String.valueOf(exportType) }, null);

				return new ReportRst(rptSetId, reportId, viewName, -1,
						invalidParameterException, null);
			}

			// Undoes the swap made before the export: view caching resumes and the original
			// runtime info is put back.
			if (runtimeChanged) {
				reportViewEngine.getReportViewCenter().resumeCacheReportView(true);
				rptSetEngine.getThreadError();

				// A failed restore turns a successful export into a failure.
				boolean restored = rptSetEngine.restore(reportId, oriRuntimeInfo);
				if (isSucceed)
					isSucceed = restored;
			}

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "end of DesignService.exportTo().");
			}

			// On failure, the error in the result comes from the engine's thread error, which may
			// be null.
			if (!isSucceed)
				return new ReportRst(rptSetId, reportId, viewName, -1, rptSetEngine.getThreadError(),
						null);
			else
				return new ReportRst(rptSetId, reportId, viewName, 0, null, this);
		}
	}

	private void clearActionRstWithSubReports(ReportViewCenter curReportViewCenter) {
		// For a sub-report view, the work restarts from the main view's center, so the main view
		// and all its sub-reports are always cleared together.
		if (curReportViewCenter.getReportViewEngine() instanceof JSubReportEngine) {
			clearActionRstWithSubReports(((JSubRptSetEngine) (Object) curReportViewCenter.getReportViewEngine()
					.getRptSetEngine()).getMainViewEngine().getReportViewCenter());
			return;
		}
		JSubReportEngine[] subReportEngines = curReportViewCenter.getAllSubReportEngine();
		// Index -1 stands for the given center itself. Indexes from 0 up are its sub-report
		// engines.
		for (int i = -1; i < subReportEngines.length; i++) {
			ReportViewCenter reportViewCenter = null;
			if (i == -1) {
				reportViewCenter = curReportViewCenter;
			} else {
				reportViewCenter = subReportEngines[i].getReportViewCenter();
			}
			reportViewCenter.clearActionRst();
		}
	}

	/**
	 * Exports the reports named in report_names from one report set into one output. On failure it
	 * returns status -1 with the exception, and on success status 0 with this service.
	 * report_names must hold at least one name, because the early error results use its first
	 * entry.
	 */
	public ReportRst exportMultiReportTo(Hashtable params) {

		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.exportMultiReportTo()..., params: " + params);

		String rptSetId = (String) params.get("rpt_set_id");
		List rptNames = (List) params.get("report_names");

		// The engine is looked up before the request is validated, so an unknown id fails here
		// with 250001.
		JREngine engine = (JREngine) jrEngines.get(rptSetId);
		if (engine == null) {
			Exception e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.exportMultiReportTo, rptSetId: "
						+ rptSetId + ", invalid report set id.");
			return new ReportRst(rptSetId, (String) rptNames.get(0), null, -1, e, null);
		}
		JRptSetEngine rptSetEngine = engine.getRptSetEngine();
		if (rptSetEngine == null) {
			Exception e = new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "End of DesignService.exportMultiReportTo, rptSetId: "
						+ rptSetId + ", report set engine is null.");
			return new ReportRst(rptSetId, (String) rptNames.get(0), null, -1, e, null);
		}
		
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		// The result reports the set's current report and view, which need not be among the
		// exported ones.
		String reportName = rptSet.getCurReportId();
		String viewName = rptSet.getCurReport().getCurViewName();

		//schedule api
		try {
			// Validation runs before any view is changed, so a rejected request leaves every
			// engine untouched.
			checkExportParams(params);
		} catch (JRScheduleException e) {
			return new ReportRst(rptSetId, reportName, viewName, -1, e, null);

		}

		String outputPath = (String) params.get("export_file_name");
		OutputStream out = (OutputStream) params.get("export_stream");

		RuntimeInfo runtimeInfo = (RuntimeInfo) params.get("runtime_info");
		boolean isLinkReport = Tools.parseBoolean((String) params.get("with_link_report"), false);		
		RuntimeInfoAgent exportRuntimeInfo = new RuntimeInfoAgent(runtimeInfo, isLinkReport);		
		// checkExportParams has already parsed this value, so it is a decimal string here.
		int exportType = Integer.parseInt((String) params.get("export_type"));		
		boolean success = false;
		
		// original runtime info of the views whose runtime info is changed for the export
		HashMap hmViewKey = new HashMap();
		_KeyReportView viewKey = getSharedViewKey(
			rptSetId,
			reportName,
			viewName);		
		
		if (JRLog.isTrace(6)) {
			JRLog.trace (6, "reportName: " + reportName + " viewName: " + viewName);
			JRLog.trace (6, "viewKey: " + viewKey + " hashCode: " + viewKey.hashCode());	
		}			
		
		// One entry per requested name, in list order. createExportInformation keeps this order for the
		// export.
		_KeyReportView[] exportingReportViews = new _KeyReportView[rptNames.size()];				
		// Exports that synchronize on the same key object run one at a time. This keeps one
		// export's runtime info swaps and cache resumes from interleaving with another's.
		synchronized(viewKey){
			for (int n = 0; n < rptNames.size(); n++) {
				String rptName = (String) rptNames.get(n);
				// Each report is exported in its current view.
				String rptViewName = rptSet.getReport(rptName).getCurViewName();
				
				_KeyReportView _krv = new _KeyReportView(rptSetId, rptName, rptViewName);
				exportingReportViews[n] = _krv;
					
				JReportEngine reportEngine = rptSetEngine.getReportViewEngine(rptName, rptViewName);
				JetRptReport report = reportEngine.getReport();	
				RuntimeInfoAgent oriRuntimeInfo = rptSetEngine.getRuntimeInfo(rptName, rptViewName);
				// Views whose runtime info already matches are neither changed nor recorded in
				// hmViewKey.
				boolean sameRuntimeInfo = ReportTools.equals(exportRuntimeInfo, oriRuntimeInfo, report);	
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "exportRuntimeInfo: " + exportRuntimeInfo + 
							"\noriRuntimeInfo: " + oriRuntimeInfo + "\nsameRuntimeInfo: " + sameRuntimeInfo);
				}
				if (!sameRuntimeInfo) {										
					//record
					KeyReportView krv = new KeyReportView(rptName, rptViewName);
					hmViewKey.put(krv, oriRuntimeInfo);
					
					// Caching is switched on before the engine is prepared to restart. It is
					// paired with resumeCacheReportView(true) after the export.
					reportEngine.getReportViewCenter().cacheReportView(true);

					engine.setRuntimeInfo(rptName, runtimeInfo);
					engine.setIsLinkReport(rptName, isLinkReport);	
					
					ScheduleHelper.prepareReStartEngine(reportEngine, false);				
				}		
			}//for
						
			ExportInformation exportInformation = createExportInformation(outputPath, out, exportingReportViews);	
			// Code 1 is not handled; checkExportParams rejects it too. Each builder returns
			// export_parameter as-is when present, else builds one from the other keys.
			switch (exportType) {
			case 0:
				success = engine.exportToHtml(exportInformation, createHtmlParameter(params));
				break;
			case 2:
				success = engine.exportToPDF(exportInformation, createPDFParameter(params));
				break;
			case 3:
				success = engine.exportToPS(exportInformation, createPSParameter(params));
				break;
			case 4:
				success = engine.exportToRtf(exportInformation, createRtfParameter(params));
				break;
			case 5:
				success = engine.exportToText(exportInformation, createTextParameter(params));
				break;
			case 6:
				success = engine.exportToXls(exportInformation, createExcelParameter(params));
				break;
			case 7:
				XmlParameter xmlParam = createXmlParameter(params);
				// On ClassNotFoundException this is only logged and success stays false, so the
				// result carries engine.getThreadError().
				try {
					success = engine.exportToXML(exportInformation, xmlParam);
				} catch (ClassNotFoundException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
				}
				break;
			default:
				if (JRLog.isTrace(5))
					JRLog.trace(5, "end of DesignService.exportMultiReportTo(), invalid export type: " + exportType);
				Exception e = new JRSInvalidParameterException(250013,
						new String[] { String.valueOf(exportType) }, null);
				return new ReportRst(rptSetId, reportName, viewName, -1, e, null);			
			}
			
			// restore the report view cache and the original runtime info of the views whose runtime
			// info was changed; a failed restore turns a successful export into a failure
			Set set = hmViewKey.keySet();
			Iterator it = set.iterator();
			while (it.hasNext()) {
				KeyReportView krv = (KeyReportView) it.next();
				String reportName2 = krv.getRptName();
				String viewName2 = krv.getViewName();
				RuntimeInfoAgent ori = (RuntimeInfoAgent) hmViewKey.get(krv);

				rptSetEngine.getReportViewEngine(reportName2, viewName2).getReportViewCenter().resumeCacheReportView(true);

				Exception ee = engine.getThreadError();
				boolean restored = engine.restore(reportName2, ori);
				if (success)
					success = restored;
			}

			if (JRLog.isTrace(6))
				JRLog.trace(6, "end of DesignService.exportMultiReportTo().");
	
			if (!success) {			
				Exception e = engine.getThreadError();
				return new ReportRst(rptSetId, reportName, viewName, -1, e, null);
			} else {
				return new ReportRst(rptSetId, reportName, viewName, 0, null, this);			
			}
					
		}		
	}

	/**
	 * Builds one ExportInfo per view in array order. Path and stream are passed as given, so
	 * either may be null.
	 */
	private ExportInformation createExportInformation(String path, OutputStream out, _KeyReportView[] exportingReprotViews) {

		ArrayList arrayList = new ArrayList();

		for (int i = 0; i < exportingReprotViews.length; i++) {
			ExportInfo exportInfo = new ExportInfo();
			exportInfo.setReportName(exportingReprotViews[i].reportViewKey.getRptName());
			exportInfo.setViewName(exportingReprotViews[i].reportViewKey.getViewName());
			arrayList.add(exportInfo);
		}		
		
		ExportInformation exportInformation = new ExportInformation(arrayList);
		exportInformation.setFileName(path);
		exportInformation.setStream(out);
		
		return exportInformation;
	}
	
	/**
	 * Throws 250001 when rpt_set_id is null, not in issuedRptSetIds or has no engine. Throws 250013 when
	 * export_type is missing or not 0 or 2 to 7, and 250014 when neither output key is present. A
	 * non-numeric export_type throws NumberFormatException instead.
	 */
	private void checkExportParams(Hashtable params) throws JRScheduleException {

		// Check the validity of request.
		String rptSetId = (String) params.get("rpt_set_id");

		if ((rptSetId == null) || !issuedRptSetIds.contains(rptSetId)) {
			throw new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
		}

		if (!jrEngines.containsKey(rptSetId)) {
			throw new JRSInvalidParameterException(250001,
					new String[] { rptSetId }, null);
		}

		if (!params.containsKey("export_type")) {
			throw new JRSInvalidParameterException(250013,
					new String[] { null }, null);
		}

		// A present key with a null value also ends in NumberFormatException from parseInt.
		int exportType = Integer.parseInt((String) params.get("export_type"));

		switch (exportType) {
		case 0:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			break;
		default:
			throw new JRSInvalidParameterException(250013,
					new String[] { String.valueOf(exportType) }, null);
		}

		// check output
		if (!params.containsKey("export_file_name")
				&& !params.containsKey("export_stream")) {
			throw new JRSInvalidParameterException(250014);
		}		
	}
	
	/**
	 * export_parameter, when present, must be an HtmlParameter, and every other key is then
	 * ignored. Numeric keys below throw NumberFormatException on non-numeric text.
	 */
	private HtmlParameter createHtmlParameter(Hashtable params) {

		HtmlParameter param = (HtmlParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}

		param = new HtmlParameter();
		param.setDhtml(false);

		param.setIsNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));

		param.setIsExportAppletChart(Tools.parseBoolean((String) params.get("b_chart_applet"),
				false));

		param.setIsExportToMultiFiles(Tools.parseBoolean((String) params.get("b_multi_file"), true));

		param.setIsTableFormatHtml(Tools.parseBoolean((String) params.get("b_using_table"), false));

		param.setHasHyperlink(Tools.parseBoolean((String) params.get("b_hyperlink"), true));

		param.setHasPageNumber(Tools.parseBoolean((String) params.get("b_pageno"), true));

		param.setIsAbsoluteFontSize(Tools.parseBoolean((String) params.get("b_absolute"), true));

		param.setIsIncludeDrillDownFile(Tools.parseBoolean((String) params
				.get("b_inc_drill_down_file"), false));

		param.setBrowserType(params.containsKey("browser") ? Integer.parseInt((String) params
				.get("browser")) : 0);

		param.setTitle((String) params.get("title"));

		param.setResolution(params.containsKey("resolution") ? Integer.parseInt((String) params
				.get("resolution")) : -1);

		// Overflow type defaults to 1 when over_flow_type is absent.
		int type = 1;
		param.setOverflowType((params.containsKey("over_flow_type")) ? Integer
				.parseInt((String) params.get("over_flow_type")) : type);

		param.setEmbededCSS(Tools.parseBoolean((String) params.get("embeded_css"), false));

		param.setExportImageType(params.containsKey("image_type") ? Integer
				.parseInt((String) params.get("image_type"))
				: 0);

		String flag = (String) params.get("use_html_table");
		// use_html_table and use_scope are applied only when they hold a valid boolean string.
		// Otherwise the HtmlParameter default stays.
		if (Tools.isValidBooleanStr(flag)) {
			param.setUseHtmlTable(Tools.parseBoolean(flag, false));
		}

		String useScope = (String) params.get("use_scope");
		if (Tools.isValidBooleanStr(useScope)) {
			param.setUseScope(Tools.parseBoolean(useScope, false));
		}

		Properties nlsProp = (Properties) params.get("nls_properties");
		if (nlsProp != null) {
			param.setNLSProperties(nlsProp);
		}

		int[][] ranges = (int[][]) params.get("page_number_range");
		if (ranges != null) {
			param.setExportPageNumberRange(ranges);
		}

		int[] pages = (int[]) params.get("page_number_list");
		if (pages != null) {
			param.setExportPageNumberList(pages);
		}
		return param;
	}
	
	private PDFParameter createPDFParameter(Hashtable params) {
		
		PDFParameter param = (PDFParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}
		param = new PDFParameter();
		int[] pages = null;

		param.setNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));

		param.setIsSimPrintMode(Tools.parseBoolean((String) params.get("b_print_mode"), false));

		// Defaults to 20 when compress_image is absent.
		int compressRatio = 20;
		String cr = (String) params.get("compress_image");
		if (cr != null) {
			compressRatio = Integer.parseInt(cr);
		}
		param.setImageCompressRatio(compressRatio);

		param.setTransparent(Tools.parseBoolean((String) params.get("b_transparent"), false));

		param.setToc(Tools.parseBoolean((String) params.get("b_toc"), false));

		param.setDrill(Tools.parseBoolean((String) params.get("b_drill"), false));

		param.setPassword((String) params.get("parssword"));

		pages = (int[]) params.get("page_number_list");
		param.setExportPages(pages);

		int[][] ranges = (int[][]) params.get("page_number_range");
		param.setExportPageRange(ranges);

		// With b_sign true, signature_method must be a decimal string, or parseInt throws.
		if (Tools.parseBoolean((String) params.get("b_sign"), false)) {
			String sigMethd = (String) params.get("signature_method");
			InputStream ks = (InputStream) params.get("diginal_id_stream");
			String ksPsd = (String) params.get("diginal_password");
			param.setDigitalSignature(Integer.parseInt(sigMethd), ks, ksPsd);

			// the reason for the signature
			param.setSigningReason((String) params.get("signature_reason"));
			// the signing location
			param.setSigningLocation((String) params.get("location"));
			// the signer's contact information
			param.setSigningContact((String) params.get("contact_information"));
		}

		if (Tools.parseBoolean((String) params.get("b_encrypt"), false)) {
			// encryption
			boolean is128bits = Tools.parseBoolean((String) params.get("b_strength128bits"), true);

			String userPsd = (String) params.get("encrypt_user_password");
			String ownerPsd = (String) params.get("encrypt_owner_password");
			// Permissions are set only with an owner password, otherwise 0. Print and change
			// values are ORed in as given, copy adds 0x10 and screen reader adds 0x200. Example:
			// print "4" with copy and screen reader gives 4 | 0x10 | 0x200 = 0x214 (532).
			int allow = 0;
			if (ownerPsd != null) {
				// if owner password has been set, 
				// then set the permission
				String sAllow = (String) params.get("encrypt_print_allow");
				if (sAllow != null) {
					allow |= Integer.parseInt(sAllow);
				}
				sAllow = (String) params.get("encrypt_change_allow");
				if (sAllow != null) {
					allow |= Integer.parseInt(sAllow);
				}
				allow |= Tools.parseBoolean((String) params.get("encrypt_allow_copy"), false) ? 0x10
						: 0;
				allow |= Tools.parseBoolean((String) params.get("encrypt_allow_screen_reader"),
						false) ? 0x200 : 0;
			}
			param.setEncryption(is128bits, userPsd, ownerPsd, allow);
		}
		return param;
	}

	private ExcelParameter createExcelParameter(Hashtable params) {

		ExcelParameter param = (ExcelParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}

		param = new ExcelParameter();

		// Word wrap type defaults to 0 when b_word_wrap is absent.
		int wordWrap = 0;
		String wrap_tag = (String) params.get("b_word_wrap");
		if (wrap_tag != null) {
			wordWrap = Integer.parseInt(wrap_tag);
		}
		param.setWordWrapType(wordWrap);

		boolean biff8 = Tools.parseBoolean((String) params.get("b_biff8"), false);
		param.setBiff8(biff8);

		// Header, footer, layout, shared labels, param and gridlines apply only when b_biff8 is
		// false.
		if (!biff8) {
			param.setPrintPageHeaderAndFooter((String) params.get("page_header"),
					(String) params.get("page_footer"));

			param.setNewExcelLayout(Tools.parseBoolean((String) params.get("b_new_excel_layout"),
					false));

			param.setShareLable(Tools.parseBoolean((String) params.get("b_share_label"), false));

			int p = params.containsKey("param") ? Integer.parseInt((String) params
					.get("param")) : 0;
			param.setParam(p);

			param.setPrintGridlinesAble(Tools.parseBoolean((String) params.get("b_print_grid_lines"),
					false));
		}
		String sfmt = (String) params.get("excel_file_format");
		// An absent or empty excel_file_format leaves the default. Only 0 and 1 are applied; other
		// numbers are logged and ignored.
		if (sfmt != null && !sfmt.equals("")) {
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "excel file format: " + sfmt);
			}
			int fmt = Integer.parseInt(sfmt);
			switch (fmt) {
			case 0:
			case 1:
				param.setFileFormat(fmt);
				break;
			default:
				JRLog.trace(5, "export to excel, invalid format type " + fmt + " , ignore it.");
			}
		}
		return param;
	}

	private XmlParameter createXmlParameter(Hashtable params) {

		XmlParameter param = (XmlParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}

		param = new XmlParameter();

		param.setOnlyData(Tools.parseBoolean((String) params.get("b_only_data"), false));
		param.setSchemaFile((String) params.get("exist_schema_file"));

		return param;
	}

	private PSParameter createPSParameter(Hashtable params) {

		PSParameter param = (PSParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}
		param = new PSParameter();

		param.setNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));

		return param;
	}

	private RtfParameter createRtfParameter(Hashtable params) {

		RtfParameter param = (RtfParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}
		param = new RtfParameter();

		param.setNoMargin(Tools.parseBoolean((String) params.get("b_no_margin"), false));

		return param;
	}

	private TextParameter createTextParameter(Hashtable params) {

		TextParameter param = (TextParameter) params.get("export_parameter");
		if (param != null) {
			return param;
		}

		param = new TextParameter();

		param.setNormalTextFile(Tools.parseBoolean((String) params.get("b_normal_text"), true));

		param.setHasHeadFoot(Tools.parseBoolean((String) params.get("b_has_head_foot"), true));

		param.setCompress(Tools.parseBoolean((String) params.get("b_compress"), false));

		param.setForWinExport(Tools.parseBoolean((String) params.get("b_for_win"), true));

		param.setRepeat(Tools.parseBoolean((String) params.get("b_report"), false));

		param.setUseQuoteMark(Tools.parseBoolean((String) params.get("quote_mark"), true));

		// Only the first character is used, and an empty string throws
		// StringIndexOutOfBoundsException. An absent key gives a space.
		param.setDelimiter(params.containsKey("delimiter") ? ((String) params
				.get("delimiter")).charAt(0) : ' ');

		param.setResolution(params.containsKey("resolution") ? Integer.parseInt((String) params
				.get("resolution")) : -1);

		// -1 is used for resolution and the UDCH sizes when their keys are absent.
		param.setUDCHWidth(params.containsKey("udch_width") ? Integer.parseInt((String) params
				.get("udch_width")) : -1);

		param.setUDCHHeight(params.containsKey("udch_height") ? Integer.parseInt((String) params
				.get("udch_height")) : -1);

		return param;
	} 

	/**
	 * Returns null when no engine is registered for rptSetId.
	 */
	public String[] getAvailableDrillMappingName(String rptSetId, String viewName, JetRptObject jetreptobject) {

		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getAvailableDrillMappingName()..., rptSetId: "
					+ rptSetId + " o: " + jetreptobject);

		JREngine engine = (JREngine) jrEngines.get(rptSetId);
		if (engine == null) {			
			Tools.logTrace(6, "error: can't get JREngine!");
			return null;
		}

		return engine.getAvailableDrillMappingName(viewName, jetreptobject);
	}
	
	/**
	 * 
	 * @param rptSetId
	 * @param rptName
	 * @param viewName
	 * @param newReportName
	 * @param orgReportName
	 * @return always true, the new dbfield is accepted without checks
	 */
	public boolean checkInsertDbfield(String rptSetId,String rptName, String viewName,String newReportName,String orgReportName){		
		return true;
	}

	/**
	 * 
	 * @param o
	 * @return the object itself or its nearest enclosing group panel, null if it is not inside one
	 */
	private JetRptGroupPanel getEnclosingGroupPanel(JetRptObject o) {

		if (o instanceof JetRptGroupPanel) {
			return (JetRptGroupPanel) o;
		} else {
			JetRptObject f = (JetRptObject) o.getParent();
			while (f != null) {
				if (f instanceof JetRptGroupPanel) {
					return (JetRptGroupPanel) f;
				} else {
					f = (JetRptObject) f.getParent();
				}
			}
			return null;
		}
	}
	

	

    /**
     * Lists the business-view names that object o can drill to, keyed by qualified display name
     * with the display name as value. The column that o already shows is left out. Returns null
     * when there is no data set, the ids do not resolve, or no group applies. Returns an empty
     * table when o sits in a detail or table detail panel.
     */
    @Override
    public Hashtable getAvailableDrillBLName(String rptSetId, String rptName, JetRptObject o) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getAvailableDrillBLName()..., rptSetId: " + rptSetId + " rptName: " + rptName + " o: " + o);
        }
        DataContainerLogic logic = ObjectLogicFactory.getDataContainerLogic();
        JetRptDataSet dataRptSet = (JetRptDataSet)logic.getUsedDataSet(logic.getBindDataContainer(o));
        if (dataRptSet == null) {
            Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), data set is null, return null.");
            return null;
        }
        JetUUniverse universe = null;
        JetRptReport rpt = null;
        ReportViewCenter center;
        // An unknown report set or report is not an error here; it yields null.
        try {
            center = getCurViewCenter(rptSetId, rptName);
            center = findViewCenterByKeyword(center, null);
        } catch (JRSInvalidParameterException ex) {
            return null;
        }
        universe = center.getReportViewEngine().getReportSetCenter().getRptSetEngine().getUniverse();
        // Any other dataset type falls through to the final null return.
        if (dataRptSet.getDatasetType() == 1 || dataRptSet.getDatasetType() == 4) {
            Hashtable hashtable = getDrillCandidates(rptSetId, universe, dataRptSet);
            // Null and empty are handed back as they are, so callers must treat both as "nothing
            // to drill to".
            if (hashtable == null || hashtable.isEmpty()) {
                Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), no available bl name, return null.");
                return hashtable;
            }
            Hashtable result = null;
            // A crosstab header field drops only its own column from the candidates. For this
            // branch the table from getDrillCandidates is changed in place.
            if (o instanceof JetRptCTHdDBField) {
                result = removeHeaderColumn(universe, dataRptSet, (JetRptCTHdDBField)o, hashtable);
            } else {
                JetRptGroupPanel aim = null;
                JetRptObject opt;
                // walk up to the nearest group, detail or table detail panel
                for (opt = o; opt != null && !(opt instanceof JetRptGroupPanel) && !(opt instanceof JetRptDetailPanel) && !(opt instanceof JetRptTableDetail); opt = (JetRptObject)opt.getParent()) {
                }
                // Detail rows get an empty table, not null, so callers can tell "no drill here"
                // from "lookup failed".
                if (opt instanceof JetRptDetailPanel || opt instanceof JetRptTableDetail) {
                    return new Hashtable();
                }
                // A walk that runs off the top, or stops on the report object, leaves result null.
                if (opt != null && !(opt instanceof JetRptReport)) {
                    aim = (JetRptGroupPanel)opt;
                    result = removeGroupColumn(universe, dataRptSet, aim, hashtable);
                }
            }
            if (result != null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return: " + result);
                }
                return result;
            }
        }
        Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return null.");
        return null;
    }

    /**
     * Chart form of the drill lookup. The category or series field named by the chart is removed
     * from the candidates instead of a group column.
     */
    @Override
    public Hashtable getAvailableChartDrillBLName(String rptSetId, String rptName, JetRptChartPlatform o, boolean isCategory) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getAvailableDrillBLName()..., rptSetId: " + rptSetId + " rptName: " + rptName + " o: " + o);
        }
        DataContainerLogic logic = ObjectLogicFactory.getDataContainerLogic();
        JetRptDataSet dataRptSet = (JetRptDataSet)logic.getUsedDataSet(logic.getBindDataContainer(o));
        if (dataRptSet == null) {
            Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), data set is null, return null.");
            return null;
        }
        JetUUniverse universe = null;
        JetRptReport rpt = null;
        ReportViewCenter center;
        try {
            center = getCurViewCenter(rptSetId, rptName);
            center = findViewCenterByKeyword(center, null);
        } catch (JRSInvalidParameterException ex) {
            return null;
        }
        universe = center.getReportViewEngine().getReportSetCenter().getRptSetEngine().getUniverse();
        Hashtable hashtable = getDrillCandidates(rptSetId, universe, dataRptSet);
        if (hashtable == null || hashtable.isEmpty()) {
            Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), no available bl name, return null.");
            return hashtable;
        }
        Hashtable result = null;
        String viewName = null;
        // If the chosen axis field is null, removeChartAxisField returns every candidate unchanged.
        if (isCategory) {
            viewName = o.getChartDefinition().getCategory();
        } else {
            viewName = o.getChartDefinition().getSeries();
        }
        result = removeChartAxisField(universe, dataRptSet, viewName, hashtable);
        if (result != null) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return: " + result);
            }
            return result;
        }
        Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return null.");
        return null;
    }

    /**
     * Returns a new table without the group's column. It returns h itself when the group has no
     * column name. It returns an empty table when the data resource type is 0, because nothing is
     * copied then.
     */
    private Hashtable removeGroupColumn(JetUUniverse universe, JetRptDataSet dataRptSet, JetRptGroupPanel aim, Hashtable h) {
        Enumeration enu = h.keys();
        Hashtable result = new Hashtable();
        if (dataRptSet.getDataResourceType() != 0) {
            String groupByName = null;
            // When the column is set by another object, that object's name is the one to exclude.
            if (aim.blColumnName.isChangeByOther()) {
                groupByName = aim.blColumnName.getChangeByObjectName();
            } else {
                groupByName = aim.blColumnName.get();
            }
            if (groupByName == null) {
                return h;
            }
            while (enu.hasMoreElements()) {
                String s = (String)enu.nextElement();
                // The match is exact and case-sensitive, so a key that differs only in case is
                // kept.
                if (s.compareTo(groupByName) != 0) {
                    result.put(s, h.get(s));
                }
            }
        }
        return result;
    }

    private Vector collectDBFields(IDataContainer dContainer) {
        ArrayList list = new ArrayList();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass((JetObject)dContainer, JetRptDBField.class, list);
        return new Vector(list);
    }

    private Vector collectSummaryGroupByNames(JetUUniverse universe, DataSet ds, JetRptGroupPanel aim, Vector vector) {
        Vector v = aim.getChildren();
        JetObject o = null;
        for (int i = 0; i < v.size(); ++i) {
            o = (JetObject)v.elementAt(i);
            if (o instanceof IDataContainer) {
                Vector dfs = collectDBFields((IDataContainer)o);
                for (int j = 0; j < dfs.size(); ++j) {
                    String groupByName;
                    JetRptDBField df = (JetRptDBField)dfs.elementAt(j);
                    Object rourceEntity = null;
                    if (df.columnName.get() != null) {
                        rourceEntity = universe.getMaterialByName(ds.getDataSourceName(), df.columnName.get());
                    }
                    groupByName = null;
                    if (rourceEntity == null || !(rourceEntity instanceof JetUSummary)) continue;
                    groupByName = ((JetUSummary)rourceEntity).groupbyFld.get();
                    if (groupByName == null || groupByName.trim().length() == 0) continue;
                    vector.add(groupByName.toUpperCase());
                }
                continue;
            }
            if (!(o instanceof JetRptGroupPanel)) continue;
            vector = this.collectSummaryGroupByNames(universe, ds, (JetRptGroupPanel)o, vector);
        }
        return vector;
    }

    private Vector getEnclosingGroupByNames(JetRptGroupPanel group) {
        Vector result = new Vector();
        for (JetRptObject p = (JetRptObject)group.getParent(); p != null; p = (JetRptObject)p.getParent()) {
            if (!(p instanceof JetRptGroupPanel)) continue;
            String groupByName = null;
            if (((JetRptGroupPanel)p).groupBy.isChangeByOther()) {
                groupByName = ((JetRptGroupPanel)p).groupBy.getChangeByObjectName();
            } else {
                groupByName = ((JetColumnName)(Object)((JetRptGroupPanel)p).groupBy).get();
            }
            result.add(groupByName.toUpperCase());
        }
        return result;
    }

    /**
     * Removes the header's column from h in place and returns the same table. At most one entry is
     * removed. For data resource type 0 the loop changes nothing.
     */
    private Hashtable removeHeaderColumn(JetUUniverse universe, JetRptDataSet dataRptSet, JetRptCTHdDBField b, Hashtable h) {
        Enumeration enu = h.keys();
        String s = null;
        while (enu.hasMoreElements()) {
            s = (String)enu.nextElement();
            if (dataRptSet.getDataResourceType() == 0) continue;
            String groupByName = null;
            groupByName = b.blColumnName.get();
            if (groupByName == null) {
                return h;
            }
            if (s.compareTo(groupByName) != 0) continue;
            h.remove(s);
            break;
        }
        return h;
    }

    /**
     * Removes viewName from h in place, by exact case-sensitive match. A null viewName leaves h
     * unchanged.
     */
    private Hashtable removeChartAxisField(JetUUniverse universe, JetRptDataSet dataRptSet, String viewName, Hashtable h) {
        Enumeration enu = h.keys();
        String s = null;
        if (viewName == null) {
            return h;
        }
        while (enu.hasMoreElements()) {
            s = (String)enu.nextElement();
            if (viewName.compareTo(s) != 0) continue;
            h.remove(viewName);
            break;
        }
        return h;
    }

    /**
     * Builds the drill candidates from the data set's business view. Only element nodes of type 4
     * are kept, and only those the report set's access controller allows. For RSD or bursting RSD
     * sets, a node is also dropped if its mapping name fails validation against the data set's
     * bind info.
     */
    private Hashtable getDrillCandidates(String rptSetId, JetUUniverse universe, JetRptDataSet dataRptSet) {
        Hashtable result = new Hashtable();
        JUnifiedBusinessView view = findBusinessView(universe, dataRptSet.getQueryInfo());
        // No business view gives an empty table, while an unknown report set or a DSException
        // gives null. Callers pass both through unchanged.
        if (view == null) {
            return result;
        }
        JRptSetEngine rptSetEngine = this.findRptSetEngine(rptSetId);
        if (rptSetEngine == null) {
            Tools.logTrace(6, "invalid report set id: " + rptSetId);
            return null;
        }
        ActionValidator actionValidator = new ActionValidator();
        AccessController aController = null;
        try {
            aController = this.findAccessController(rptSetEngine, view);
        }
        catch (DSException e1) {
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, e1);
            }
            return null;
        }
        BLNode[] data = view.getBLChildren();

        for (int i = 0; i < data.length; ++i) {
            BLNode node = data[i];
            TreeIterater iterater = new TreeIterater(node, false);
            Object obj;
            while ((obj = iterater.next()) != null) {
                if (!(obj instanceof BLNode)) continue;
                BLNode nd = (BLNode)obj;
                try {
                    // A node without permission 1 hides its whole subtree, not just itself.
                    if (!aController.hasPermission(nd.getQualifyDisplayName(), 1)) {
                        iterater.skipBranch();
                        continue;
                    }
                }
                catch (InvalidResource ie) {
                    // An InvalidResource only skips this node. The iterator still descends into
                    // its children.
                    if (!JRLog.isError(1)) continue;
                    JRLog.error(1, ie.getMessage(), ie);
                    continue;
                }
                if (nd.getElementType() != 4) continue;
                if (rptSetEngine.isRsd() || rptSetEngine.isBurstingRsd()) {
                    // Mapping names are upper-cased before validation, so the bind info comparison
                    // sees the upper-case form.
                    String mappingName = ((DataElementInfo)nd).getRefMappingName().toUpperCase();
                    RSDValidationContext targetContext = this.createRSDValidationContext(rptSetEngine, dataRptSet.getName(), new String[]{mappingName});
                    BasicValidationService validationService1 = new BasicValidationService(targetContext, actionValidator);
                    try {
                        validationService1.validate();
                    }
                    catch (ValidationException e) {
                        Tools.logTrace(6, "mapping name " + mappingName + " don't in rsd.");
                        continue;
                    }
                }
                // A later node with the same qualified display name replaces the earlier entry.
                result.put(nd.getQualifyDisplayName(), ((DataElementInfo)nd).getDisplayName());
            }
        }
        return result;
    }

    private JUnifiedBusinessView findBusinessView(JetUUniverse universe, QueryInfo queryInfo) {
        Scope scope = new Scope(null, universe, queryInfo);
        return scope.getBusinessView();
    }

    /**
     * Builds the validation context for one data set. RSD and bursting status are taken from the
     * main engine even when a sub-report engine is passed in. Returns null when the main engine is
     * neither RSD nor bursting RSD.
     */
    private RSDValidationContext createRSDValidationContext(JRptSetEngine engine, String setName, String[] MappingFieldNames) {
        RSDValidationContext targetContext = null;
        JRptSetEngine mainEngine = engine;
        if (engine instanceof JSubRptSetEngine) {
            mainEngine = ((JSubRptSetEngine)engine).getMainRptSetEngine();
        }
        if (mainEngine.isRsd() || mainEngine.isBurstingRsd()) {
            String[][] res = null;
            if (mainEngine.isBurstingRsd()) {
                // The main engine reads bursting environment 0, and a sub-report engine reads its
                // own RSD key.
                int key = 0;
                if (engine instanceof JSubRptSetEngine) {
                    key = engine.getRSDKey();
                }
                res = mainEngine.getBurstingRSDProvidor().getReportSetEnv(key).getResultSetProvidor(setName).getBindInfo();
            } else {
                Object obj = engine.getRSDInfoForRptSet().getBindInfo().get(setName);
                res = (String[][])obj;
            }
            targetContext = new RSDValidationContext(setName, res, MappingFieldNames);
        }
        return targetContext;
    }

    /**
     * Returns an empty array when there is no data set or no business view, and null when
     * tableName is null. The view is resolved before tableName is checked.
     */
    @Override
    public HierarchyInfo[] getHierarchy(JetUUniverse universe, DataSet ds, String tableName) {
        ObjectLogicFactory.getDataContainerLogic();
        if (ds == null) {
            return new HierarchyInfo[0];
        }
        JUnifiedBusinessView view = findBusinessView(universe, ds.getQueryInfo());
        if (view == null) {
            return new HierarchyInfo[0];
        }
        if (tableName == null) {
            return null;
        }
        return view.getHierarchies(tableName);
    }

    /**
     * Mapping names of a data set that resolve in the universe and are not media fields. DB field
     * names come first, then formula names. Returns an empty array when the universe or the data
     * set center is missing.
     */
    public String[] getMappingNamesInDataSet(String rptSetId, String rptName, String dataSetName, String webAppName) throws JRScheduleException {
        ReportViewCenter selectedCenter = this.getCurViewCenter(rptSetId, rptName);
        selectedCenter = this.findViewCenterByKeyword(selectedCenter, webAppName);
        DataSetCenter dataSetCenter = selectedCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
        JetUUniverse universe = this.findUniverse(selectedCenter);
        if (universe == null || dataSetCenter == null) {
            return new String[0];
        }
        String[] dbFields = dataSetCenter.getMappingNames(0);
        String[] formulas = dataSetCenter.getMappingNames(2);
        JetRptDataSet dataRptSet = dataSetCenter.getDataSet();
        Vector allFields = new Vector();
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!this.isUsableResource(null, universe, dataRptSet, dbFields[i], false)) continue;
                allFields.add(dbFields[i]);
            }
        }
        if (formulas != null) {
            for (int j = 0; j < formulas.length; ++j) {
                if (!this.isUsableResource(null, universe, dataRptSet, formulas[j], false)) continue;
                allFields.add(formulas[j]);
            }
        }
        return (String[])allFields.toArray(new String[0]);
    }

    /**
     * Filter form of the data set lookup. Array-typed fields, fields without a column descriptor,
     * and BLOB, CLOB or binary fields are also excluded. For charts, on-the-fly formula names are
     * appended last, and duplicates are not removed.
     */
    public String[] getMappingNamesInDataSetForFilter(String rptSetId, String rptName, String dataSetName, boolean isChart, String webAppName) throws JRScheduleException {
        ReportViewCenter selectedCenter = this.getCurViewCenter(rptSetId, rptName);
        selectedCenter = this.findViewCenterByKeyword(selectedCenter, webAppName);
        DataSetCenter dataSetCenter = selectedCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
        // Unlike the non-filter form, a null universe does not return early. isUsableResource
        // then rejects every mapped field.
        JetUUniverse universe = this.findUniverse(selectedCenter);
        if (dataSetCenter == null) {
            return new String[0];
        }
        String[] dbFields = dataSetCenter.getMappingNames(0);
        String[] formulas = dataSetCenter.getMappingNames(2);
        JetRptDataSet dataRptSet = dataSetCenter.getDataSet();
        Vector allFields = new Vector();
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!this.isUsableResource(null, universe, dataRptSet, dbFields[i], true)) continue;
                allFields.add(dbFields[i]);
            }
        }
        if (formulas != null) {
            for (int j = 0; j < formulas.length; ++j) {
                if (!this.isUsableResource(null, universe, dataRptSet, formulas[j], true)) continue;
                allFields.add(formulas[j]);
            }
        }
        if (isChart) {
            Hashtable onTheFlyFormulas = this.getSummariesByName(universe, dataSetCenter.getDataSet());
            Enumeration keys = onTheFlyFormulas.keys();
            while (keys.hasMoreElements()) {
                allFields.add(keys.nextElement());
            }
        }
        return (String[])allFields.toArray(new String[0]);
    }

    /**
     * Filter form of the component lookup, with the same exclusions and chart handling as the data
     * set filter form.
     */
    public String[] getMappingNamesInComponentForFilter(String rptSetId, String rptName, String component, boolean isChart, String webAppName) throws JRScheduleException {
        ReportViewCenter selectedCenter = this.getCurViewCenter(rptSetId, rptName);
        selectedCenter = this.findViewCenterByKeyword(selectedCenter, webAppName);
        JetUUniverse universe = this.findUniverse(selectedCenter);
        JetRptReport viewConner = selectedCenter.getReportView();
        JetObject obj = viewConner.nameToObject(component);
        // Components that do not support browse actions contribute no mapping names.
        if (!ReportTools.supportBrowseAction(obj)) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, "can't get mapping in component, object: " + obj);
            }
            return new String[0];
        }
        MappingFieldContainer mfContainer = selectedCenter.getMappingFieldContainer(component);
        if (mfContainer == null) {
            return new String[0];
        }
        DataSet dataSet = ReportTools.getDataSet((JetRptObject)viewConner.nameToObject(component));
        String[] dbFields = (String[])mfContainer.getDbFieldNames().toArray(new String[0]);
        String[] formulas = (String[])mfContainer.getFormulaNames(0).toArray(new String[0]);
        Vector allFields = new Vector();
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!this.isUsableResource(viewConner, universe, dataSet, dbFields[i], true)) continue;
                allFields.add(dbFields[i]);
            }
        }
        if (formulas != null) {
            for (int j = 0; j < formulas.length; ++j) {
                if (!this.isUsableResource(viewConner, universe, dataSet, formulas[j], true)) continue;
                allFields.add(formulas[j]);
            }
        }
        if (isChart) {
            Hashtable onTheFlyFormulas = this.getSummariesByName(universe, dataSet);
            Enumeration keys = onTheFlyFormulas.keys();
            while (keys.hasMoreElements()) {
                allFields.add(keys.nextElement());
            }
        }
        return (String[])allFields.toArray(new String[0]);
    }

    /**
     * True when the name resolves to a non-media entity in the data set's query. With
     * checkSpecialPath, entities flagged by isUnfilterableEntity are also rejected. A null universe
     * or data set always gives false.
     */
    private boolean isUsableResource(JetRptReport viewConner, JetUUniverse universe, DataSet dataSet, String component, boolean checkSpecialPath) {
        if (universe == null || dataSet == null) {
            return false;
        }
        JetUResourceEntity jne = this.findResourceEntity(universe, viewConner, dataSet.getQueryInfo(), component, false);
        if (jne == null) {
            return false;
        }
        if (jne.isMediaField()) {
            return false;
        }
        if (checkSpecialPath) {
            if (this.isUnfilterableEntity(jne)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for entities that filters cannot use: no column descriptor, an array column, or a
     * large-object SQL type.
     */
    private boolean isUnfilterableEntity(JetUResourceEntity jne) {
        int dataType;
        if (jne.getColDesc() == null || jne.getColDesc().isArray()) {
            return true;
        }
        // Entity kinds other than DB field, parameter or formula keep -1 and are reported as
        // usable.
        dataType = -1;
        if (jne instanceof JetUDBField) {
            dataType = ((JetUDBField)jne).getSqlType();
        } else if (jne instanceof JetUParameter) {
            dataType = ((JetUParameter)jne).getValue().getSqlType();
        } else if (jne instanceof JetUFormula) {
            dataType = ((JetUFormula)jne).getSqlType();
        }
        // BLOB, CLOB and binary SQL types
        if (dataType == Types.BLOB || dataType == Types.CLOB || dataType == Types.BINARY || dataType == Types.LONGVARBINARY || dataType == Types.VARBINARY) {
            return true;
        }
        return false;
    }

    /**
     * Component lookup without the filter exclusions. Only media fields and unresolved names are
     * dropped.
     */
    public String[] getMappingNamesInComponent(String rptSetId, String rptName, String component, String webAppName) throws JRScheduleException {
        ReportViewCenter selectedCenter = this.getCurViewCenter(rptSetId, rptName);
        selectedCenter = this.findViewCenterByKeyword(selectedCenter, webAppName);
        JetUUniverse universe = this.findUniverse(selectedCenter);
        JetRptReport viewConner = selectedCenter.getReportView();
        JetObject obj = viewConner.nameToObject(component);
        if (!ReportTools.supportBrowseAction(obj)) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, "can't get mapping in component, object: " + obj);
            }
            return new String[0];
        }
        MappingFieldContainer mfContainer = selectedCenter.getMappingFieldContainer(component);
        if (mfContainer == null) {
            return new String[0];
        }
        DataSet dataSet = ReportTools.getDataSet((JetRptObject)viewConner.nameToObject(component));
        String[] dbFields = (String[])mfContainer.getDbFieldNames().toArray(new String[0]);
        String[] formulas = (String[])mfContainer.getFormulaNames(0).toArray(new String[0]);
        Vector allFields = new Vector();
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!this.isUsableResource(viewConner, universe, dataSet, dbFields[i], false)) continue;
                allFields.add(dbFields[i]);
            }
        }
        if (formulas != null) {
            for (int j = 0; j < formulas.length; ++j) {
                if (!this.isUsableResource(viewConner, universe, dataSet, formulas[j], false)) continue;
                allFields.add(formulas[j]);
            }
        }
        return (String[])allFields.toArray(new String[0]);
    }

    /**
     * True when mappingName matches one of the data set's DB field mapping names, ignoring case.
     * Formula mapping names do not count.
     */
    public boolean isDbFiled(String rptSetId, String dataSetName, String mappingName) {
        JRptSetEngine rptSetEngine = this.findRptSetEngine(rptSetId);
        DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
        if (dataSetCenter == null) {
            return false;
        }
        String[] dbFields = dataSetCenter.getMappingNames(0);
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!mappingName.equalsIgnoreCase(dbFields[i])) continue;
                return true;
            }
        }
        return false;
    }

	/**
	 * True only when newRName matches one of the data set's kind-2 mapping names, ignoring case. A
	 * data set that cannot be found gives false.
	 */
	public boolean isFormula(String rptSetName, String dataSetName, String newRName) {
		JRptSetEngine rptSetEngine = findRptSetEngine(rptSetName);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null)
			return false;

		String[] mappingNames = dataSetCenter.getMappingNames(2);
		if(mappingNames != null && mappingNames.length > 0)
		{
			for(int i = 0; i < mappingNames.length; i++)
			{
				if(newRName.equalsIgnoreCase(mappingNames[i]))
					return true;
			}
		}

		return false;
	}

	/**
	 * Uses the report set's current report and its current view. Components that are not group
	 * panels get an empty array.
	 */
	public String[] getAvailableSumNamesForGroup(String rptSetName, String dataSetName, String componentName) {
		JRptSetEngine rptSetEngine = findRptSetEngine(rptSetName);
		DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
		if(dataSetCenter == null)
			return new String[0];

		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptSetEngine.getReportSet().getCurReportId());
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter rptViewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName);

		JetUUniverse universe = findUniverse(rptViewCenter);
		JetRptObject component = (JetRptObject) rptViewCenter.getReportView().nameToObject(componentName);
		Hashtable filterResults = getSummariesByName(universe, dataSetCenter.getDataSet());

		if(component instanceof JetRptGroupPanel)
			return getSummaryNamesForGroup((JetRptGroupPanel)component, filterResults);
		else
			return new String[0];
	}
	
	/**
	 * @param rptSetName
	 * 		the name of the report set
	 * @param rptName
	 * 		the name of the report
	 * @param dataSetName
	 * 		the name of the data set
	 * @param viewName
	 * 		the name of the report view
	 * @return
	 * 		all summary mapping names of the specified data set
	 */
	public String[] getAllSumMappingName(String rptSetName, String rptName, String dataSetName, String viewName) throws JRSInvalidParameterException{
		ReportViewCenter rptViewCenter = getCurViewCenter(rptSetName, rptName);
		rptViewCenter = findViewCenterByKeyword(rptViewCenter, viewName);
		DataSetCenter dataSetCenter = rptViewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		JetUUniverse universe = findUniverse(rptViewCenter);
		// An empty array comes back when either the universe or the data set cannot be found.
		if(universe == null || dataSetCenter == null)
			return new String[0];
		
		return getKeyNames(getSummariesByName(universe, dataSetCenter.getDataSet()));
	}

	/**
	 * Names come out in Hashtable key order, not in insertion order.
	 */
	private String[] getKeyNames(Hashtable filterResults) {
		Vector<Object> names = new Vector<Object>();
		Enumeration it = filterResults.keys();
		while(it.hasMoreElements()){
			names.add(it.nextElement());
		}
		return names.toArray(new String[0]);
		
	}
	
	/**
	 * A summary with no group-by field applies to every group. Otherwise its upper-cased group-by
	 * field must equal the panel's groupBy value exactly, and that comparison is case-sensitive.
	 */
	private String[] getSummaryNamesForGroup(JetRptGroupPanel component, Hashtable filterResults) {
		Vector<Object> names = new Vector<Object>();
		
		Enumeration it = filterResults.keys();
		while(it.hasMoreElements()){
			String applySumMappingName = (String)it.nextElement();
			JetUSummary summary = (JetUSummary) filterResults.get(applySumMappingName);
			String breakFieldName = summary.getGroupByFld();
			if(breakFieldName == null || breakFieldName.trim().length() == 0) {
				names.add(applySumMappingName);
			} else {
				breakFieldName = breakFieldName.toUpperCase();
				if(breakFieldName.equals(component.groupBy.get())) 
					names.add(applySumMappingName);
			}
		}
		
		return names.toArray(new String[0]);
	}

	/**
	 * Maps the upper-case names of the summaries available to the data set's
	 * query to the summaries themselves.
	 */
	private Hashtable getSummariesByName(JetUUniverse universe,
			DataSet dataSet) {
		if(universe == null || dataSet == null)
			return new Hashtable();
		
		Hashtable newSums = new Hashtable();
		String dataSourceName = dataSet.getDataSourceName();
		QueryInfo qryInfo = ScheduleTools.getAvailableQueryInfo(dataSet.getQueryInfo(), universe);
		if (qryInfo == null)
			return new Hashtable();
		String queryName = qryInfo.getQueryName();

		JetUUniverse currUniverse = universe;
		if (currUniverse == null) {
			return new Hashtable();
		}

		Vector rEntitys = currUniverse.getAvailableResourceEntitys(dataSourceName, queryName);
		int rEntitysSize = rEntitys.size();
		for(int j = 0; j < rEntitysSize; j++) {
			Object entity = rEntitys.elementAt(j);
			if(entity instanceof JetUSummary) {
				String summaryName = ((JetUSummary)entity).getResourceNameInUpperCase();
				newSums.put(summaryName, entity);
			}
		}
		
		return newSums;
	}

	public Vector getBrowseSortRange(String rptSetName, String rptName,
			String viewName,String componentName) throws JRScheduleException {

		ReportViewCenter reportCenter = getCurViewCenter(rptSetName, rptName);
		reportCenter = findViewCenterByKeyword(reportCenter, viewName);
		JetObject component = reportCenter.getReportView().nameToObject(componentName);
		if(!(component instanceof JetRptSectionObject)){
			throw new JRSInvalidParameterException(250001, new String[]{componentName}, null);
		}else{
			Vector components = new Vector();
			Vector srcReturn = new Vector();
			// Gathers every JetRptDBField beneath the section and returns each column name once,
			// in first-seen order.
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(component, JetRptDBField.class, components);
			for(int i = 0; i < components.size(); i++){
				JetRptDBField field = (JetRptDBField)components.elementAt(i);
				String fld = field.columnName.get();
				if(!srcReturn.contains(fld)){
					srcReturn.add(fld);
				}
			}
			return srcReturn;
		}
	}

	public Vector getBrowseSortByOtherRange(String rptSetName, String rptName,
			String viewName, String componentName) throws JRScheduleException {

		ReportViewCenter reportCenter = getCurViewCenter(rptSetName, rptName);
		reportCenter = findViewCenterByKeyword(reportCenter, viewName);
		
		JetUUniverse universe = findUniverse(reportCenter);
		JetObject component = reportCenter.getReportView().nameToObject(componentName);
		DataSet dataSet = null;
		Vector summaryReturn = new Vector();
		// Only group panels that are not the report panel are accepted. Any other component throws
		// 250001.
		if ((component instanceof JetRptGroupPanel) && !(component instanceof JetRptReportPanel)) {
			dataSet = ReportTools.getDataSet((JetRptGroupPanel) component);

			if(universe == null || dataSet == null)
				return summaryReturn;
			
			String[] summaryNames = getResourceNamesInUpperCase(universe, dataSet);
			// The summaries are resolved against the report set's current report, not against
			// rptName.
			String[] aggNames = getAvailableSumNamesForGroup(rptSetName, dataSet.getName(), componentName);
			
			// Merges both lists without duplicates, keeping first-seen order. For example,
			// resource names A, B and group summaries B, C give A, B, C.
			for(int i = 0; i < summaryNames.length; i++) {
				if(!summaryReturn.contains(summaryNames[i]))
					summaryReturn.add(summaryNames[i]);
			}
			
			for(int i = 0; i < aggNames.length; i++) {
				if(!summaryReturn.contains(aggNames[i]))
					summaryReturn.add(aggNames[i]);
			}
		} else
			throw new JRSInvalidParameterException(250001, new String[]{componentName}, null);
		return summaryReturn;
	}

	/**
	 * Collects the upper-case names of all resource entities of the query, not only summaries, and
	 * keeps duplicates. The universe is not null-checked here, so callers must check it first.
	 */
	private String[] getResourceNamesInUpperCase(
			JetUUniverse universe, DataSet dataSet) {
		if(dataSet == null)
			return new String[0];
		
		Vector results = new Vector();
		String dataSourceName = dataSet.getDataSourceName();
		QueryInfo qryInfo = ScheduleTools.getAvailableQueryInfo(dataSet.getQueryInfo(), universe);
		if (qryInfo == null)
			return new String[0];
		String queryName = qryInfo.getQueryName();

		Vector rEntitys = universe.getAvailableResourceEntitys(dataSourceName, queryName);
		int rEntitysSize = rEntitys.size();
		for(int j = 0; j < rEntitysSize; j++) {
			JetUResourceEntity entity = (JetUResourceEntity)rEntitys.elementAt(j);
			results.addElement(entity.getResourceNameInUpperCase());
		}
		
		return (String[]) results.toArray(new String[0]);
	}

	/**
	 * Gets the IExpression of the named data set or data container, or null
	 * for any other component.
	 */
	public IExpression getIExpression(String rptSetName, String componentName) throws ConditionException {
		// The same name is tried first as a data set, then as a data container.
		JetRptObject dataSet = (JetRptObject)getReportSetById(rptSetName).nameToObject(componentName);
		
		if(dataSet instanceof JetRptDataSet)
			return ((JetRptDataSet)dataSet).getIExpression();
		else if(dataSet instanceof IDataContainer) {
			return ReportTools.getDataContainerLogic((IDataContainer)dataSet).getIExpression((IDataContainer)dataSet);
		} else {
			return null;
		}
	}

	/**
	 * Gets the browse filter IExpression of the component.
	 */
	public IExpression getIExpressionForBrowseAction(String rptSetName, String rptName,
			String viewName, String componentName) throws JRSInvalidParameterException {
		ReportViewCenter rptViewCenter = getCurViewCenter(rptSetName, rptName);
		rptViewCenter = findViewCenterByKeyword(rptViewCenter, viewName);
		
		return rptViewCenter.getBrowseFilter(componentName);
	}

	/**
	 * Gets the browse sort JetRptSortContainer of the component.
	 */
	public JetRptSortContainer getSortContainerForBrowseAction(String rptSetName, String rptName,
			String viewName, String componentName) throws JRSInvalidParameterException {
		ReportViewCenter rptViewCenter = getCurViewCenter(rptSetName, rptName);
		rptViewCenter = findViewCenterByKeyword(rptViewCenter, viewName);
		
		return rptViewCenter.getBrowseSortContainer(componentName);
	}
	
	private Vector getDBFieldResourceNames(JetUUniverse universe, JetRptReport report) {
		List list = ObjectLogicFactory.getReportLogic().getAllRptDBFields(report);
		
		return getBoundResourceNames(universe, report, list);
	}	
	
	/**
	 * Each component adds one upper-case name. A set BL formula name that resolves to a
	 * DataElementInfo replaces the column name with its ref mapping name. Repeated names are added
	 * once.
	 */
	private Vector getBoundResourceNames(JetUUniverse universe, JetRptReport report, List list) {
		Vector resources = new Vector();
		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		String resourceName = "";
		for(int i = 0; i < list.size(); i++) {
			JetRptObject component = (JetRptObject)list.get(i);
			IDataContainer dc = dcLogic.getBindDataContainer(component);	
			String fmlName = "";
			if(component instanceof JetRptCTAggField) {
				fmlName = ((JetRptCTAggField)component).getAggInfo().blColumnName.get();
				resourceName = ((JetRptCTAggField)component).getAggInfo().field.get();
			}else if(component instanceof JetRptDBField) {
				fmlName = ((JetRptDBField)component).blColumnName.get();
				resourceName = ((JetRptDBField)component).columnName.get();
			} else {
				JetRptGroupPanel group = getEnclosingGroupPanel(component);
				if(group != null) {
					fmlName = group.blColumnName.get();
					resourceName = group.groupBy.get();
				}
			}
			
			if(fmlName != null && fmlName.trim().length() != 0) {
				BLNode node = findBLNode(universe, report, dcLogic.getUsedDataSet(dc), fmlName);
				if(node instanceof DataElementInfo){
					resourceName = ((DataElementInfo)node).getRefMappingName();
				}
			}
			resourceName = resourceName.toUpperCase();
			if(!resources.contains(resourceName))
				resources.add(resourceName);
		}
		
		return resources;
	}	

	/**
	 * Get all mapping names from DataFields and GroupPanels
	 */
	public Vector getRptDbFieldMappingNames(String rptSetName, String rptName, String viewName) throws JRScheduleException {
		ReportViewCenter reportCenter = getCurViewCenter(rptSetName, rptName);
		reportCenter = findViewCenterByKeyword(reportCenter, viewName);

		JetUUniverse universe = findUniverse(reportCenter);
		
		return getDBFieldResourceNames(universe, reportCenter.getRptCenter().getReport());
	}

	/**
	 * Get the data sets used in the report view.
	 */
	public Vector getUsedDataSet(String rptSetName, String rptName, String viewName) throws JRScheduleException {
		return (findViewCenterByKeyword(getCurViewCenter(rptSetName, rptName), viewName)).getUsedDataSet();
	}

	private String findCurViewName(String rptSetName, String rptName) {
		JRptSetEngine rptSetEngine = ((JREngine)jrEngines.get(rptSetName)).getRptSetEngine();
		return rptSetEngine.getReport(rptName).getCurViewName();
	}

	/**
	 * A format list already on the component wins over any lookup.
	 */
	public String[] getFormatTypes(String rptSetName, String rptName,
			JetRptField component) {
		// Get the universe first.
		JREngine engine = (JREngine)jrEngines.get(rptSetName);
		JetUUniverse universe = engine.getRptSetEngine().getUniverse();
		JetUResourceEntity resEntity = null;
		
		if(component.format.getList() != null) {
			return (String[]) component.format.getList().toArray(new String[0]);
		}
		
		Vector formats = new Vector();
		if(component instanceof JetRptDBField || component instanceof JetRptParameterField) {
			DataSet currDataSet = ReportTools.getDataSet(component);
			String dbName = null;
			String blFmlName = null;
			String functionName = null;
			boolean isBLData = ObjectLogicFactory.getDataSetLogic().isFromBl(component);						
			// Checked before the JetRptDBField branch so that an aggregate field uses its
			// aggregate info and function.
			if (component instanceof JetRptCTAggField) {
				if(!isBLData) {
					dbName = ((JetRptCTAggField)component).getAggInfo().field.get();
					functionName = ((JetRptCTAggField)component).getAggInfo().sNFunction;
				}
				else 
					blFmlName = ((JetRptCTAggField)component).getAggInfo().blColumnName.get();				
			} else if(component instanceof JetRptDBField) {
				if(!isBLData)
					dbName = ((JetRptDBField)component).columnName.get();
				else 
					blFmlName = ((JetRptDBField)component).blColumnName.get();
			} else if(component instanceof JetRptParameterField) {
				dbName = ((JetRptParameterField)component).getDspFldName();
				// Parameter fields are always looked up by display field name in the database,
				// whatever isFromBl returned.
				isBLData = false;
			}
			
			BLNode rootNode = null;
			if(!isBLData) {
				resEntity = universe.getDatabase(currDataSet.getDataSourceName()).getResourceByName(dbName);
			} else {
				JetRptReport report = JetRptReport.getReport(component);
				rootNode = findBLNode(universe, report, currDataSet, blFmlName);
				if(rootNode != null && rootNode instanceof DataElementInfo){
					// A measure's aggregate function replaces any function name, so the formats
					// can match the aggregated value.
					if(rootNode instanceof MeasureInfo) {
						functionName = ((MeasureInfo)rootNode).getAggFunction();
					}
					resEntity = findElementEntity(universe, report, currDataSet, (DataElementInfo)rootNode);
				} 
			}

			formats = ObjectLogicFactory.getDataSetLogic().getDataFormat(resEntity, functionName);
		} else if(component instanceof JetRptSystemField) {
			int sysType = ((JetRptSystemField)component).fieldType.intValue();
			try {
				formats = ReportFormat.getMoreFormat(JetRptSystemField.getColDescForType(sysType));
			} catch (JRUnSupportedSpecialTypeException e) {
				Tools.logTrace(250021, e);
			}
		} else if(component instanceof JetRptRefParameterField) {
			String resName = ((JetRptRefParameterField)component).param.get();
			resEntity = universe.getDatabase(((JetRptRefParameterField)component).getDataSourceName()).
				getResourceByName(resName); 
			formats = ObjectLogicFactory.getDataSetLogic().getDataFormat(resEntity, null);
		}

		// Null only when getDataFormat gives null. Components that match no branch get an empty
		// array.
		return (formats == null) ? null : (String[])formats.toArray(new String[0]);
	}

	public ReportRst nextRecordForDetail(String rptSetName, String detailRptName) {
		return runDetailReportWithOtherRecord(rptSetName, detailRptName, true);
	}

	public ReportRst prevRecordForDetail(String rptSetName, String detailRptName) {
		return runDetailReportWithOtherRecord(rptSetName, detailRptName, false);
	}

	public boolean hasNextRecordForDetail(String rptSetName, String detailRptName) {
		return hasOtherRecordForDetail(rptSetName, detailRptName, true); 
	}

	public boolean hasPrevRecordForDetail(String rptSetName, String detailRptName) {
		return hasOtherRecordForDetail(rptSetName, detailRptName, false); 
	}

	/**
	 * Failures are returned inside a ReportRst with error code -1, never thrown. The steps run in
	 * a set order: check the record exists, move the master cursor, close the target queries, then
	 * rerun the detail report with the new record.
	 */
	private ReportRst runDetailReportWithOtherRecord(String rptSetName, String detailRptName, boolean next) {
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.runDetailReportWithOtherRecord()..., " +
					"rptSetId: " + rptSetName + " rptName: " + detailRptName + " next: " + next);
		}

		JREngine jrEngine = (JREngine)jrEngines.get(rptSetName);
		if(jrEngine == null) {
			JRLog.error(1, "invalid rpt set id, error code: ENGINE_00007");
			return new ReportRst(rptSetName, detailRptName, null, -1, new JRScheduleException(250001, new String[]{rptSetName}, null), this);
		}

		JRptSetEngine rptsetEngine = jrEngine.getRptSetEngine();
		// Only report set engines of type 2 may page detail records.
		if(rptsetEngine.getType() != 2) {
			JRLog.error(1, "Inhibitory invoke, engine type does not match., error code: ENGINE_00006");
			return new ReportRst(rptSetName, detailRptName, null, -1, new JRScheduleException(1220001, new String[]{rptsetEngine.getType() + ""}, null), this);
		}

		JReportEngine detailRptViewEngine = rptsetEngine.getDetailReportViewEngine();
		if (detailRptViewEngine == null) {
			if(JRLog.isError(1))
				JRLog.error(1, "can't get detail report view engine.");
			return new ReportRst(rptSetName, detailRptName, null, -1,
					new JRScheduleException(250006), this);
		}
		
		// Stop if there is no record in the requested direction.
		if(!hasOtherRecordForDetail(rptSetName, detailRptName, next)) {
			return new ReportRst(rptSetName, detailRptName, null, -1, new JRScheduleException(220068), null);
		}

		ReportViewCenter detailRptViewCenter = detailRptViewEngine.getReportViewCenter();
		InactiveMastDetailExecutor masterExecutor = detailRptViewCenter.getMasterExecutor();

		JRecord record = null;
		try {
			// The record reached here becomes the link context for the detail rerun.
			record = next ? masterExecutor.next() : masterExecutor.prev();
		} catch (JRScheduleException e) {
			if(JRLog.isError(1))
				JRLog.error(1, "failed to prev/next record.");
			return new ReportRst(rptSetName, detailRptName, null, -1, e, this);
		}

		// close the querys of the target components in the detail report engine
		MasterDetailInfo mstDtlInfo = detailRptViewCenter.getMasterDetailInfo();
		Vector targets = mstDtlInfo.getTargetCompName();
		if(targets != null && !targets.isEmpty()) {
			for(int i = 0; i < targets.size(); i++) {
				String targetId = (String)targets.elementAt(i);
				try {
					// Each target's queries are closed with both flag values. A failure on any
					// target returns that exception at once, and later targets are left as they
					// are.
					detailRptViewEngine.closeQuerysForSelf(targetId, false);
					detailRptViewEngine.closeQuerysForSelf(targetId, true);
				} catch (JRScheduleException e) {
					if(JRLog.isError(1))
						JRLog.error(1, "failed to prev/next record.");
					return new ReportRst(rptSetName, detailRptName, null, -1, e, this);
				}
			}
		}

		// run detail report
		DetailReportContext linkContext = new DetailReportContext(mstDtlInfo, record);
		// The link context must be on the detail engine before the report is run, or the run would
		// not see the new record.
		detailRptViewEngine.setLinkToReportContext(linkContext);
		runLinkedReport(rptSetName, mstDtlInfo.getDetailRptName(), mstDtlInfo.getDetailViewName(), linkContext, false);

		// A thread error is only logged here. The outcome is decided by the engine error code
		// below.
		if(jrEngine.getThreadError() != null && JRLog.isError(1))
		{
			JRLog.error(1, "", jrEngine.getThreadError());
			JRLog.error(1, "run report failed.");
		}
		Tools.logTrace(6, "run report ok");

		// check engine error code for detail report engine
		int engErrCode = jrEngine.getEngineErrorCode(mstDtlInfo.getDetailRptName());
		Throwable th = null;
		// Zero means success, so the error is only looked up for a nonzero code.
		if(engErrCode != 0) {
			th = getEngineThreadError(rptSetName, mstDtlInfo.getDetailRptName(), mstDtlInfo.getDetailViewName());
		}

		ReportRst rst = new ReportRst(rptSetName, mstDtlInfo.getDetailRptName(), mstDtlInfo.getDetailViewName(), engErrCode, th, this, record);
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.runDetailReportWithOtherRecord(), return: " + rst);
		}
		
		return rst;
	}
	
	/**
	 * Answers false on any failure: an unknown set id, a wrong engine type, no detail engine, a
	 * failed master/detail sync, or an exception from the executor, which is logged and swallowed.
	 */
	private boolean hasOtherRecordForDetail(String rptSetName, String detailRptName, boolean next) {
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.hasOtherRecordForDetail()..., " +
					"rptSetId: " + rptSetName + " rptName: " + detailRptName + " next: " + next);
		}

		boolean hasOtherRecord = false;
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetName);
		if(jrEngine == null) {
			if(JRLog.isError(1))
				JRLog.error(1, "invalid rpt set id, error code: ENGINE_00007");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
			return hasOtherRecord;
		}

		JRptSetEngine rptsetEngine = jrEngine.getRptSetEngine();
		if(rptsetEngine.getType() != 2) {
			if(JRLog.isError(1))
				JRLog.error(1, "Inhibitory invoke, engine type does not match, type: " + rptsetEngine.getType());
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
			return hasOtherRecord;
		}
		
		JReportEngine detailRptViewEngine = rptsetEngine.getDetailReportViewEngine();
		if (detailRptViewEngine == null) {
			if(JRLog.isError(1))
				JRLog.error(1, "can't get detail report view engine.");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
			return hasOtherRecord;
		}
		
		if(!ScheduleHelper.syncMasterDetailEngine(detailRptViewEngine)) {
			Tools.logTrace(6, "failed for synchronization between master and detail report.");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
			return hasOtherRecord;
		}

		ReportViewCenter rptViewCenter = detailRptViewEngine.getReportViewCenter();
		InactiveMastDetailExecutor masterExecutor = rptViewCenter.getMasterExecutor();
		
		try {
			hasOtherRecord = next ? masterExecutor.hasNext() : masterExecutor.hasPrev();
		} catch (JRScheduleException e) {
			Tools.logTrace(6, e);
			if(JRLog.isError(1))
				JRLog.error(1, e);
		}
		
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + hasOtherRecord);
		}
		
		return hasOtherRecord;
	}

	public String[] getDatasetNames(String rptSetName, String rptName, String viewName) throws JRScheduleException {
		return findViewCenterByKeyword(getCurViewCenter(rptSetName, rptName), viewName).getReportViewEngine().
			getReportSetCenter().getDataSetNames();
	}

    /**
     * For a selectN driven by another object, this returns that object's name instead of a number.
     * It returns null for object types other than group panel, table and section.
     */
    public String getSelectNValue(JetRptObject obj){
        if(obj instanceof JetRptGroupPanel){
            if (((JetRptGroupPanel)obj).selectN.isChangeByOther()) {
                return ((JetRptGroupPanel)obj).selectN.getChangeByObjectName();
            }
            return String.valueOf(((JetRptGroupPanel)obj).selectN.get());
        } else if(obj instanceof JetRptNewTable){
            if (((JetRptNewTable)obj).selectN.isChangeByOther()) {
                return ((JetRptNewTable)obj).selectN.getChangeByObjectName();
            }
            return String.valueOf(((JetRptNewTable)obj).selectN.get());
        } else if(obj instanceof JetRptSectionObject){
            if (((JetRptSectionObject)obj).selectN.isChangeByOther()) {
                return ((JetRptSectionObject)obj).selectN.getChangeByObjectName();
            }
            return String.valueOf(((JetRptSectionObject)obj).selectN.get());
        }
        return null;
    }

    public String getSelectTypeValue(JetRptObject obj){
        if(obj instanceof JetRptGroupPanel){
            return ((JetRptGroupPanel)obj).selectType.getCurKey();
        }else if(obj instanceof JetRptNewTable){
            return ((JetRptNewTable)obj).selectType.getCurKey();
        }else if(obj instanceof JetRptSectionObject){
            return ((JetRptSectionObject)obj).selectType.getCurKey();
        }
        return null;
    }

    /**
     * Returns -1 when obj is not a group panel, table or section.
     */
    public int getSelectTypeIntValue(JetRptObject obj){
        JetEnumeration selectType = null;
        if(obj instanceof JetRptGroupPanel){
            selectType =  ((JetRptGroupPanel)obj).selectType;
        }else if(obj instanceof JetRptNewTable){
            selectType =  ((JetRptNewTable)obj).selectType;
        }else if(obj instanceof JetRptSectionObject){
            selectType =  ((JetRptSectionObject)obj).selectType;
        }

        if(selectType!=null){
            return selectType.getValue(selectType.getCurKey());
        }else{
            return -1;
        }
    }

    /**
     * NONE and SELECT are removed before the choices are read, so neither appears in the result.
     * Unsupported object types get an empty Vector.
     */
    public Vector getSelectTypeKeys(JetRptObject obj){

        Vector selectTypes = new Vector();
        JetEnumeration selectType = null;
        if(obj instanceof JetRptGroupPanel){
            selectType =  ((JetRptGroupPanel)obj).selectType;
        }else if(obj instanceof JetRptNewTable){
            selectType =  ((JetRptNewTable)obj).selectType;
        }else if(obj instanceof JetRptSectionObject){
            selectType =  ((JetRptSectionObject)obj).selectType;
        }

        if(selectType!=null){
            selectType.remove("NONE");
            selectType.remove("SELECT");
            return selectType.getPropertyChoice();

        }else{
            return selectTypes;
        }
    }

    public String getSelectStartPositionValue(JetRptObject obj){
        if(obj instanceof JetRptGroupPanel){
            return String.valueOf(((JetRptGroupPanel)obj).selectStartPosition.get());
        }else if(obj instanceof JetRptNewTable){
            return String.valueOf(((JetRptNewTable)obj).selectStartPosition.get());
        }else if(obj instanceof JetRptSectionObject){
            return String.valueOf(((JetRptSectionObject)obj).selectStartPosition.get());
        }
        return null;
    }

    /**
     * Returns the first child aggregate whose index matches, or null when there is none.
     */
    public JetRptCTAggInfo getAggInfo(JetRptCTCrossTab ctPaper,int index){
        Vector children = ctPaper.getChildren();

        for(int i=0;i<children.size();i++){
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if(child instanceof JetRptCTAggInfo){
                if(((JetRptCTAggInfo)child).getIndex() == index ){
                    return (JetRptCTAggInfo)child;
                }
            }
        }
        return null;
    }

    /**
     * The counter starts at 0 and is incremented under sceneIdLock, so the first call returns 1 and
     * concurrent callers never get the same value.
     */
    private int nextSceneId() {
        synchronized (sceneIdLock) {
            sceneIdCounter++;
           return sceneIdCounter;
        }
    }

    /**
     * Resumes a run paused at a breakpoint after the user chose a join. The breakpoint is keyed by
     * the scene id as a string and removed here, so each scene resumes at most once.
     */
    public ReportRst resumeRunReport(int scene, String instance) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.resumeRunReport()..., sceneId: " + scene + " joinPath: " + instance);
        }

        String sceneStr = String.valueOf(scene);
        BreakPoint bp = (BreakPoint) breakPoints.remove(sceneStr);

        String rptSetId = bp.getRptSetId();
        String[] dataSetNames = bp.getDataSetNames();
        String rptName = bp.getReportName();
        String viewName = bp.getViewName();
        String[] rptNames = bp.getRptNames();
        Vector[] viewNames = bp.getViewNames();
        Map actionRst = bp.getActionRst();
        int currentDataSetNameIndx = bp.getCurrentDataSetNameIndx();

        // The data set at the saved index is cast to an on-demand data set. The chosen join is
        // added to it before the report is rebuilt, so the rebuilt elements use that join.
        DataSet ds = ((JREngine) jrEngines.get(rptSetId)).getRptSetEngine().getReportSet().getDataSet(dataSetNames[currentDataSetNameIndx]);
        JetRptOnDemandDataSet odds = (JetRptOnDemandDataSet) ds;
        odds.addJoinName(instance);

        // Schedule errors from rebuilding are returned as a result with status -1 rather than
        // thrown.
        ReportRst rst = null;
        try {
            rst = runReportWithDataSets(rptSetId, dataSetNames, currentDataSetNameIndx, rptNames, viewNames, rptName, viewName, actionRst);
        } catch (JRScheduleException re) {
            rst = new ReportRst(rptSetId, rptName, viewName, -1, re, null);
        }
        Tools.logTrace(6, "End of DesignService.resumeRunReport()...");
        return rst;
    }

    /**
     * Resumes a run paused at a breakpoint for interactive parameters. The scene's breakpoint is
     * removed, so it is taken at most once.
     */
    public ReportRst resumeRunReport(int scene, List paramNames) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.resumeRunReport()..., sceneId: " + scene + " paramNames: " + paramNames);
        }
        String sceneStr = String.valueOf(scene);

        BreakPoint bp = (BreakPoint) breakPoints.remove(sceneStr);
        String rptSetId = bp.getRptSetId();
        String[] dataSetNames = bp.getDataSetNames();
        String rptName = bp.getReportName();
        String viewName = bp.getViewName();
        String[] rptNames = bp.getRptNames();

        Vector[] viewNames = bp.getViewNames();
        Map actionRst = bp.getActionRst();
        int currentDataSetNameIndx = bp.getCurrentDataSetNameIndx();

        // jrEngines maps a report set id to its JREngine.
        JREngine engine = (JREngine) jrEngines.get(rptSetId);
        JRptSetEngine rptSetEngine = engine.getRptSetEngine();

        Hashtable buffer = rptSetEngine.getParamsBuffer();
        ParameterInteractiveModeEnv env = bp.getParameterEnv();
        if (env != null) {
            Hashtable availableValues = null;
            try {
                // If fetching the parameter values fails, this returns a status -1 result before
                // any engine state is changed.
                availableValues = env.getAllParameters(false);
            } catch (JRScheduleException e) {
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, e);
                }
                return new ReportRst(rptSetId, rptName, viewName, -1, e, null);
            }
            Iterator it = paramNames.iterator();
            while (it.hasNext()) {
                // Parameter names are upper-cased to match the buffer keys. A value already in the
                // buffer is kept; only missing names are filled from the environment.
                String paramName = ((String) it.next()).toUpperCase();
                if (!buffer.containsKey(paramName)) {
                    buffer.put(paramName, availableValues.get(paramName));
                }
            }
        }
        JReportEngine reportEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
        boolean doAction = bp.isDoAction();

        // Type 2 restores a detail link from the saved record, and type 1 restores a link from a
        // parent report. Any other type runs the normal parameter step further below.
        if (rptSetEngine.getType() == 2) {
            LinkRecordInfo linkDrillDownRecord = bp.getLinkRecordInfo();
            JRecord record = linkDrillDownRecord.getRecord();
            try {

                // The dependent cursor is moved back to the record's position before the detail
                // context is built from that record.
                if (record.getDependCursor() != null) {

                    record.getDependCursor().setPosition(record.getPosition());
                }
            } catch (DSException e) {

                ReportRst rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);

            }
            DetailReportContext linkContext = new DetailReportContext(rptSetEngine.getMasterDetailInfo(), record);

            reportEngine.setLinkToReportContext(linkContext);
            reportEngine.getReportViewCenter().setLinkRecordInfo(linkDrillDownRecord);

            Map dependReportParamValue = linkContext.getParamValues();
            // Parameter values coming from the detail link are applied only when there is at least
            // one.
            if (dependReportParamValue != null && !dependReportParamValue.isEmpty()) {
                try {
                    rptSetEngine.setParamValues(dependReportParamValue);
                } catch (JRScheduleException e) {
                    return new ReportRst(rptSetId, rptName, viewName, -1, e, null);
                }
            }
        } else if (rptSetEngine.getType() == 1) {
            LinkInfo linkInfo = bp.getLinkInfo();
            ActionWithValueInfo linkValue = bp.getLinkValueInfo();

            JRptSetEngine parentReportEngine = rptSetEngine.getParentEngine().getRptSetEngine();
            LinkReportContext linkContext = null;

            try {
                // The link context takes its parameter values and universe from the parent report
                // set engine, not from this one.
                linkContext = new LinkReportContext(linkInfo, linkValue.getAvailableValues(), parentReportEngine.getParamsBuffer(), parentReportEngine.getUniverse());
            } catch (JRScheduleException e) {
                return new ReportRst(rptSetId, rptName, viewName, -1, e, null);

            }

            reportEngine.setLinkToReportContext(linkContext);
        }

        // initRun must come before the data set center refresh, which reads from this engine's
        // view center.
        reportEngine.initRun();
        rptSetEngine.getReportSetCenter().refreshDataSetCenter(reportEngine.getReportViewCenter());

        // The original status is read before bp.free(); the failure paths below use it to restore
        // the report set.
        RptSetStatus oriRptSetStatus = bp.getOriRptSetStatus();

        bp.free();

        // An action resume goes straight to the saved operation and skips both the parameter step
        // and the rebuild below.
        if (doAction) {
            return doActionWithOutParamCheck(bp.getOpCode(), bp.getHtParams());
        }

        if (!doAction && rptSetEngine.getType() != 1 && rptSetEngine.getType() != 2) {
            try {
                // A false result or any exception restores the original report set status and
                // returns status 9. This instance is passed with the result.
                if (!rptSetEngine.afterInitParameter(rptNames, viewNames, engine)) {
                    ReportTools.restoreRptSetStatus(rptSetEngine.getReportSet(), oriRptSetStatus);
                    return new ReportRst(rptSetId, rptName, viewName, 9, null, this);
                }
            } catch (Exception e) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, e);
                }
                ReportTools.restoreRptSetStatus(rptSetEngine.getReportSet(), oriRptSetStatus);
                return new ReportRst(rptSetId, rptName, viewName, 9, e, this);
            }
        }
        ReportRst rst = null;
        try {
            rst = runReportWithDataSets(rptSetId, dataSetNames, currentDataSetNameIndx, rptNames, viewNames, rptName, viewName, actionRst);
        } catch (JRScheduleException re) {
            rst = new ReportRst(rptSetId, rptName, viewName, -1, re, null);
        }
        Tools.logTrace(6, "End of DesignService.resumeRunReport()...");
        return rst;
    }

    /**
     * Error 250009 means the named data set was not found; error 250001 means the report set was
     * not found.
     */
    public boolean hasDisplayName(String rptSetId, String rptName, String joinName, String dataSetName) throws JRScheduleException {

        ReportViewCenter rc = getCurViewCenter(rptSetId, rptName);
        rc = findViewCenterByKeyword(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();

        JRptSetEngine rptSetEngine = reportEngine.getRptSetEngine();
        JetRptReportSet rs = rptSetEngine.getReportSet();

        if (rs != null) {
            JetRptDataSet dataSet = rs.getDataSet(dataSetName);
            if (dataSet != null) {
                return dataSet.hasDisplayName();
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }

        } else {
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        }
    }

    public java.util.Hashtable getSortDispName(String rptSetId, String rptName, String dataSetName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = getCurViewCenter(rptSetId, rptName);
        rc = findViewCenterByKeyword(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();
        DataSetCenter dsc = reportEngine.getReportSetCenter().getDataSetCenter(dataSetName);

        if (dsc != null) {
            DataSet set = dsc.getDataSet();
            if (set != null) {
                return getColumnDispNames(rptSetId, rptName, set, 0, joinName);
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }
        } else {
            throw new JRSInvalidParameterException(250001, new String[]{dataSetName}, null);
        }
    }

    /**
     * type selects the column flag: 0 sort, 1 search, 2 filter, 3 drill. Any other value matches
     * no column and yields an empty table. Returns null when the data set has no resource
     * attributes.
     */
    private Hashtable getColumnDispNames(String rptSetId, String rptName, DataSet set, int type, String joinName) throws JRScheduleException {
        Vector vPara = set.getResourceAttrs();

        if (vPara == null) {
            return null;
        }

        Hashtable sortTbl = new Hashtable();
        Vector vResNames = getChangeByObjectNames(set);
        String[] resourceNames = (String[]) vResNames.toArray(new String[0]);

        ReportViewCenter rc = getCurViewCenter(rptSetId, rptName);
        rc = findViewCenterByKeyword(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();
        JRptSetEngine rptSetEngine = reportEngine.getRptSetEngine();

        Hashtable availableValues;
        try {
            // Formula values are fetched once for every resource name, before the loop, so a
            // formula-driven display name can be looked up per column.
            availableValues = GetValueTools.getFormulaValueList(rptSetEngine, set, resourceNames, 0, 1);
        } catch (DSException e) {
            throw new JRScheduleException(e);
        }

        for (int i = 0; i < vPara.size(); i++) {
            JetRptColAttr attrs = (JetRptColAttr) vPara.elementAt(i);
            boolean bool = false;
            switch (type) {
                case 0:
                    if (attrs.sort.get()) {
                        bool = true;
                    }
                    break;
                case 1:
                    if (attrs.search.get()) {
                        bool = true;
                    }
                    break;
                case 2:
                    if (attrs.filter.get()) {
                        bool = true;
                    }
                    break;
                case 3:
                    if (attrs.drill.get()) {
                        bool = true;
                    }
                    break;

            }

            if (bool) {
                String dispName = "";

                // A display name driven by a formula takes the last value in that formula's list.
                // It stays "" when the formula has no values.
                if (attrs.displayName.isChangeByOther()) {
                    List tmp = (Vector) availableValues.get(attrs.displayName.getChangeByObjectName());
                    if (tmp != null && tmp.size() > 0) {
                        dispName = tmp.get(tmp.size() - 1).toString();
                    }

                } else {
                    dispName = attrs.displayName.get();
                }
                // The result is keyed by resource name, so a later column with the same resource
                // name replaces an earlier one.
                sortTbl.put(attrs.resourceName.get(), dispName);
            }

        }
        return sortTbl;
    }

    public Hashtable getSearchDispName(String rptSetId, String rptName, String dataSetName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = getCurViewCenter(rptSetId, rptName);
        rc = findViewCenterByKeyword(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();

        DataSetCenter dsc = reportEngine.getReportSetCenter().getDataSetCenter(dataSetName);

        if (dsc != null) {
            DataSet set = dsc.getDataSet();
            if (set != null) {
                return getColumnDispNames(rptSetId, rptName, set, 1, joinName);
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }
        } else {
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        }
    }

    public Hashtable getFilterDispName(String rptSetId, String rptName, String dataSetName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = getCurViewCenter(rptSetId, rptName);
        rc = findViewCenterByKeyword(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();

        DataSetCenter dsc = reportEngine.getReportSetCenter().getDataSetCenter(dataSetName);

        if (dsc != null) {
            DataSet set = dsc.getDataSet();
            if (set != null) {
                return getColumnDispNames(rptSetId, rptName, set, 2, joinName);
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }
        } else {
            throw new JRSInvalidParameterException(250001, new String[]{dataSetName}, null);
        }
    }

    public Hashtable getDrillDispName(String rptSetId, String rptName, String dataSetName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = getCurViewCenter(rptSetId, rptName);
        rc = findViewCenterByKeyword(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();

        DataSetCenter dsc = reportEngine.getReportSetCenter().getDataSetCenter(dataSetName);

        if (dsc != null) {
            DataSet set = dsc.getDataSet();
            if (set != null) {
                return getColumnDispNames(rptSetId, rptName, set, 3, joinName);
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }
        } else {
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        }
    }

    /**
     * Tells whether a resource can be sorted within the given group panel. The group column comes
     * from, in order: the object driving groupBy, the business-layer mapping name when the set
     * comes from a business view, or the plain groupBy column.
     */
    public boolean canSortOnGroup(String rptSetId, String rptName, String resourceName, String groupPanelName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = getCurViewCenter(rptSetId, rptName);
        rc = findViewCenterByKeyword(rc, joinName);
        JetUUniverse universe = findUniverse(rc);
        JetRptReport reportTemplate = rc.getReportView();

        JetRptObject groupObject = (JetRptObject) reportTemplate.nameToObject(groupPanelName);
        if (groupObject == null) {
            throw new JRSInvalidParameterException(2500010, new String[]{groupPanelName}, null);
        }
        // Both a missing object and an object that is not a group panel raise error 2500010.
        if (groupObject != null && !(groupObject instanceof JetRptGroupPanel)) {
            throw new JRSInvalidParameterException(2500010, new String[]{groupPanelName}, null);
        } else {
            DataSet set = ReportTools.getDataSet(groupObject);
            // A group panel without a data set, or without a resolvable group column, cannot be
            // sorted on.
            if (set == null) {
                return false;
            } else {
                IDataContainer container = ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(groupObject);
                if (container == null) {
                    throw new JRSInvalidParameterException(2500010, new String[]{groupPanelName}, null);
                }

                String hadHere = null;
                if (((JetRptGroupPanel) groupObject).groupBy.isChangeByOther()) {
                    hadHere = ((JetRptGroupPanel) groupObject).groupBy.getChangeByObjectName();
                } else {

                    if (set.fromBl()) {

                        BLNode node = findBLNode(universe, reportTemplate, set, ((JetRptGroupPanel) groupObject).blColumnName.get());
                        if (node instanceof DataElementInfo) {
                            hadHere = ((DataElementInfo) node).getRefMappingName();
                        }
                    } else {
                        hadHere = ((JetColumnName) ((JetRptGroupPanel) groupObject).groupBy).get();
                    }
                }
                String groupColName = hadHere;
                if (groupColName == null) {
                    return false;
                }

                Vector vPara = null;
                // Column attributes specific to the bound container are used when the set has
                // display names for that container. Otherwise the set-wide attributes are used.
                if (set.hasDisplayName(container)) {
                    vPara = set.getResourceAttrs(container);
                } else {
                    vPara = set.getResourceAttrs();
                }

                // a resource without a matching column attribute can be sorted on the group
                for (int i = 0; vPara != null && i < vPara.size(); i++) {
                    JetRptColAttr attrs = (JetRptColAttr) vPara.elementAt(i);
                    // Resource names are matched ignoring case, and the first match decides. The
                    // group column name is upper-cased before the check.
                    if (attrs.resourceName.get().equalsIgnoreCase(resourceName)) {
                        return attrs.isSortOnGroup(groupColName.toUpperCase());
                    }
                }
                return true;
            }
        }
    }

    /**
     * Prefers the report held by a running view engine. Otherwise it falls back to the template in
     * the report set, and raises 250002 when neither exists.
     */
    public ReportViewInfo getReportInfo(String rptSetId, String viewName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.getReportInfo()..., rptSetId: " + rptSetId + " rptName: " + viewName);
        }
        JREngine engine = (JREngine) jrEngines.get(rptSetId);
        if (engine == null) {
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        }
        JRptSetEngine rptSetEngine = engine.getRptSetEngine();

        JRSReportEngine reportEngine = rptSetEngine.getReportEngine(viewName);
        JetRptReport report = null;

        if (reportEngine == null) {
            report = rptSetEngine.getReportSet().getReport(viewName);
            if (report == null) {
                throw new JRSInvalidParameterException(250002, new String[]{viewName}, null);
            }
        } else {
            JReportEngine viewEngine = reportEngine.getViewEngine();
            report = viewEngine.getReport();
        }
        String name = report.getInstName();
        String description = report.getDescription();
        String displayName = report.getDisplayName();
        return new ReportViewInfo(name, description, displayName);
    }

    /**
     * Saves under the report set's current full file name by delegating to saveAs. An unknown id
     * is logged as an error before it is thrown.
     */
    public void save(String rptSetId, boolean forceSave, boolean newName) throws JRScheduleException {
        JREngine engine = (JREngine) jrEngines.get(rptSetId);
        if (engine == null) {
            JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
            if (JRLog.isError(2)) {
                JRLog.error(2, 73729, new String[]{rptSetId}, ex);
            }
            throw ex;
        }

        JetRptReportSet reportSet = engine.getReportSet();
        String rptSetName = reportSet.getFullFileName();
        saveAs(rptSetId, forceSave, newName, rptSetName);
    }

	@Override
	public void saveAs(String reportSetId, boolean clearFilters, boolean clearSorts, String destFullFileName) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.saveAs()..., rptSetId: " + reportSetId + " saveFilter: " + clearFilters + " saveSort: " + clearSorts + " fileName: "+ destFullFileName);
		JREngine jr = (JREngine)jrEngines.get(reportSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, 
					new String[]{reportSetId} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 73729, new String[]{reportSetId}, ex);
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		JetRptReportSet reportSet = rptSetEngine.getReportSet();
		// The live report set is changed here, before either save branch runs, so a failed write
		// still leaves filters and sorts cleared. The .clx branch also duplicates the set only
		// after this call, so the copy includes the cleared state.
		clearFiltersAndSorts(reportSet, rptSetEngine, clearFilters, clearSorts);
		DiskStore dStore = rptSetEngine.getEngineEnv().getResourceStore().getDiskStore();
		// The suffix test is case-sensitive. Only a lowercase ".clx" name takes the self-contained
		// path, where deep copies of the report set and universe get embedded images and a bound
		// universe. The live report set is left without either.
		if(destFullFileName.endsWith(".clx")){
			JetRptReportSet reportSetClone = (JetRptReportSet)reportSet.deepDupWithName();
			JetUUniverse universe = (JetUUniverse)rptSetEngine.getUniverse().deepDupWithName();
			if(JRLog.isTrace(6))
				JRLog.trace(6, "save self contain, universe: " + universe);
			String fName = rptSetEngine.getUniverse().getFullFileName();
			fName = (fName != null) ? fName : "";
			// Images are resolved against the universe file. When the universe has no file name,
			// an empty path is used instead of null.
			ObjectLogicFactory.getReportSetLogic().setImageEmbeded(reportSetClone, ImageProviderFactory.createDefaultImageProvider(new File(fName)));
			reportSetClone.setBoundUniverse(universe);
			try {
				reportSetClone.beforeSave();
				ReportLoader.save(dStore, reportSetClone, reportSetClone.getInstName(), destFullFileName);
			}catch (WriteFailureException e) {
				throw new JRScheduleException(e);
			}finally{
				// The clone is released whether or not the save throws. The live report set is
				// still needed after this method returns.
				reportSetClone.clearMem();
			}
		} else {
			try {
				reportSet.beforeSave();
				ReportLoader.save(dStore, reportSet, reportSet.getInstName(), destFullFileName);
			}catch (WriteFailureException e) {
				throw new JRScheduleException(e);
			}
		}
		// The new file name is recorded only after a successful save. A WriteFailureException
		// leaves the old name on the report set and engine.
		reportSet.setFullFileName(destFullFileName);
		jr.setReportName(destFullFileName);
	}

	/**
	 * 清filter和sort
	 */
	private void clearFiltersAndSorts(JetRptReportSet reportSet,JRptSetEngine rptSetEngine,boolean removeFilter,boolean removeSort){
		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		if(removeFilter || removeSort){
			String[] rptNames = rptSetEngine.getReportNames();
			for(int i=0;i<rptNames.length;i++){
				JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
				String[] viewNames = rptEngine.getViewNames();
				for(int j=0;j<viewNames.length;j++){
					ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewNames[j]);
					String[] containerNames = viewCenter.getAllDataContainerNames();
					// This is a growable copy so that each branch below can take its own copy and
					// run removeAll on it. The filter pass therefore never shrinks the list the
					// sort pass starts from.
					ArrayList allContainerNames = new ArrayList(Arrays.asList(containerNames));
					if(removeFilter){
						Map filterMap = viewCenter.getBrowseFilters();
						if(filterMap != null){
							// Keys are copied to an array first, so the calls inside the loop
							// never iterate the map's live key set.
							String[] filterNames = (String[])filterMap.keySet().toArray(new String[0]);
							for(int k=0;k<filterNames.length;k++){
								JetObject objTmp = reportSet.nameToObject(filterNames[k]);
								if(objTmp == null || !(objTmp instanceof IDataContainer))
									continue;
								IBooleanExpression expression = viewCenter.getBrowseFilter(filterNames[k]);
								CvIExpression ci = new CvIExpression();
								JetFilterExpression jfe = null;
								try {
									jfe = ci.cvIExpresstion(expression);
								} catch (ConditionException e) {
									if(JRLog.isError(2))
										JRLog.error(2, 220019, new Object[]{expression}, e);
								}
								JetFilterExpLogic filterExpLogic = (JetFilterExpLogic)dcLogic;
								filterExpLogic.setBrowserJetFilterExpression((IDataContainer)objTmp, jfe,4098);
							}
						}
						// 处理不对应于filter的data container
						List<String> toRemoveFilterGroupNames = filterMap == null ? new ArrayList<String>() : new ArrayList<String>(filterMap.keySet());
						// Containers of the view that have no browse filter entry get their browse
						// expression cleared. Names that don't resolve to an IDataContainer are
						// skipped.
						List<String> allList = new ArrayList<String>(allContainerNames);
						allList.removeAll(toRemoveFilterGroupNames);
						if(!allList.isEmpty()){
							for (String containerName : allList) {
								JetObject objTmp = reportSet.nameToObject(containerName);
								if(objTmp == null || !(objTmp instanceof IDataContainer))
									continue;
								dcLogic.clearBrowserIExpression((IDataContainer)objTmp,4098);
							}
						}
					}
					if(removeSort){
						Map compToSort = viewCenter.getRptSortContainers();
						if(compToSort != null){
							String[] compNames = (String[])compToSort.keySet().toArray(new String[0]);
							for(int k=0;k<compNames.length;k++){
								JetObject object = reportSet.nameToObject(compNames[k]);
								if(object != null && ReportTools.supportBrowseAction(object)){
									JetRptSortContainer sc = viewCenter.getBrowseSortContainer(compNames[k]);
									// Any existing sort container is removed first, and then the
									// browse sort is added in its place.
									replaceSortContainer((IDataContainer)object, sc);
								}
							}
						}
						// 处理不应该对应于sort的data container
						List<String> toRemoveNames = compToSort == null ? new ArrayList<String>() : new ArrayList<String>(compToSort.keySet());
						// Containers with no browse sort entry lose their sort container. Passing
						// null only removes it.
						List<String> allList = new ArrayList<String>(allContainerNames);
						allList.removeAll(toRemoveNames);
						if(!allList.isEmpty()){
							for (String containerName : allList) {
								JetObject objTmp = reportSet.nameToObject(containerName);
								if(objTmp == null || !(objTmp instanceof IDataContainer))
									continue;
								replaceSortContainer((IDataContainer)objTmp, null);
							}
						}
					}
				}
			}
		}
		// 同步选择器的选中值
		String[] rptNames = rptSetEngine.getReportNames();
		for(int i=0;i<rptNames.length;i++){
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for(int j=0;j<viewNames.length;j++){
				ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewNames[j]);
				List templList = new ArrayList();
				// The controls are gathered from the whole report rather than the view. Each view
				// of the report writes into the same control objects.
				ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(rptEngine.getReport(), JetRptFilterControl.class, templList);
				if(templList == null || templList.isEmpty()){
					continue;
				}
				for(int k=0;k<templList.size();k++){
					JetRptFilterControl filterControl = (JetRptFilterControl)templList.get(k);
					IOnScreenFilterValue val = viewCenter.getOnScreenFilterValue(filterControl);
					List valListTmp = (val == null ? null : val.getValues());
					List listTmp = null;
					if(valListTmp != null){
						listTmp = new ArrayList();
						for (Iterator iter = valListTmp.iterator(); iter.hasNext();) {
							// Each stored value is a String array, and only its first element is
							// kept as the selection. With no stored value, the control is set to
							// not select-all, not reversed and a null selection list.
							String[] element = (String[])iter.next();
							listTmp.add(element[0]);
						}
					}
					filterControl.setCurrentSelections(val == null ? false : val.isSelectAll(), listTmp);
					filterControl.setConditionReversed(val == null ? false : val.isReverse());
				}
			}
		}
	}
	/**
	 * 替换data container的sort结构
	 * @param dc		目标data container
	 * @param sc	源data container的sort
	 */
	private JetRptSortContainer replaceSortContainer(IDataContainer dc, JetRptSortContainer sc){
		// This checks for a sort container child and then removes it. Only the first
		// JetRptSortContainer child is found and removed per call.
		if(findSortContainer(dc) != null){
			removeSortContainer(dc);
		}
		if(sc == null)
			return null;
		Object object = ObjectLogicFactory.getBasicComponentLogic().add(dc,sc);
		return (JetRptSortContainer)object;
	}

	/**
	 * Returns the first JetRptSortContainer among the children, or null when there are no children
	 * or none match.
	 */
	private JetRptSortContainer findSortContainer(IDataContainer dc){
		Vector vec = dc.getChildren();
		for (int i = 0; vec != null && i < vec.size(); i++) {
			Object obj = vec.elementAt(i);
			if (obj instanceof JetRptSortContainer) {
				return (JetRptSortContainer)obj;
			}
		}
		return null;
	}

	/**
	 * Removes the first JetRptSortContainer child and returns what remove yields. Later sort
	 * container children stay in place.
	 */
	private JetRptSortContainer removeSortContainer(IDataContainer dc){
		Vector vec = dc.getChildren();
		for (int i = 0; vec != null && i < vec.size(); i++) {
			Object obj = vec.elementAt(i);
			if (obj instanceof JetRptSortContainer) {
				return (JetRptSortContainer)ObjectLogicFactory.getBasicComponentLogic().remove((JetObject)obj);
			}
		}
		return null;
	}

	@Override
	public void saveCatalogAs(String rptSetId, String fileName)	throws JRScheduleException {
		JREngine jr = (JREngine)jrEngines.get(rptSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, 
					new String[]{rptSetId} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86017, new String[]{rptSetId}, ex);
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		JetUUniverse universe = rptSetEngine.getUniverse();
		try {
			ReportLoader.save(universe, universe.getInstName(), fileName);
		}catch (WriteFailureException e) {
			throw new JRScheduleException(e);
		}
		jr.setCatName(fileName);
	}

	@Override
	public DisplayName[] getChangeByResourceNames(String rptSetId, String rptName, String viewName, String targetObjName, String targetPropName) 
	throws JRScheduleException{
		JREngine jr = (JREngine)jrEngines.get(rptSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, 
					new String[]{rptSetId} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86017, new String[]{rptSetId}, ex);
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		if (rptEngine == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250002, 
					new String[]{rptName} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86018, new String[]{rptName}, ex);
			throw ex;
		}
		String viewName2 = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName2).getRptViewEngine(viewName).getReportViewCenter();
		JetRptObject targetObj = (JetRptObject)(viewCenter.getReportView().nameToObject(targetObjName));

		DataSet dataSet = ReportTools.getDataSet(targetObj);
		// A data control type of 0 means the target's data set is taken from its parent instead of
		// the target.
		if(ObjectLogicFactory.getDataContainerLogic().getDataControlType(targetObj, targetPropName) == 0){
			// use the data set of the parent
			dataSet = ReportTools.getDataSet((JetRptObject)targetObj.getParent());
		}
		// With no data set or no usable query, null is returned rather than an empty array.
		if(dataSet == null)
			return null;
		JetUUniverse universe = rptSetEngine.getUniverse();
		JReportEngine viewEngine = viewCenter.getReportViewEngine();

		String dataSource = dataSet.getDataSourceName();
		QueryInfo queryInfo = dataSet.getQueryInfo();
		queryInfo = ScheduleTools.getAvailableQueryInfo(queryInfo, universe);
		if(queryInfo == null)
			return null;
		String queryName = queryInfo.getQueryName();
		JetProperty prop = targetObj.nameToProperty(targetPropName);
		if(prop == null){
			throw new JRSInvalidParameterException(250021, new String[]{targetPropName}, null);
		}
		int[] validSqlTypes = prop.getMatchingSqlType();
		Vector formulas = universe.getDatabase(dataSource).getAllFomulasValidToQuery(queryName);
		Vector fields = universe.getQueriableByResourceName(dataSource, queryName).getFields();
		Vector<Object> tmpVec = new Vector<Object>();
		// Formulas come before fields, so the result lists formulas first.
		if(formulas != null && formulas.size() > 0)
			tmpVec.addAll(formulas);
		if(fields != null && fields.size() > 0)
			tmpVec.addAll(fields);
		Vector dispNames = new Vector();
		for(int i=0;tmpVec != null && i < tmpVec.size();i++){
			Object keyObj = tmpVec.elementAt(i);
			int sqlType = 0;
			// A formula is rejected here before its column descriptor is read below. Because of
			// this, the getColDesc call at the sql type step never sees null.
			if(keyObj instanceof JetUFormula){
				JetUFormula uFormula = (JetUFormula)keyObj;
				if(!canAddFormulaColumn(viewEngine, targetObj, universe, dataSource, queryName, uFormula)){
					continue;
				}
				sqlType = uFormula.getColDesc().getSqlType();
			}else if(keyObj instanceof JetUDBField){
				// Entities that are neither formulas nor database fields keep sql type 0 and pass
				// only if the property accepts 0.
				sqlType = ((JetUDBField)keyObj).getSqlType();
			}
			boolean isFind = false;
			for (int j = 0; j < validSqlTypes.length; j++) {
				if(validSqlTypes[j] == sqlType){
					isFind = true;
					break;
				}
			}
			if(!isFind)
				continue;
			// A summary is offered, as name type 1, only when all of its group-by breaks are valid
			// in the template. Other entities become name type 0.
			if(keyObj instanceof JetUSummary){
				if((isGroupByValidInTemplate(viewEngine, (JetUSummary)keyObj, targetObj))){
					DisplayName dispName = new DisplayName();
					dispName.setNameType(1);
					dispName.setOriginalMappingName( ((JetUResourceEntity)keyObj).getResourceName());
					// The mapping name is uppercased and the original spelling is kept beside it.
					// For example, "Sales" is stored as original "Sales" and mapping "SALES".
					dispName.setMappingName( ((JetUResourceEntity)keyObj).getResourceName().toUpperCase());
					dispNames.addElement(dispName);
				}
			}
			else{
				DisplayName dispName = new DisplayName();
				dispName.setNameType(0);	
				dispName.setOriginalMappingName( ((JetUResourceEntity)keyObj).getResourceName());
				dispName.setMappingName( ((JetUResourceEntity)keyObj).getResourceName().toUpperCase());
				dispNames.addElement(dispName);
			}
		}
		return (DisplayName[])dispNames.toArray(new DisplayName[0]);
	}

	/**
	 * judge if columnName should be added
	 * @param uFormula
	 */
	private boolean canAddFormulaColumn(JReportEngine viewEngine, JetRptObject targetObj, JetUUniverse universe, String dataSource, String queryName, JetUFormula uFormula){
		Vector tmpVec = new Vector();
		//judge if columnName should be added
		collectRefSummaries(universe, dataSource, queryName, uFormula, tmpVec);
		boolean isValid = true;
		for(int k = 0;k < tmpVec.size();k++){
			if(!(isGroupByValidInTemplate(viewEngine, (JetUSummary)(tmpVec.elementAt(k)), targetObj))){
				isValid = false;
				break;
			}
		}
		if(!isValid){
			return false;
		}
		if(uFormula.getColDesc() == null){
			if (JRLog.isError(3))
				JRLog.error(3, "DbColDesc of formula " + uFormula + " is null.");
			return false;
		}
		return true;
	}

	/**
	 * 判断summary的所有group by在模板中是否都有效
	 */
	private boolean isGroupByValidInTemplate(JReportEngine viewEngine, JetUSummary uSummary, JetRptObject targetObj) {
		Vector tmpVec = uSummary.getGroupByVector();
		if(tmpVec == null || tmpVec.size() == 0){
			if (JRLog.isError(3))
				JRLog.error(3, "group by vector of " + uSummary + " does not exist");
			return false;
		}
		Object breakName = null;
		boolean isValid = true;
		for(int i = 0;i < tmpVec.size();i++){
			breakName = tmpVec.elementAt(i);
			if(viewEngine.checkBreakNameValidationInTemplate(targetObj, breakName.toString().toUpperCase())){
				continue;
			}else{
				isValid = false;
				break;
			}
		}
		return isValid;
	}

	/**
	 * This follows formula references recursively and collects each referenced summary once into
	 * targetVec. Names that don't resolve are skipped.
	 */
	private void collectRefSummaries(JetUUniverse universe, String dataSource, String queryName, JetUFormula uFormula, Vector targetVec) {
		Vector refFormula = uFormula.getFormulaInfo().refFormula;
		for(int j = 0;refFormula != null && j < refFormula.size();j++){
			JetUResourceEntity tmpKeyObj = universe.getResourceByName(dataSource, queryName, (String)refFormula.elementAt(j));
			if(tmpKeyObj == null)
				continue;
			if(tmpKeyObj instanceof JetUSummary){
				JetUSummary uSummary = (JetUSummary)tmpKeyObj;
				if(!targetVec.contains(uSummary)){
					targetVec.add(uSummary);
				}
			}
			else if(tmpKeyObj instanceof JetUFormula){
				collectRefSummaries(universe, dataSource, queryName, (JetUFormula)tmpKeyObj, targetVec);
			}
		}
	}

	@Override
	public String[] getDetailReportDataSourceNames(String reportSetId,String reportName, String masterDetailTableName, String currentPath, MemoryStore currentStore) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getDetailReportDataSourceNames()..., fieldName = " + masterDetailTableName);
		JREngine jr = (JREngine)jrEngines.get(reportSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, 
					new String[]{reportSetId} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86017, new String[]{reportSetId}, ex);
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(reportName);
		if (rptEngine == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250002, 
					new String[]{reportName} , null);
			if (JRLog.isError(2))
				JRLog.error(2, 86018, new String[]{reportName}, ex);
			throw ex;
		}
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName);
		JetRptField targetObj = (JetRptField)viewCenter.getReportView().nameToObject(masterDetailTableName);
		String details = null;
		MasterDetailInfo executorInfo = null;
		try{
			executorInfo = new MasterDetailInfo(targetObj);
		}catch(JRScheduleException ex){
			throw ex;
		}
		details = executorInfo.getDetailRptSetName();

		JetRptReportSet rptSet = null;
		String fName = null;
		// A separator is added only when it is missing. For example, "/rpt" plus "d.cls" gives
		// "/rpt/d.cls", and "/rpt/" gives the same result.
		String dirName = currentPath.endsWith(File.separator) ? currentPath : (currentPath + File.separator);
		fName = dirName + details;
		try {
			rptSet = ReportTools.loadReportSet(fName, "", false, null, currentStore);
		} catch (ResourceNotFoundException e) {
			throw new JRScheduleException(e);
		} catch (ResourceLoadException e) {
			throw new JRScheduleException(e);
		} catch (ReadFailureException e) {
			throw new JRScheduleException(e);
		}
		String[] dsNames = null;
		String[] dsIds = rptSet.getDataSetIds();
		if(dsIds != null && dsIds.length > 0){
			// Each data source name is listed once, in first-seen order. The method returns null
			// when the set has no data sets.
			Vector dsNamesList = new Vector();
			for(int i = 0;i < dsIds.length;i++){
				DataSet dataSet = rptSet.getDataSet(dsIds[i]);
				String dsName = dataSet.getDataSourceName();
				if(!dsNamesList.contains(dsName)){
					dsNamesList.addElement(dsName);
				}
			}
			dsNames = (String[])dsNamesList.toArray(new String[0]);
		}
		// The detail report set is loaded only to read its data sources, so it is released before
		// returning.
		rptSet.clearMem();
		return dsNames;
	}

	@Override
	public String[] getUsedDataSets(String rptSetId, String rptName, String viewName) throws JRScheduleException {
		ReportViewCenter innerCenter = getCurViewCenter(rptSetId, rptName);
		innerCenter = findViewCenterByKeyword(innerCenter,viewName);
		return (String[])(innerCenter.getUsedDataSet().toArray(new String[0]));
	}

	@Override
	public String[] getRelevantReports(String rptSetId, String[] keys) throws JRScheduleException {
		JREngine jr = (JREngine) jrEngines.get(rptSetId);
		if (jr == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(
					250001, new String[] { rptSetId }, null);
			if (JRLog.isError(2)) {
				JRLog.error(2, 86017,
						new String[] { rptSetId }, ex);
			}
			throw ex;
		}
		JRptSetEngine rptSetEngine = jr.getRptSetEngine();
		String[] rptNames = rptSetEngine.getReportNames();
		Vector vs = new Vector();
		for (int i = 0; i < rptNames.length; i++) {
			JRSReportEngine reportEngine = rptSetEngine.getReportEngine(rptNames[i]);
			String curViewName = reportEngine.getReport().getCurViewName();
			// Only each report's current view is examined.
			ReportViewCenter innerCenter = reportEngine.getReportCenter().getReportViewCenter(curViewName);
			Vector usedDataSet = innerCenter.getUsedDataSet();
			for (int j = 0; j < keys.length; j++) {
				if (usedDataSet.contains(keys[j])) {
					vs.addElement(rptNames[i]);
					// A report is added once even when several keys match.
					break;
				}
			}
		}
		return (String[]) vs.toArray(new String[0]);
	}

	@Override
	public ReportRst refreshReport(String reportSetId, String varName) throws JRScheduleException {
		return null;
	}

    @Override
    public ReportRst closeReportSheets(String rptSetId, String[] rptNames) throws JRScheduleException
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.closeReportSheets()..., rptSetId : " + rptSetId + " rptNames: " + Tools.toString(rptNames));

        JREngine reportCenter = (JREngine) jrEngines.get(rptSetId);
        if (reportCenter == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

            if (JRLog.isError(2))
                JRLog.error(2, 86017, new String[] { rptSetId }, e);

            throw e;
        }

        JRptSetEngine reportSetCenter = reportCenter.getRptSetEngine();

        // Master-detail links are unwound for every named report before any engine is stopped. A
        // failed notification is only traced at level 4, so the remaining engines are still
        // closed.
        for (int i = 0; i < rptNames.length; i++) // if detail,notify master and then closeExecutor
        {
            JRSReportEngine reportEngine = reportSetCenter.getReportEngine(rptNames[i]);

            // A name that has no engine in the set is skipped in this pass and every later pass,
            // without an error.
            if (reportEngine != null)
            {
                Vector engines = reportEngine.getViewEngines();
                for (int j = 0; j < engines.size(); j++)
                {
                    JReportEngine eg = (JReportEngine) engines.elementAt(j);
                    try
                    {
                        ScheduleHelper.notifyDetailEngineClosed(eg);
                    }
                    catch (JRStopEngineException e1)
                    {
                        if (JRLog.isTrace(4))
                            JRLog.trace(4, e1);
                    }
                    catch (JRScheduleException e1)
                    {
                        if (JRLog.isTrace(4))
                            JRLog.trace(4, e1);
                    }

                    ScheduleHelper.closeMasterDetaiExecutors(eg);
                }
            }
        }

        // Every engine is told to stop in this pass before any engine is waited on in the next
        // pass. Each waitFinished below therefore waits on an engine that already has its stop
        // request, instead of stopping and draining one engine at a time.
        for (int i = 0; i < rptNames.length; i++)
        {
            JRSReportEngine reportEngine = reportSetCenter.getReportEngine(rptNames[i]);
            if (reportEngine != null)
            {
                Vector engines = reportEngine.getViewEngines();
                for (int j = 0; j < engines.size(); j++)
                {
                    JReportEngine eg = (JReportEngine) engines.elementAt(j);
                    eg.stop();
                }
            }
        }

        // An engine is cleared only after its wait returns, so clear never runs while that engine
        // is still finishing.
        for (int i = 0; i < rptNames.length; i++)
        {
            JRSReportEngine reportEngine = reportSetCenter.getReportEngine(rptNames[i]);
            if (reportEngine != null)
            {
                Vector engines = reportEngine.getViewEngines();
                for (int j = 0; j < engines.size(); j++)
                {
                    JReportEngine eg = (JReportEngine) engines.elementAt(j);
                    eg.waitFinished();
                    eg.clear();
                }
            }
        }

        JetRptReportSet reportSet = reportSetCenter.getReportSet();
        String curRptName = reportSet.getCurReportId();
        boolean isCurRptClosed = false;
        // A name that matches the current report drops it as current. The replacement is chosen
        // after this loop, once every named report has been given status 1.
        for (int i = 0; i < rptNames.length; i++)
        {
            if (rptNames[i].equals(curRptName))
            {
                curRptName = null;
                isCurRptClosed = true;
            }

            JRSReportEngine reportEngine = reportSetCenter.getReportEngine(rptNames[i]);
            if (reportEngine != null)
            {
                reportEngine.getReport().setStatus(1); //set the report closed
                reportEngine.clearMem();
                reportSetCenter.processEngineForClosedRpt(rptNames[i]);
            }
        }

        String[] rptNames1 = reportSet.getOpenedRptNames();
        // The first name from getOpenedRptNames becomes current only when the current report was
        // closed. If no name is returned, the set is left with no current report and the result
        // carries a null view name.
        if (rptNames1.length > 0 && isCurRptClosed)
            curRptName = rptNames1[0];

        reportSet.setCurReportId(curRptName);

        String viewName = null;
        if (curRptName != null)
        {
            JRSReportEngine eg = reportSetCenter.getReportEngine(curRptName);
            JetRptReport report2 = eg.getReport();
            viewName = report2.getCurViewName();
        }

        ReportRst ret = new ReportRst(rptSetId, curRptName, viewName, 0, null, this);

        if (JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignService.closeReportSheets(), return: " + ret);

        return ret;
    }

    @Override
    public void closeReport(String rptSetId) throws JRScheduleException
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.closeReport()..., rptSetId: " + rptSetId);

        // The set id is removed from both tables before any cleanup, so later lookups for it throw
        // 250001 even if the cleanup below fails. An unknown id returns quietly here, unlike the
        // other methods, which throw JRSInvalidParameterException (250001).
        JREngine reportCenter = (JREngine) jrEngines.remove(rptSetId);
        engineOpenParams.remove(rptSetId);

        if (reportCenter == null)
        {
            if (JRLog.isTrace(6))
                JRLog.trace(6, "End of DesignService.closeReport(), no such rptSetId: " + rptSetId);

            return;
        }
        JRptSetEngine reportSetCenter = reportCenter.getRptSetEngine();
        JetRptReportSet reportSet2Free = null;
        JetUUniverse universe = null;
        if (reportSetCenter != null)
        {
            String reportNames[] = reportSetCenter.getReportNames();
            for (int i = 0; i < reportNames.length; i++)// if detail,notify master and then notify master to close executor, otherwise notify to itself 
            {
                JRSReportEngine reportEngine = reportSetCenter.getReportEngine(reportNames[i]);
                if (reportEngine != null)
                {
                    Vector engines = reportEngine.getViewEngines();
                    for (int j = 0; j < engines.size(); j++)
                    {
                        JReportEngine eg = (JReportEngine) engines.elementAt(j);
                        try
                        {
                            ScheduleHelper.notifyDetailEngineClosed(eg);
                        }
                        catch (JRStopEngineException e1)
                        {
                            if (JRLog.isTrace(4))
                                JRLog.trace(4, e1);
                        }
                        catch (JRScheduleException e1)
                        {
                            if (JRLog.isTrace(4))
                                JRLog.trace(4, e1);
                        }

                        ScheduleHelper.closeMasterDetaiExecutors(eg);

                    }
                }
            }
            LinkInfo linkInfo = null;
            JReportEngine parentEngine = null;
            MasterDetailInfo masterDetailInfo = null;
            ReportViewCenter parentViewCenter = null;
            // A closing set is unregistered from its parent's view center under the parent
            // component name. Only link and detail sets have their report set and universe freed
            // below. Type 0 and unknown types leave both alone.
            switch (reportSetCenter.getType())
            {
                case 1: //link
                    linkInfo = reportSetCenter.getLinkInfo();
                    parentEngine = reportSetCenter.getParentEngine();
                    if (parentEngine != null)
                    {
                        parentViewCenter = parentEngine.getReportViewCenter();
                        if (parentViewCenter != null)
                        {
                            parentViewCenter.removeIndependentLinkReportEngine(linkInfo.getParentComponentName());
                        }
                    }
                    reportSet2Free = reportSetCenter.getReportSet();
                    universe = reportSetCenter.getUniverse();
                    break;
                case 2: //detail report 
                    masterDetailInfo = reportSetCenter.getMasterDetailInfo();
                    parentEngine = reportSetCenter.getParentEngine();
                    if (parentEngine != null)
                    {
                        parentViewCenter = parentEngine.getReportViewCenter();
                        if (parentViewCenter != null)
                        {
                            parentViewCenter.removeDetailReportEngine(masterDetailInfo.getParentComponentName());
                        }
                    }
                    reportSet2Free = reportSetCenter.getReportSet();
                    universe = reportSetCenter.getUniverse();
                    break;
                case 0:
                default:
                    break;
            }

            // For on-demand sets, every view engine also gets stopLayoutOnly before the engine
            // exits.
            if (reportSetCenter.isOnDemandReport())
            {
                Vector vctViewEngines = reportSetCenter.getAllReportViewEngines();
                if (vctViewEngines != null)
                    for (int i = 0; i < vctViewEngines.size(); i++)
                    {
                        JReportEngine oEngine = (JReportEngine) vctViewEngines.elementAt(i);
                        oEngine.stopLayoutOnly();
                    }
            }

        }
        // The report set and universe are freed only after the engine exits, so the engine no
        // longer runs against them when they are released.
        reportCenter.exit();

        if (reportSet2Free != null)
            reportSet2Free.free();
        if (universe != null)
            universe.free();
        // issuedRptSetIds is updated last, so it still lists the id while the cleanup above runs.
        issuedRptSetIds.remove(rptSetId);

        Tools.logTrace(6, "End of DesignService.closeReport().");
    }

    @Override
    public ReportRst removeReportSheets(String rptSetId, String[] rptNames)
            throws JRScheduleException
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.removeReportSheets()..., rptSetId : " + rptSetId + " rptNames: " + Tools.toString(rptNames));

        JREngine reportCenter = (JREngine) jrEngines.get(rptSetId);
        if (reportCenter == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

            if (JRLog.isError(2))
                JRLog.error(2, 86017, new String[] { rptSetId }, e);

            throw e;
        }

        JRptSetEngine reportSetCenter = reportCenter.getRptSetEngine();
        JetRptReportSet reportSet = reportSetCenter.getReportSet();
        String curRptName = reportSet.getCurReportId();
        boolean isCurRptRemoved = false;

        ReportSetLogic reportSetLogic = null;
        // Unlike closeReportSheets, removal neither stops nor waits for the view engines. A name
        // with no engine stays in the set. The report set logic is fetched once, on the first name
        // that has an engine.
        for (int i = 0; i < rptNames.length; i++)
        {
            if (rptNames[i].equals(curRptName))
            {
                curRptName = null;
                isCurRptRemoved = true;
            }

            JRSReportEngine reportEngine = reportSetCenter.getReportEngine(rptNames[i]);
            JetRptReport report2Remove = reportSetCenter.getReport(rptNames[i]);
            if (reportEngine != null)
            {
                if (reportSetLogic == null)
                    reportSetLogic = ObjectLogicFactory.getReportSetLogic();
                String[] viewNames = reportEngine.getViewNames();
                for (int j = 0; j < viewNames.length; j++)
                    reportSetCenter.clearMem(rptNames[i]);
                reportSetLogic.removeReport(reportSet, report2Remove);
            }
        }

        String[] rptNames1 = reportSet.getOpenedRptNames();
        // This follows the same rule as closeReportSheets. The first opened report replaces a
        // removed current one, and when none is left the current id becomes null.
        if (rptNames1.length > 0 && isCurRptRemoved)
            curRptName = rptNames1[0];

        reportSet.setCurReportId(curRptName);

        String viewName = null;
        if (curRptName != null)
        {
            JRSReportEngine reportEngine = reportSetCenter.getReportEngine(curRptName);
            JetRptReport report2 = reportEngine.getReport();
            viewName = report2.getCurViewName();
        }

        if (JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.removeReportSheets().");

        return new ReportRst(rptSetId, curRptName, viewName, 0, null, this);
    }

    @Override
    public List getOriginalValueListForComp(String rptSetId, String rptName,
            String elementName, String columnName, int fromIndex, int number,
            String engineKeyword) throws JRScheduleException
    {
        // Delegates with includeNull set to false.
        return getOriginalValueListForComp(rptSetId, rptName, elementName,
                columnName, fromIndex, number, false, engineKeyword);
    }

    @Override
    public List getOriginalValueListForComp(String rptSetId, String rptName,
            String elementName, String columnName, int fromIndex, int number,
            boolean includeNull, String engineKeyword) throws JRScheduleException
    {
        if (JRLog.isTrace(6))
        {
            JRLog.trace(6, "DesignService.getOriginalValueListForComp()..., rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + elementName + " colName: " + columnName + " fromIndx: " + fromIndex + " number: " + number + " bIncludeNull: " + includeNull + " engineKeyword: " + engineKeyword);
        }

        // The paging arguments are checked before the set id. fromIndex must be at least 0 and
        // number at least 1, otherwise 250011 or 250012 is thrown.
        if (fromIndex < 0)
            throw new JRSInvalidParameterException(250011, new String[] { String.valueOf(fromIndex) }, null);
        if (number <= 0)
            throw new JRSInvalidParameterException(250012, new String[] { String.valueOf(number) }, null);

        JREngine reportCenter = (JREngine) jrEngines.get(rptSetId);
        if (reportCenter == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

            if (JRLog.isError(2))
                JRLog.error(2, 86017, new String[] { rptSetId }, e);

            throw e;
        }
        ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);

        // Values come from the view engine matched by engineKeyword, not from the report's current
        // view. A keyword that matches nothing throws 220026.
        viewCenter = findViewCenterByKeyword(viewCenter, engineKeyword);

        // The 1 here, against 0 in getCurrentValueListForComp, is the only argument that differs
        // between the original and the current value list.
        List list = viewCenter.getValueList(elementName, columnName, fromIndex, number, 1, includeNull);

        Tools.logTrace(6, "End of DesignService.getOriginalValueListForComp().");

        return list;
    }

    @Override
    public List getCurrentValueListForComp(String rptSetId, String rptName,
            String elementName, String columnName, int fromIndex, int number,
            String engineKeyword) throws JRScheduleException
    {
        // Delegates with includeNull set to false.
        return getCurrentValueListForComp(rptSetId, rptName, elementName,
                columnName, fromIndex, number, false, engineKeyword);
    }

    @Override
    public List getCurrentValueListForComp(String rptSetId, String rptName,
            String elementName, String columnName, int fromIndex, int number,
            boolean includeNull, String engineKeyword) throws JRScheduleException
    {
        if (JRLog.isTrace(6))
        {
            JRLog.trace(6, "DesignService.getCurrentValueListForComp()..., rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + elementName + " colName: " + columnName + " fromIndx: " + fromIndex + " number: " + number);
        }

        // Same paging rules as getOriginalValueListForComp.
        if (fromIndex < 0)
            throw new JRSInvalidParameterException(250011, new String[] { String.valueOf(fromIndex) }, null);
        if (number <= 0)
            throw new JRSInvalidParameterException(250012, new String[] { String.valueOf(number) }, null);

        JREngine reportCenter = (JREngine) jrEngines.get(rptSetId);
        if (reportCenter == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
            if (JRLog.isError(2))
                JRLog.error(2, 86017, new String[] { rptSetId }, e);
            throw e;
        }
        ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);

        viewCenter = findViewCenterByKeyword(viewCenter, engineKeyword);

        List list = viewCenter.getValueList(elementName, columnName, fromIndex, number, 0, includeNull);

        Tools.logTrace(6, "End of DesignService.getCurrentValueListForComp().");

        return list;
    }

    @Override
    public int getResourceSqlTypeForComp(String rptSetId, String rptName,
            String elementName, String columnName, String engineKeyword) throws JRScheduleException
    {
        JREngine reportCenter = (JREngine) jrEngines.get(rptSetId);
        if (reportCenter == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

            if (JRLog.isError(2))
                JRLog.error(2, 86017, new String[] { rptSetId }, e);

            // The not-found cases in this method are logged and reported as -1 instead of thrown.
            // An unmatched engine keyword, checked in findViewCenterByKeyword, still throws.
            return -1;
        }

        JRptSetEngine reportSetCenter = reportCenter.getRptSetEngine();
        JetRptReport report = reportSetCenter.getReport(rptName);
        String viewName = report.getCurViewName();
        JRSReportEngine reportEngine = reportSetCenter.getReportEngine(rptName);
        ReportViewCenter reportViewCenter = reportEngine.getReportCenter().getReportViewCenter(viewName);
        reportViewCenter = findViewCenterByKeyword(reportViewCenter, engineKeyword);
        JetRptReport rptView = reportViewCenter.getReportView();

        JetRptObject object = (JetRptObject) rptView.nameToObject(elementName);
        if (object == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250010, new String[] { elementName }, null);

            if (JRLog.isError(2))
                JRLog.error(2, 86024, new String[] { elementName }, e);

            return -1;
        }

        DataSet dataSet = null;
        // The element may itself be a dataset; otherwise the dataset it is bound to is looked up.
        if (object instanceof DataSet)
            dataSet = (JetRptDataSet) object;
        else
            dataSet = ReportTools.getDataSet(object);

        if (dataSet == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250015, new String[] { elementName }, null);
            if (JRLog.isError(2))
                JRLog.error(2, 86029, new String[] { elementName }, e);
            return -1;
        }
        // The type is resolved by dataset name, so both entry points share one lookup path.
        return getResourceSqlTypeForDataset(rptSetId, rptName, dataSet.getName(), columnName, engineKeyword);
    }

    @Override
    public int getResourceSqlTypeForDataset(String rptSetId, String rptName,
            String datasetName, String columnName, String engineKeyword) throws JRScheduleException
    {
        JREngine reportCenter = (JREngine) jrEngines.get(rptSetId);
        if (reportCenter == null)
            throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

        // A null dataset name throws, while a missing universe or dataset further down yields -1.
        if (datasetName == null)
            throw new JRSInvalidParameterException(250009, new String[] { datasetName }, null);

        ReportViewCenter reportViewCenter = getCurViewCenter(rptSetId, rptName);
        reportViewCenter = findViewCenterByKeyword(reportViewCenter, engineKeyword);

        DataSetCenter dataSetCenter = reportViewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(datasetName);

        JetUUniverse universe = findUniverse(reportViewCenter);
        DataSet dataSet = dataSetCenter.getDataSet();

        if (universe != null && dataSet != null)
        {

            JetUResourceEntity resEntity = findResourceEntity(universe, reportViewCenter.getReportView(), dataSet.getQueryInfo(), columnName, false);

            if (resEntity == null)
            {
                if (JRLog.isError(3))
                    JRLog.error(3, 3215003, new String[] { columnName });
                return -1;
            }

            // For a parameter, the SQL type is taken from its value rather than from the parameter
            // itself. Any other kind of entity gives -1.
            if (resEntity instanceof JetUDBField)
                return ((JetUDBField) resEntity).getSqlType();
            else if (resEntity instanceof JetUParameter)
                return ((JetUParameter) resEntity).getValue().getSqlType();
            else if (resEntity instanceof JetUFormula)
                return ((JetUFormula) resEntity).getSqlType();
            else
            {
                if (JRLog.isError(3))
                    JRLog.error(3, 3215005, new String[] { columnName });
                return -1;
            }
        }

        // Reached when the universe or the dataset is null.
        JRSInvalidParameterException e = new JRSInvalidParameterException(250009, new String[] { datasetName }, null);

        if (JRLog.isError(2))
            JRLog.error(2, 250009, e);

        return -1;
    }

    @Override
    public boolean isArray(String rptSetId, String rptName, String datasetName, String columnName, String engineKeyword) throws JRScheduleException
    {

        JREngine reportCenter = (JREngine) jrEngines.get(rptSetId);
        if (reportCenter == null)
            throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

        ReportViewCenter reportViewCenter = getCurViewCenter(rptSetId, rptName);
        reportViewCenter = findViewCenterByKeyword(reportViewCenter, engineKeyword);
        DataSetCenter dataSetCenter = reportViewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(datasetName);

        JetUUniverse universe = findUniverse(reportViewCenter);

        DataSet dataSet = dataSetCenter.getDataSet();

        // A missing dataset throws 250009, where getResourceSqlTypeForDataset returns -1.
        if (dataSet == null)
            throw new JRSInvalidParameterException(250009, new String[] { datasetName }, null);

        JetUResourceEntity dataContainer = findResourceEntity(universe, reportViewCenter.getReportView(), dataSet.getQueryInfo(), columnName, false);

        if (dataContainer != null)
        {
            return dataContainer.getColDesc().isArray();
        }

        // Unlike getResourceSqlTypeForDataset, a column that resolves to nothing throws here,
        // wrapping CannotFindEntity, instead of returning -1.
        throw new JRScheduleException(250004, new Object[] { new CannotFindEntity(columnName) }, null);
    }

    /**
     * @return one vector per entry of rptNames, holding the view names of that report
     */
    private Vector[] collectViewNames(JRptSetEngine reportSetCenter, String[] rptNames)
    {
        Vector[] viewsVector = new Vector[rptNames.length];
        for (int i = 0; i < rptNames.length; i++)
        {
            viewsVector[i] = new Vector();
            JRSReportEngine eg = reportSetCenter.getReportEngine(rptNames[i]);
            String[] viewNames = eg.getViewNames();
            for (int j = 0; j < viewNames.length; j++)
                viewsVector[i].addElement(viewNames[j]);
        }
        return viewsVector;
    }

    /**
     * Get the object according to the instance name from the given rptSet.
     * @param rptSetId its key in its parent engine
     * @param rptName the name of the report
     * @param instName the name of the object in the session
     * @param engineKeyword the engine's keyword
     * @return the JetRptObject denoted by the name in the rptName
     *
     * @throws JRSInvalidParameterException if the possible parameters are wrong
     */
    @Override
    public JetRptObject getObjectByInstName(String rptSetId, String rptName, String instName, String engineKeyword) throws JRScheduleException
    {
        ReportViewCenter reportViewCenter = getCurViewCenter(rptSetId, rptName);

        reportViewCenter = findViewCenterByKeyword(reportViewCenter, engineKeyword);

        JetRptReport reportView = reportViewCenter.getReportView();
        JetRptObject obj = (JetRptObject) reportView.nameToObject(instName);
        if (obj == null)
        {
            // An object not found in the report view is looked up in the report set. Only a
            // dataset is accepted from there; any other set-level object counts as not found and
            // throws 250010.
            obj = (JetRptObject) reportView.getReportset().nameToObject(instName);
            if (!(obj instanceof DataSet))
                obj = null;
        }

        if (obj == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250010, new String[] { instName }, null);
            if (JRLog.isError(3))
                JRLog.error(3, 86024, new String[] { instName }, e);

            throw e;
        }

        return obj;
    }

    /**
     * Check the ActionWithValueInfo passed in if can get valid ActionWithValueInfo
     * (now,just check whether all the columnName existing)
     * 
     * @param actionWithValueInfo the to be checked ActionWithValueInfo entity
     * @return true represent that it is valid for drill2d  otherwise return false
     */
    public boolean isValidForDrillToDetail(ActionWithValueInfo actionWithValueInfo)
    {
        List actionValueList = actionWithValueInfo.getAvailableValues();
        DbValueComparer dvcmp = null;
        String columnName = null;
        // Any null, blank or whitespace-only column name makes the action invalid. An empty value
        // list is valid.
        for (int i = 0; i < actionValueList.size(); i++)
        {
            dvcmp = (DbValueComparer) actionValueList.get(i);
            columnName = dvcmp.getColumnName();
            if (columnName == null || columnName.trim().length() == 0)
            {
                return false;
            }
        }
        return true;
    }

    public void clearMem(String rptSetId)
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.clearMem()...,rptSetId: " + rptSetId);

        // jrEngines and issuedRptSetIds are null after finalize, so these guards keep this method
        // callable on a finalized instance.
        if (jrEngines != null)
        {
            JREngine eg = (JREngine) jrEngines.remove(rptSetId);
            if (eg != null)
            {
                JRptSetEngine reportSetCenter = eg.getRptSetEngine();
                if (reportSetCenter != null)
                    reportSetCenter.clearMem();
                jrEngines.remove(rptSetId);
            }
        }

        if (issuedRptSetIds != null)
            issuedRptSetIds.remove(rptSetId);

        Tools.logTrace(6, "End of DesignService.clearMem().");
    }

    public void clearMem()
    {
        // Releases every report set held by this service and nulls both tables. Afterwards,
        // clearMem(String) and finalize are the only methods here that guard against the null
        // tables.
        finalize();
    }

    @Override
    public void finalize()
    {
        if (jrEngines != null)
        {
            Enumeration keys = jrEngines.keys();
            while (keys.hasMoreElements())
            {
                // A Hashtable never holds null values, so every key enumerated here maps to an
                // engine.
                JREngine eg = (JREngine) jrEngines.get(keys.nextElement());
                JRptSetEngine reportSetCenter = eg.getRptSetEngine();
                if (reportSetCenter != null)
                    reportSetCenter.clearMem();
            }
            // Memory is cleared per set before the table is emptied, while the engines are still
            // reachable through it.
            jrEngines.clear();
            jrEngines = null;
        }
        if (issuedRptSetIds != null)
        {
            issuedRptSetIds.clear();
            issuedRptSetIds = null;
        }
    }

    private ReportViewCenter getCurViewCenter(String rptSetId, String rptName) throws JRSInvalidParameterException
    {
        // An unknown set id throws 250001. The returned view center belongs to the report's
        // current view name.
        JREngine reportCenter = (JREngine) jrEngines.get(rptSetId);
        if (reportCenter == null)
            throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

        JRptSetEngine reportSetCenter = reportCenter.getRptSetEngine();
        JetRptReport report = reportSetCenter.getReport(rptName);
        return reportSetCenter.getReportSetCenter().getReportViewCenter(rptName, report.getCurViewName());
    }

    private ReportViewCenter getCurViewCenterInSet(JRptSetEngine reportSetCenter, String rptName)
    {
        String viewName = reportSetCenter.getReport(rptName).getCurViewName();
        return reportSetCenter.getReportSetCenter().getReportViewCenter(rptName, viewName);
    }

    private ReportViewCenter findViewCenterByKeyword(ReportViewCenter viewCenter, String engineKeyword) throws JRSInvalidParameterException
    {
        // An engine keyword that matches no view engine of this view center throws 220026.
        JReportEngine vEngine = viewCenter.getRptViewEngine(engineKeyword);
        if (vEngine == null)
        {
            throw new JRSInvalidParameterException(220026, new String[] { engineKeyword }, null);
        }

        return vEngine.getReportViewCenter();
    }

    private Group findSiblingOwner(Group tobeCopy)
    {
        Group parent = tobeCopy.getParent();
        if (parent == null)
            return tobeCopy;
        Vector children = parent.getChildren();
        int size = children.size();

        for (int i = 0; i < size; i++)
        {
            Group g = (Group) children.get(i);
            Vector vTmp = g.getSiblings();
            if (vTmp != null && vTmp.contains(tobeCopy))
                return g;
        }

        return tobeCopy;
    }

	/**
	 * True only when the node at groupNodeIndex has a parent whose group model index is greater
	 * than the active model's. A missing tree, parent or active model gives false. Both engine
	 * exceptions become error 250016.
	 */
	public boolean canGoUp(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException {
		ReportViewCenter rptVC = getCurViewCenter(rptSetId, rptName);
		rptVC = findViewCenterByKeyword(rptVC, engineKeyword);
		JReportEngine reportEngine = rptVC.getReportViewEngine();
		JetRptReport report = reportEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.nameToObject(sectionName);

		try {
			Group groupTree = DataHelper.getGroupTree(reportEngine, dataContainer, groupTreeIndex);
			if(groupTree == null) return false;
			Group curGroup = groupTree.peek(groupNodeIndex, true);
			Group parent = null;
			if((parent = curGroup.getParent()) == null) return false;//no parent
			// When the container does not inherit its data set, this is the tree's own root model,
			// so the parent's index must exceed the root's.
			GroupModel activeModel = findActiveGroupModel(groupTree.getGroupModel(), dataContainer);
			if(activeModel == null) return false;
			//can go up
			return (parent.getGroupModel().getGroupIndex() <= activeModel.getGroupIndex()) ? false: true;
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        }
	}

	/**
	 * True when the copied node, or any of its siblings, has a child list. Both engine exceptions
	 * become error 250016.
	 */
	public boolean canGoDown(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException {
		ReportViewCenter rptVC = getCurViewCenter(rptSetId, rptName);
		rptVC = findViewCenterByKeyword(rptVC, engineKeyword);
		JReportEngine reportEngine = rptVC.getReportViewEngine();
		JetRptReport report = reportEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.nameToObject(sectionName);

		try {
			Group groupTree = DataHelper.getGroupTree(reportEngine, dataContainer, groupTreeIndex);
			if(groupTree == null) return false;
			Group curGroup = groupTree.peek(groupNodeIndex, true);
			curGroup = findSiblingOwner(curGroup);
			// A non-null child list counts even when it is empty.
			if(curGroup.getChildren() != null)
				return true;//has children

			java.util.Vector siblings = curGroup.getSiblings();
			if(siblings == null)
				return false;//no children, no sibling, so, can't go down
			int num = siblings.size();
			// Stops at the first sibling that has a child list.
			for(int i=0; i<num; i++) {
				if(((Group)siblings.get(i)).getChildren() != null) //has child or not ?
					return true;
			}
			return false;//give up to go down
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        }
	}

	/**
	 * True whenever the copied node has a sibling list, even an empty one.
	 */
	public boolean hasBranch(String rptSetId, String rptName, String engineKeyword, String sectionName, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException {
		ReportViewCenter rptVC = getCurViewCenter(rptSetId, rptName);
		rptVC = findViewCenterByKeyword(rptVC, engineKeyword);
		JReportEngine reportEngine = rptVC.getReportViewEngine();
		JetRptReport report = reportEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.nameToObject(sectionName);

		try {
			Group groupTree = DataHelper.getGroupTree(reportEngine, dataContainer, groupTreeIndex);
			if(groupTree == null) return false;
			Group curGroup = groupTree.peek(groupNodeIndex, true);
			curGroup = findSiblingOwner(curGroup);
			return ((curGroup.getSiblings() == null) ? false: true);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"parameter path error"}, ex);
        }
	}

	/**
	 * Finds the group model just before the one created by the container's first group.
	 */
	private GroupModel findActiveGroupModel(GroupModel rgm, IDataContainer dataContainer) {
		Tools.logTrace(6, "DesignService.getRootGroupModel()...");
		// A container with its own data set uses the tree's root model as the active one.
		if(!dataContainer.isInheritDataSet())
			return rgm;
		GroupModel rootGroupModel = rgm, activeModel = null;
		java.util.Vector groupPanels = null;
		if(dataContainer instanceof JetRptSectionObject) {
			groupPanels = ((JetRptSectionObject)dataContainer).getGroupPanels();
		} else if(dataContainer instanceof JetRptNewTable) {
			groupPanels = ((JetRptNewTable)dataContainer).getGroups();
		} else {
			// Only sections and tables carry group panels, so any other container has no active
			// model.
			return null;
		}
		Object startGroupPanel = null;
		if(groupPanels != null && groupPanels.size() > 0) {
			startGroupPanel = groupPanels.firstElement();//start from first group
		}
		// With no groups there is no start point, so the result is null.
		if(startGroupPanel == null) return null;
		Object igroup = null;
		while(true) {
			igroup = rootGroupModel.getModelCreater();
			// The first panel is matched by identity, not by equals.
			if(igroup != null && (igroup instanceof JetRptGroupPanel)
					&& igroup == startGroupPanel) {
				activeModel = rootGroupModel.prevGroupModel();
				break;//we find it.
			}
			rootGroupModel = rootGroupModel.nextToMe();
			// Reaching the end of the chain without a match leaves activeModel null.
			if(rootGroupModel == null) {
				break;
			}
		}
		//可能为null, 没有active的group
		return activeModel;
	}

	/**
	 * Always reads group tree 0. Returns null, not an empty array, when that tree is absent. Only
	 * a stopped engine is turned into an exception here.
	 */
	public BrowseInfo[] getAllGroupNames(String rptSetId, String rptName, String engineKeyword, String sectionName) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getAllGroupNames()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName);
		ReportViewCenter rptCenter = getCurViewCenter(rptSetId, rptName);
		rptCenter = findViewCenterByKeyword(rptCenter, engineKeyword);
		JReportEngine rptEngine = rptCenter.getReportViewEngine();
		JetRptReport report = rptEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.nameToObject(sectionName);
		int groupIndex = 0;
		Group groupTree = null;
		try {
			groupTree = DataHelper.getGroupTree(rptEngine, dataContainer, groupIndex);
		} catch (JRStopEngineException e) {
			if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.getAllGroupNames(), throw exception: \n"+e);
			throw new JRScheduleException(e);
		}
		if (groupTree == null) {
			Tools.logTrace(6, "End of DesignService.getAllGroupNames(), return null.");
			return null;
		}

		java.util.Vector v = new java.util.Vector();
		java.util.Vector v3 = new java.util.Vector();//知道了groupName进行筛选
		GroupModel rootGroupModel = groupTree.getGroupModel();
		while(rootGroupModel != null) {
			String gName = rootGroupModel.getFullGroupByName();
			// Names can repeat along the chain. The first model with a name supplies the index,
			// and later ones are dropped.
			if(v3.contains(gName)) {
				//already has it, is duplicated.
			} else {
				v3.addElement(gName);
			    v.addElement(new BrowseInfo(rootGroupModel.getGroupIndex(), gName));
			}
			rootGroupModel = rootGroupModel.nextToMe();
		}
		BrowseInfo[] info = (BrowseInfo[])v.toArray(new BrowseInfo[0]);

		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.getAllGroupNames()..., return: "+info);
		return info;
	}

	/** Return the available values that the data on the given section
	    can be navigated to. A section refer to a group panel container or
	    a named table. */
	public BrowseInfo[] getGoToValues(String rptSetId, String rptName
			, String engineKeyword, String sectionName
			, int groupTreeIndex, int[][] groupNodeIndex, int groupIndex) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getGoToValues()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+groupTreeIndex+" groupNodeIndex: "+Tools.toString(groupNodeIndex)+" branchIndex: "+groupIndex);
		ReportViewCenter rvc = getCurViewCenter(rptSetId, rptName);
		BrowseInfo[] rst = null;
		try {
			// The helper receives engineKeyword itself, so the view is not run on for filter
			// control here. A null result is passed on as is.
			DataHelper dh = new DataHelper(rvc.getReportViewEngine().getRptSetEngine());
			rst = dh.getGoToValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex, groupIndex);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        }
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.getGoToValues()..., return values: "+((rst == null) ? "null" : rst.length+""));
		return rst;
	}

	public BrowseInfo[] getGoDownBranches(String rptSetId, String rptName,
			String engineKeyword, String sectionName, int groupTreeIndex,
			int[][] groupNodeIndex) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getGoDownBranches()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+groupTreeIndex+" groupNodeIndex: "+Tools.toString(groupNodeIndex));
		ReportViewCenter rvc = getCurViewCenter(rptSetId, rptName);
		BrowseInfo[] rst = null;
		try {
			DataHelper dh = new DataHelper(rvc.getReportViewEngine().getRptSetEngine());
			rst = dh.getGoDownBranches(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        }
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.getGoToValues()..., return values: "+((rst == null) ? "null" : rst.length+""));
		return rst;
	}

	public BrowseInfo[] getGoDownValues(String rptSetId, String rptName,
			String engineKeyword, String sectionName, int groupTreeIndex,
			int[][] groupNodeIndex, int groupIndex) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getGoDownValues()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+groupTreeIndex+" groupNodeIndex: "+Tools.toString(groupNodeIndex)+" branchIndex: "+groupIndex);
		ReportViewCenter rvc = getCurViewCenter(rptSetId, rptName);
		BrowseInfo[] rst = null;
		try {
			DataHelper dh = new DataHelper(rvc.getReportViewEngine().getRptSetEngine());
			rst = dh.getGoDownValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex, groupIndex);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        }
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.getGoDownValues()..., return values: "+((rst == null) ? "null" : rst.length+""));
		return rst;
	}

	public BrowseInfo[] getGoUpValues(String rptSetId, String rptName
			, String engineKeyword, String sectionName
			, int groupTreeIndex, int[][] groupNodeIndex) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.getGoUpValues()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" sectionName: "+sectionName+" groupTreeIndex: "+groupTreeIndex+" groupNodeIndex: "+Tools.toString(groupNodeIndex));
		ReportViewCenter rvc = getCurViewCenter(rptSetId, rptName);
		BrowseInfo[] rst = null;
		try {
			DataHelper dh = new DataHelper(rvc.getReportViewEngine().getRptSetEngine());
			rst = dh.getGoUpValues(rptName, engineKeyword, sectionName, groupTreeIndex, groupNodeIndex);
        } catch(DSException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        } catch(JRStopEngineException ex) {
           throw new JRScheduleException(250016, new String[]{"pararmeter path error"}, ex);
        }
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.getGoUpValues()..., return values: "+((rst == null) ? "null" : rst.length+""));
		return rst;
	}

	/**
	 * A group plus its path. Row 0 holds branch indexes and row 1 group numbers, one column per
	 * level, with the group's own level last.
	 */
	private class GroupInfo{
		private Group group = null;
		private int[][] indexes = null;
	}

	/**
	 * Copies the parent path and appends this group's column. For example, path {{0,2},{1,5}} with
	 * branch 1 and group number 3 gives {{0,2,1},{1,5,3}}. A null path gives a single column.
	 * runtimeInfo[1] must be at least as long as runtimeInfo[0].
	 */
	private void fillGroupInfo(Group group, GroupInfo info, int[][] runtimeInfo){
		info.group = group;
		int size = runtimeInfo
		== null ? 0
		: runtimeInfo[0].length;

		info.indexes = new int[2][size+1];

		for(int i=0; i<size; i++)
		{
			info.indexes[0][i] = runtimeInfo[0][i];
			info.indexes[1][i] = runtimeInfo[1][i];
		}

		info.indexes[0][size] = group.getBranchIdx();
		info.indexes[1][size] = group.groupNumber();
	}

	/**
	 * Walks the subtree under group and, unless group is oldGroup, its siblings. Adds to aList
	 * each available group whose model index equals groupIndex, but only while
	 * createParentImageProvider is set.
	 */
	private void collectGroupInfos(Group group, Group oldGroup, GroupInfo info
			, ArrayList aList, int groupIndex, boolean createParentImageProvider)
	{
		boolean createSiblingImageProvider = true;

		// At oldGroup the flag is forced on, and the recursion passes the forced value down, so
		// every matching descendant of oldGroup is collected. The siblings of oldGroup are not
		// visited.
		if (group == oldGroup) {
			createSiblingImageProvider = false;
			createParentImageProvider = true;//at least, we create his parent's ImageProvider.
		}

		Vector children = group.getChildren();

		if(children != null)
		{
			int size = children.size();
			for(int i = 0; i < size; i++)
			{
				Group curGroup = (Group)children.get(i);

				GroupInfo dci1 = new GroupInfo();

				fillGroupInfo(curGroup, dci1, info.indexes);

				if(curGroup.getGroupModel().getGroupIndex() == groupIndex
					&& createParentImageProvider && curGroup.isAvail())
				{
					aList.add(dci1);
				}
				collectGroupInfos(curGroup, oldGroup, dci1, aList, groupIndex, createParentImageProvider);

			}
		}

		if(!createSiblingImageProvider)
			return;

		Vector siblings = group.getSiblings();

		if(siblings != null)
		{
			int size = siblings.size();
			for(int i = 0; i < size; i++)
			{
				Group curGroup = (Group)siblings.get(i);
				GroupInfo dci1 = new GroupInfo();
				// A sibling shares the parent's path, so the last column is dropped before the
				// sibling's own column is appended.
				fillGroupInfo(curGroup, dci1, getParentIndexes(info.indexes));

				if(curGroup.getGroupModel().getGroupIndex() == groupIndex
					&& createParentImageProvider && curGroup.isAvail())
					aList.add(dci1);

				collectGroupInfos(curGroup, oldGroup, dci1, aList, groupIndex, createParentImageProvider);
			}
		}

	}

	/**
	 * Drops the last level, so {{0,2,1},{1,5,3}} gives {{0,2},{1,5}}, and a one-column path gives
	 * two empty rows. A path with no columns makes the array size negative and throws.
	 */
	private int[][] getParentIndexes(int[][] runtimeInfo)
	{
		if(runtimeInfo == null) return null;
		int nodeLevel = runtimeInfo
		[0].length - 1;

		int[][] newRuntimeInfo = new int[2][nodeLevel];

		for(int i = 0; i < nodeLevel; i++)
		{
			newRuntimeInfo[0][i] = runtimeInfo[0][i];
			newRuntimeInfo[1][i] = runtimeInfo[1][i];
		}
		return newRuntimeInfo;
	}

	public DbValue[] getTopNValues(String rptSetId, String rptName
			, String engineKeyword, String compName, int groupIndex, String expression, int n) throws JRScheduleException {
		// The message array is built only when level-6 tracing is on.
		if(JRLog.isTrace(6)) JRLog.trace(6, joinStrings(new String[] {"DesignService.getTopNValues()..., rptSetId: ", rptSetId, " rptName: ", rptName, " engineKeyword: ", engineKeyword, " compName: ", compName, " groupTreeIndex: ", String.valueOf(groupIndex), " colName: ", expression, " topN: ", String.valueOf(n)}));
		DbValue[] countValue = null;
		ReportViewCenter rptCenter = getCurViewCenter(rptSetId, rptName);

		rptCenter = findViewCenterByKeyword(rptCenter, engineKeyword);
		JReportEngine rptEngine = rptCenter.getReportViewEngine();
		JetRptReport report = rptEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.
		nameToObject(compName);
		try {
			// groupIndex selects a query id from the container's current list. A value outside the
			// list throws IndexOutOfBoundsException, which is not wrapped. Both engine exceptions
			// become 250019.
			List list = rptEngine.getCurQueryIds(dataContainer);
			// 传进来的groupIndex,以0为基础的
			countValue = GroupTool.getTopNValues(n, expression,
					rptEngine.getDataService().getResult(((Integer)list.get(groupIndex)).intValue()));
		} catch (DSException e) {
			throw new JRScheduleException(250019, e);
		} catch (JRStopEngineException e) {
			throw new JRScheduleException(250019, e);
		}

		Tools.logTrace(6, "End of DesignService.getTopNValues().");
		return countValue;
	}

	public DbValue[] getBottomNValues(String rptSetId, String rptName
			, String engineKeyword, String compName, int groupIndex, String expression, int n) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, joinStrings(new String[] {"DesignService.getBottomNValues()..., rptSetId: ", rptSetId, " rptName: ", rptName, " engineKeyword: ", engineKeyword, " compName: ", compName, " groupTreeIndex: ", String.valueOf(groupIndex), " colName: ", expression, " topN: ", String.valueOf(n)}));
		DbValue[] countValue = null;
		ReportViewCenter rptCenter = getCurViewCenter(rptSetId, rptName);
		rptCenter = findViewCenterByKeyword(rptCenter, engineKeyword);
		JReportEngine rptEngine = rptCenter.getReportViewEngine();
		JetRptReport report = rptEngine.getReport();
		IDataContainer dataContainer = (IDataContainer)report.
		nameToObject(compName);
		try {
			// Same lookup as getTopNValues: a zero-based position in the current query id list,
			// with the same unwrapped failure when out of range.
			List list = rptEngine.getCurQueryIds(dataContainer);
			countValue = GroupTool.getBottomNValues(n, expression,
					rptEngine.getDataService().getResult(((Integer)list.get(groupIndex)).intValue()));
		} catch (DSException e) {
			throw new JRScheduleException(250019, e);
		} catch (JRStopEngineException e) {
			throw new JRScheduleException(250019, e);
		}

		Tools.logTrace(6, "End of DesignService.getBottomNValues().");
		return countValue;
	}

	/**
	 * Joins the pieces in order. Null gives null, an empty array gives an empty string, and a
	 * single piece is returned as is, even when it is null. Among several pieces, a null one
	 * appends "null".
	 */
	private String joinStrings(String[] strs) {
		if (strs == null) return null;
		if (strs.length == 0) return "";
		if (strs.length == 1) return strs[0];
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++)
			sb.append(strs[i]);
		return sb.toString();
	}

	public String[] getSubEngineKeyword(String rptSetId, String rptName)
			throws JRScheduleException {
		JREngine jr = getJREngine(rptSetId);
		JRptSetEngine set = jr.getRptSetEngine();
		// Uses the report's current view. The keywords keep the order of the sub engine array, and
		// no sub engines gives an empty array.
		JSubReportEngine[] subEngines = set.getViewEngine(rptName, set.getReport(rptName).getCurViewName())
				.getReportViewCenter().getAllSubReportEngine();
		Vector rst = new Vector();
		for (int i = 0; i < subEngines.length; i++)
			rst.addElement(subEngines[i].getEngineKeyWord());

		return (String[])rst.toArray(new String[0]);
	}

	public JetRptReport getReport(String rptSetId, String rptName, String engineKeyWord) throws JRScheduleException {
		ReportViewCenter rptSetCenter = getCurViewCenter(rptSetId, rptName);
		rptSetCenter = findViewCenterByKeyword(rptSetCenter, engineKeyWord);
		return rptSetCenter.getReportViewEngine().getReport();
	}

	public boolean isAlphabeticOrder(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException {
		ReportViewCenter rptSetCenter = getCurViewCenter(rptSetId, rptName);
		rptSetCenter = findViewCenterByKeyword(rptSetCenter, engineKeyword);
		DataSetCenter dataSetCenter = rptSetCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		// A missing data set center reports the report set id with 250001, while a center without
		// a data set reports the data set name with 250009.
		if (dataSetCenter == null) throw new JRSInvalidParameterException(250001, new String[] {rptSetId}, null);

		JetRptDataSet jrDataSet = dataSetCenter.getDataSet();

		if (jrDataSet != null) return jrDataSet.isAlphabeticOrder.get();

		throw new JRSInvalidParameterException(250009, new String[] {dataSetName}, null);
	}

	public String getCSSFileName(String rptSetId, String rptName) throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignService.getCSSFileName()..., rptSetId: "+rptSetId+" rptName: "+rptName);
		ReportViewCenter rptVC = getCurViewCenter(rptSetId, rptName);
		JetRptReport report = rptVC.getRptCenter().getReport();
		String cssName = report.getCurrentViewObject().getCSSFileName();
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.getCSSFileName(), return: "+cssName);
		return cssName;
	}

	public ReportRst refresh(String rptSetId, String rptName, String dataSetName, String engineKeyword)
			throws JRScheduleException {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignService.refresh()..., rptSetId: "+rptSetId+" rptName: "+rptName+" engineKeyword: "+engineKeyword+" dataSetName: "+dataSetName);
		// Looked up directly rather than through getCurViewCenter, so an unknown report set id is logged
		// and thrown before anything else.
		JREngine jrEngine = (JREngine) jrEngines.get(rptSetId);
		if (jrEngine == null) {
			JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] {rptSetId}, null);
			if (JRLog.isError(2)) JRLog.error(2, 86017, new String[] {rptSetId}, e);
			throw e;
		}
		JRptSetEngine engine = jrEngine.getRptSetEngine();

		// Report sets of these kinds are refused with 250030 before any view is resolved.
		if (engine.isRsd() || engine.isBurstingRsd()){
			JRScheduleException e = new JRScheduleException(250030);
			Tools.logTrace(4, e);
			throw e;
		}
		ReportViewCenter rptVC = null;
		try {
			rptVC = getCurViewCenter(rptSetId, rptName);
		} catch (JRSInvalidParameterException e) {
			JRSInvalidParameterException e1 = new JRSInvalidParameterException(250004, new String[] {rptSetId + "," + rptName + "," + engineKeyword}, null);
			return new ReportRst(rptSetId, rptName, null, 3, e1, this);
		}
		String viewName = rptVC.getViewName();

		ActionHelper ah = new ActionHelper(engine);
		ReportSetActionResult result = ah.refresh(rptName, viewName, engineKeyword, dataSetName);
		HashMap resultMap = new HashMap();
		// runReport receives this map, with the action result keyed by toResultKey(engineKeyword).
		resultMap.put(toResultKey(engineKeyword), result);

		ScheduleHelper sh = new ScheduleHelper(engine);

		// Invalid reports are stopped before invalid sub reports are prepared and the report is
		// run. This call sits outside the try, so an error from it is not turned into a ReportRst.
		sh.stopInvalidReports(rptName, viewName);
		// A bad parameter during prepare or run comes back as a ReportRst with status -1 instead
		// of an exception.
		try {
			sh.prepareRunInvalidSubReport(rptName, viewName);
			sh.runReport(rptName, viewName, resultMap);
        } catch(JRSInvalidParameterException e) {
            if(JRLog.isTrace(5)) JRLog.trace(5, e);
            ReportRst rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
            if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.setLimitedRecords()..., return: "+rst);
            return rst;
        }
		// Reached only after a successful run. The result for the caller comes from
		// createReportRst.
		ReportRst rst = createReportRst(rptSetId, rptName, viewName);
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignService.setLimitedRecords(), return: "+rst);
		return rst;
	}

    public ReportRst refresh(String rptSetId) throws JRScheduleException {
    	if (JRLog.isTrace(6))
    		JRLog.trace(6, "DesignServiceImpl.refresh()..., rptSetId: "+rptSetId);
        JREngine reportEngine = (JREngine)jrEngines.get(rptSetId);
        if (reportEngine == null){
            JRSInvalidParameterException ex = new JRSInvalidParameterException(
                    250001, new String[]{rptSetId}, null);
            if (JRLog.isError(2))
                JRLog.error(2, 86017, new String[] {
					rptSetId }, ex);
            throw ex;
        }
         
        JRptSetEngine rptSetEngine = reportEngine.getRptSetEngine();
        // If it is a rsd file, can't give the refresh.
        if (rptSetEngine.isRsd() || rptSetEngine.isBurstingRsd()){
            JRScheduleException ex = new JRScheduleException(250030);
            Tools.logTrace(4, ex);
            throw ex; 
        }
        
        JetRptReportSet reportSet = rptSetEngine.getReportSet();
        String rptName = reportSet.getCurReportId();
        String viewName = reportSet.getReport(rptName).getCurViewName();
        ActionHelper helper = new ActionHelper(rptSetEngine);
        HashMap engineParams = helper.refresh();
        // A null parameter map from ActionHelper.refresh() means nothing needs re-running. The
        // result carries 0 and no exception, and no report is stopped or run.
        if (engineParams == null){
            ReportRst rst = new ReportRst(rptSetId, rptName, viewName, 
                    0, null, this);
            if (JRLog.isTrace(6))
				JRLog.trace(6,
						"End of DesignServiceImpl.refresh(), same record number, return: "
						+ rst);
            return rst;
        }
        // The order is stop invalid reports, reset the parameter baseline, prepare invalid
        // sub-reports, then run. A listener is attached only when runReport did not throw.
        ScheduleHelper scheduleHelper = new ScheduleHelper(rptSetEngine);
        scheduleHelper.stopInvalidReports(rptName, viewName);
        rptSetEngine.resetParamsBaseline();
        try {
            scheduleHelper.prepareRunInvalidSubReport(rptName, viewName);
            scheduleHelper.runReport(rptName, viewName, engineParams);
        } catch(JRSInvalidParameterException ex) { 
        	if (JRLog.isTrace(5)) JRLog.trace(5,  ex);
            ReportRst rst = new ReportRst(rptSetId, rptName, viewName, 
                    -1, ex, null);
            if (JRLog.isTrace(6))
				JRLog.trace(6,
						"End of DesignServiceImpl.refresh()..., return: "
						+ rst);
            return rst; 
        }
        ReportRst rst = createReportRst(rptSetId, rptName, viewName);
        if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.refresh(), return: "
							+ rst);
        return rst;
    }
    
    private void addLinkedView(Map detailEngines,
    		String detailReportView, String linkedView){
    	// Null arguments are ignored. Otherwise each detail view maps to a Vector of linked views,
    	// created on first use, holding each linked view only once.
    	if (detailReportView == null || linkedView == null)
    		return; 
    	Vector linkedViews = null;
    	if (detailEngines.containsKey(detailReportView))
    		linkedViews = (Vector)detailEngines.get(detailReportView);
    	else{
    		linkedViews = new Vector();
    		detailEngines.put(detailReportView, linkedViews);
    	}
    	if (!linkedViews.contains(linkedView))
    		linkedViews.addElement(linkedView);
    }
    
	public JUnifiedBusinessView getBusinessView(String rptSetId, String rptName,
			String engineKeyword, String dsName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getBusinessView()..., rptSetId: "
							+ rptSetId
							+ " rptName: "
							+ rptName
							+ " engineKeyword: "
							+ engineKeyword
							+ " dataSetName: " + dsName);

		ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);
		viewCenter = findViewCenterByKeyword(viewCenter, engineKeyword);
		JetRptDataSet dataSet = viewCenter.getReportViewEngine().getReportSetCenter()
				.getDataSetCenter(dsName).getDataSet();
		// A data set with a null or empty bl name is not based on business logic, so the method
		// returns null instead of throwing.
		if (dataSet.getBlName() == null || dataSet.getBlName().length() == 0) {
			JRLog.trace(6, "End of DesignService.getBusinessView(), not base on bl, return null");
			return null;
		}
		JetUUniverse universe = viewCenter.getRptCenter().getRptSetCenter()
				.getRptSetEngine().getUniverse();
		String dsCat = dataSet.getDataSourceName();
		String dsCod = dataSet.getQueryName();
		JUnifiedBusinessView bv = null;
		bv = findBusinessView(universe, dataSet.getQueryInfo());

		// 220036 carries the data set name, data source name and query name, in that order.
		if (bv == null) {
			throw new JRScheduleException(220036, new String[] { dsName, dsCat, dsCod }, null);
		}

		JRptSetEngine rse = findRptSetEngine(rptSetId);
		try {
			AccessController ac = findAccessController(rse, bv);
			// PERMISSION_LEVEL is the level passed to every hasPermission check during the walk.
			bv = copyPermittedView(bv, ac, PERMISSION_LEVEL);
		} catch (InvalidResource ire) {
			if (JRLog.isError(1))
				JRLog.error(1, ire.getMessage(), ire);
			bv = null;
		} catch (DSException e) {
			if (JRLog.isError(1))
				JRLog.error(1, e.getMessage(), e);
			bv = null;
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.getBusinessView(), return " + bv);
		return bv;
	}

	private JUnifiedBusinessView permissionRoot = null;
	private static final int PERMISSION_LEVEL = 1;
	private static final int access$700 = 2;
	private static final int access$800 = 3;
	private static final int access$900 = 4;

	/**
	 * Copies the business view and removes the children that the access
	 * controller does not permit.
	 */
	private JUnifiedBusinessView copyPermittedView(JUnifiedBusinessView namingSystem,
			AccessController securedContext, int level) throws InvalidResource {
		// Removals are made on the object returned by copy(), not on the view passed in.
		// permissionRoot must point at this copy so that checkCategoryPermission treats it as the root.
		namingSystem = namingSystem.copy();
		permissionRoot = namingSystem;
		// Failures inside the walk are logged and retried by removeDeniedChildren, so
		// no NoPermissionException reaches the caller.
		removeDeniedChildren(namingSystem, securedContext, level);
		return namingSystem;
	}

	private void removeDeniedChildren(CategoryInfo provider,
			AccessController securedContext, int level) {
		try {
			checkCategoryPermission(provider, securedContext, level);
		} catch (InvalidResource ire) {
			if (JRLog.isError(1))
				JRLog.error(1, ire.getMessage(), ire);
			// Restarts the walk from the same provider after a denied child was removed and
			// NoPermissionException was raised. Each pass removes at most one denied child, so the
			// walk repeats until a pass finds nothing to remove.
			removeDeniedChildren(provider, securedContext, level);
		} catch (NoPermissionException e) {
			removeDeniedChildren(provider, securedContext, level);
		}
	}

	private void checkCategoryPermission(CategoryInfo provider,
			AccessController securedContext, int level) throws InvalidResource,
			NoPermissionException {
		// The root is recognised by identity with permissionRoot, which copyPermittedView sets to the
		// copy. Only the root skips the permission check, so permissionRoot must be set before the
		// walk starts.
		if (provider != permissionRoot) {
			String displayName = provider.getQualifyDisplayName(); // security id
			boolean permission = securedContext.hasPermission(displayName, level);
			if (permission) {
				checkChildrenPermission(provider, securedContext, level);

			} else {
				// A denied category is removed from its parent before the throw, so the restarted
				// walk no longer meets it.
				provider.getBLParent().removeChildByDisplayName(
						provider.getQualifyDisplayName());
				throw new NoPermissionException("permission: visible");
			}
		} else
			// root provider.
			checkChildrenPermission(provider, securedContext, level);
	}

	/**
	 * Details, then dimensions, then measures are checked before any child category is entered.
	 * The first denied entry is removed and ends the pass by throwing.
	 */
	private void checkChildrenPermission(CategoryInfo provider, AccessController securedContext,
			int level) throws InvalidResource, NoPermissionException {
		CategoryInfo[] chidrenProvider = provider.getCategories();
		DimensionInfo[] dimensions = provider.getDimensions();
		DetailInformation[] details = provider.getDetailInfos();
		MeasureInfo[] mesures = provider.getMeasures();
		for (int i = 0; i < details.length; i++) {
			DetailInformation nf = details[i];
			String displayName = nf.getQualifyDisplayName(); // security id
			boolean permission = securedContext.hasPermission(displayName, level);
			if (!permission) {
				provider.removeChildByDisplayName(nf.getQualifyDisplayName());
				throw new NoPermissionException("permission: visible");
			}
		}
		for (int i = 0; i < dimensions.length; i++) {
			DimensionInfo nd = dimensions[i];
			String displayName = nd.getQualifyDisplayName(); // security id
			boolean permission = securedContext.hasPermission(displayName, level);
			if (!permission) {
				provider.removeChildByDisplayName(nd.getQualifyDisplayName());
				throw new NoPermissionException("permission: visible");
			}
		}
		for (int i = 0; i < mesures.length; i++) {
			MeasureInfo nm = mesures[i];
			String displayName = nm.getQualifyDisplayName(); // security id
			boolean permission = securedContext.hasPermission(displayName, level);
			if (!permission) {
				provider.removeChildByDisplayName(nm.getQualifyDisplayName());
				throw new NoPermissionException("permission: visible");
			}
		}
		for (int i = 0; i < chidrenProvider.length; i++) {
			checkCategoryPermission(chidrenProvider[i], securedContext, level);
		}
	}

	public boolean isBaseOnBusinessLogic(String rptSetId, String rptName, String engineKeyword,
			String compName) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.isBaseOnBusinessLogic()..., rptSetId: "
							+ rptSetId
							+ " rptName: "
							+ rptName
							+ " engineKeyword: "
							+ engineKeyword
							+ " compName: "
							+ compName);
		ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);
		viewCenter = findViewCenterByKeyword(viewCenter, engineKeyword);
		IDataContainer obj = (IDataContainer) viewCenter.getReportViewEngine().getReport()
				.nameToObject(compName);
		// A name that resolves to nothing throws 250003. A container without a used data set gives
		// false.
		if (obj == null) {
			throw new JRScheduleException(250003, new String[] { compName }, null);
		}
		boolean result = false;
		DataSet dataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(obj);
		result = dataSet == null ? false : dataSet.fromBl();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.isBaseOnBusinessLogic(), return " + result);
		return result;
	}

	/** Not implemented, always returns null. */
	public ReportStatus getReportStatus(String rptSetId, String rptName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getReportStatus()..., rptSetId: "
							+ rptSetId + " rptName: " + rptName);
		return null;
	}
	
	/**
	 * The flow for datacontainer to BusinessCubeComponent:
	 * 1.checking the data structure of the data container compatible with BusinessCubeComponent.
	 * 2.converting data container to the data is BusinessCubeComponent source.
	 * 3.remove drill path info, GoTo info and sort container of the component.
	 * 4.regenerate drill path info which the data container is as drill component.
	 * 5.converting action and execute, set BusinessCubeComponent data source into query.
	 * 6.re-run the report which include converted BusinessCubeComponent and handle detail sub-report engines.
	 */
	public ReportRst toBusinessCubeComp(String rptSetId, String rptName,
			String compName, String engineKeyword, String bvName)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.toBusinessCubeComp()..., rptSetId: "
							+ rptSetId
							+ " rptName: "
							+ rptName
							+ " compName: "
							+ compName
							+ " engineKeyword: "
							+ engineKeyword
							+ " bvName: " + bvName);
        
        JREngine reportEngine = (JREngine)jrEngines.get(rptSetId);
        if (reportEngine == null){
            JRSInvalidParameterException ex = new JRSInvalidParameterException(
                    250001, new String[]{rptSetId}, null);
            JRLog.error(2, 86017, new String[] {
					rptSetId }, ex);
            throw ex;
        }
        long other = 0;
        
        JRptSetEngine rptSetEngine = reportEngine.getRptSetEngine();
        ReportSetCenter reportSetCenter = rptSetEngine.getReportSetCenter();
        ReportViewCenter rptViewCenter = getCurViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = findViewCenterByKeyword(rptViewCenter, engineKeyword);
        JetRptReport oriReportView = viewCenter.getOriReportView();
        
        // Check data structure compatible, get the DataContainer.
        IDataContainer dataContainer = findConvertibleContainer((JetRptObject)oriReportView.nameToObject(compName));
        if (dataContainer == null)
			throw new JRSInvalidParameterException(
					250004, new String[] { compName }, null);
        DataSet dataSet = ReportTools.getDataContainerLogic(dataContainer).getUsedDataSet(dataContainer);
        if (dataSet == null)
			throw new JRSInvalidParameterException(
					250004, new String[] { compName }, null);
        String dsName = dataSet.getDataSourceName();
        if (JRLog.isTrace(6))
			JRLog.trace(6, "dataSourceName: " + dsName);

        JetUUniverse universe = viewCenter.getRptCenter().getRptSetCenter().getCatalog();
        UnifiedBusinessView bv = universe.getBV(dsName, bvName);
        if (bv == null)
            throw new JRSInvalidParameterException(
                    250004, new String[]{compName}, null);
      
        // Check conversion and convert the data container.
        DataContainerConvertor convertTool = DataContainerConvertor
				.getConvertInstant();
        boolean result = true;
		// If the first container cannot be converted, 250022 is thrown. If the conversion itself
		// returns false, the method returns null with no report re-run.
		boolean canConvert = convertTool.isCanConvertDataContainerToBV(
				universe, bv, dataContainer);
		if (canConvert) {
			result = convertTool.doConvertDataContainerToBV(universe, bv,
					dataContainer, true);
			if (result) {
				// When the working view differs from the original view, its container of the same
				// name is converted too. Both must convert, or 250022 is thrown.
				JetRptReport reportView = viewCenter.getReportView();
				if (reportView != oriReportView) {
					IDataContainer viewContainer = findConvertibleContainer((JetRptObject) reportView
							.nameToObject(compName));
					if (viewContainer == null)
						throw new JRSInvalidParameterException(
								250004, new String[] { compName }, null);
					boolean success = false;
					if (canConvert) {
						success = convertTool.isCanConvertDataContainerToBV(
								universe, bv, viewContainer);
						if (success)
							result = convertTool.doConvertDataContainerToBV(universe, bv,
									viewContainer, true);
						else
							throw new JRScheduleException(
									250022, new String[] { compName }, null);
					}
				}
			}
			if (canConvert) {
				if (result) {
					// refresh the associative infomations to the component.
					viewCenter.removeDrillPathInfo(compName);
					viewCenter.removeGoToInfo(compName);
					viewCenter.removeSortContainer(compName);
					if (ReportTools.isDrillPathComponent(dataContainer)) {
						try {
							viewCenter.generateDrillPathInfo(dataContainer.getInstName(), -1, null);
						} catch (JRScheduleException e) {
							if (JRLog.isError(2))
								JRLog.error(2, e);
						}
					}
				} else {
					Tools.logTrace(4,
							"End of DesignService.toBusinessCubeComp(), failed to convert the specified data container, return null.");
					return null;
				}
			} else {
				Tools.logTrace(4,
						"End of DesignService.toBusinessCubeComp(), can't to convert the specified data container, return null.");
				return null;
			}
		} else {
			throw new JRScheduleException(250022, new String[] { compName }, null);
		}
        String viewName = rptViewCenter.getViewName();
        
        // Create action executor and set the ActionParameter.
        Hashtable paramTable = new Hashtable();
        paramTable.put("rpt_set_id", rptSetId);
        paramTable.put("rpt_name", rptName);
        paramTable.put("view_name", viewName);
        if (engineKeyword != null)
            paramTable.put("engine_keyword", engineKeyword);
        
		dataContainer.getInstName();
        
        ArrayList actionResultInfos = new ArrayList();
        // The converted container is passed to the action as its only result info.
        ActionResultInfo actionResultInfo = new ActionResultInfo((JetObject)dataContainer);
        actionResultInfo.setActionType(63);
        actionResultInfo.setOperation(3);
        actionResultInfos.add(actionResultInfo);
        paramTable.put("action_result_infos", actionResultInfos);
        
        ActionParameter actionParam = null;
        try {
			actionParam = new ActionParameter(
					163,
					paramTable);
        } catch(InvalidParameterException ex) {
            JRLog.error(1, ex.getMessage(), ex);
            JRLog.trace(4,
			"End of DesignService.toBusinessCubeComp(), error occurs when generate action parameter.");
             
            return new ReportRst(rptSetId, rptName, viewName, -1,
                    ex, this);
        }

        ActionExecutor actionExecutor = null;
        try {
            actionExecutor = new ActionExecutor(actionParam, reportSetCenter);
        } catch(JRSInvalidParameterException ex) {
            JRLog.error(1, ex.getMessage(), ex);
            JRLog.trace(4,
			"End of DesignService.toBusinessCubeComp(), throw JRScheduleException.");
             
            return new ReportRst(actionParam.getRptSetId(), rptName, viewName,
                    -1, ex, null);
        }
        
        // The active detail report scene is captured before the action runs, so the detail engines
        // it held can be reported as removed after execution.
        DetailReportScene lastScene = null;
        try {
            lastScene = ScheduleHelper.getActiveDetailReportScene(
                    viewCenter.getReportViewEngine());
        } catch(JRStopEngineException ex) {
            // Failures before and during execution return a result with code -1 and the exception,
            // not a thrown exception.
            return new ReportRst((String)paramTable.get("rpt_set_id"), 
                    (String)paramTable.get("rpt_name"), (String)paramTable.get("view_name"), 
                    -1, ex, this);
        } catch(JRScheduleException ex) { 
            return new ReportRst((String)paramTable.get("rpt_set_id"), 
                    (String)paramTable.get("rpt_name"), (String)paramTable.get("view_name"), 
                    -1, ex, this);
        }
        
        AbstractActionRst rst = null;
        try  {
            rst = actionExecutor.execute();
        } catch(ConditionException ex) {
			Tools.logError(1, ex.getMessage(), ex);
			Tools.logTrace(4,
					"End of DesignService.toBusinessCubeComp(), throw ConditionException.");
            desc();
            
            return new ReportRst(actionParam.getRptSetId(), rptName, viewName,  
                    -1, ex, null);
        } catch(JRScheduleException ex) { 
			Tools.logError(1, ex.getMessage(), ex);
			Tools.logTrace(4,
					"End of DesignService.toBusinessCubeComp(), throw JRScheduleException.");
            desc();
            
            return new ReportRst(actionParam.getRptSetId(), rptName, viewName,
                    -1, ex, null);
        } catch(ActionException ex) {
			Tools.logError(1, ex.getMessage(), ex);
			Tools.logTrace(4,
					"End of DesignService.toBusinessCubeComp(), throw ActionException.");
			desc();

			return new ReportRst(rptSetId, rptName, viewName,
					-1, ex, null);
        }
        
        if (JRLog.isTrace(6))
			JRLog.trace(6, "ActionExecutor.execute() return: "
							+ Tools.toString(rst));
        logElapsed("ACTION_EXECUTE", System.currentTimeMillis() - other);
         
        // other is reset after each measurement, so each named timing covers one phase:
        // ACTION_RUNRPTVIEW is the report run and ACTION_AFTERPROC is listener attachment.
        other = System.currentTimeMillis();
        
        // An empty map is passed to runReport when the action produced no report set result.
        // Otherwise the result is keyed by toResultKey(engineKeyword).
        HashMap scenseResults = new HashMap();
        ReportSetActionResult rsr = rst.getReportSetActionResult();
        if (rsr != null)
            scenseResults.put(toResultKey(engineKeyword), rsr);
        
        ScheduleHelper.notifyDetailEngineRemoved(viewCenter.getReportViewEngine(), 
                lastScene);
        lastScene = null;
        ScheduleHelper scheduleHelper = new ScheduleHelper(rptSetEngine);
        ReportRst reportRst = null;
        try  {
            scheduleHelper.runReport(rptName, viewName, scenseResults);
            
            logElapsed("ACTION_RUNRPTVIEW", System.currentTimeMillis() - other);
            other = System.currentTimeMillis();
            
            reportRst = createReportRst(rptSetId, rptName, viewName);
        } catch (JRSInvalidParameterException ex) {
            JRLog.trace(5, ex);
            
            reportRst = new ReportRst(actionParam.getRptSetId(), rptName, viewName,
                    -1, ex, null);
        } catch (Throwable ex) {
            if (JRLog.isTrace(5)) JRLog.trace(5, ex );
             
            reportRst = new ReportRst(actionParam.getRptSetId(), rptName, viewName,
                    -1, ex, null);
        }
       
        logElapsed("ACTION_AFTERPROC", System.currentTimeMillis() - other);
        if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.toBusinessCubeComp(), return: "
							+ reportRst);
        return reportRst;
    }
    
    /**
     * Returns null when the climb passes the top without meeting a convertible type. Example: a
     * field inside a table section returns the enclosing container of a listed type.
     */
    private IDataContainer findConvertibleContainer(JetRptObject obj){
    	if (obj == null)
			return null;
		IDataContainer container = ReportTools.getDataContainer(obj, true);
		if (isConvertibleContainer(container))
			return container;
		return findConvertibleContainer((JetRptObject) container.getParent());
	}
	
	// Whether the container is of a type that can be converted.
	private boolean isConvertibleContainer(IDataContainer container) {
		return (container instanceof JetRptSectionObject)
				|| (container instanceof JetRptNewTable)
				|| (container instanceof JetRptChartPlatform)
				|| (container instanceof JetRptParagraph)
				|| (container instanceof JetRptTabular)
				|| (container instanceof JetRptReportBody)
				|| (container instanceof JetRptCTCrossTab);
	}

	public List getCanConvertBVInfos(String rptSetId, String rptName,
			String compName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"DesignServiceImpl.getCanConvertBVInfos()..., " + "rptSetId: "
							+ rptSetId
							+ " rptNames: " + rptName + " compName: "
							+ compName + " engineKeyword: "
							+ engineKeyword);
		ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);
		viewCenter = findViewCenterByKeyword(viewCenter, engineKeyword);
		JetRptReport report = null;
		report = viewCenter.getReportView();
		JetObject obj = report.nameToObject(compName);
		// A missing name, or an object that is not a data container, throws 250004.
		if (obj instanceof IDataContainer == false) {
			throw new JRSInvalidParameterException(
					250004, new String[] { compName }, null);
		}
		JetUUniverse universe = viewCenter.getRptCenter().getRptSetCenter().getCatalog();
		DataContainerConvertor convertInstant = DataContainerConvertor
				.getConvertInstant();
		// Heat map charts are never offered for conversion and give null.
		if (obj instanceof JetRptChartPlatform) {
			if (((JetRptChartPlatform) obj).getDefinition().isHeatMapChart()) {
				if (JRLog.isTrace(6))
					JRLog.trace(6,
							"End of DesignServiceImpl.getCanConvertBVInfos(), heat map chart, return null.");
				return null;
			}
		}
		List bvs = convertInstant.getCanUsedBVInfosOnConverting(universe,
				(IDataContainer) obj);
		// A null or empty list of usable views gives null, not an empty list. Otherwise each view
		// is wrapped in an RSCQueryInfo in the order returned.
		ArrayList result = null;
		if (bvs != null && !bvs.isEmpty()) {
			result = new ArrayList();
			for (int i = 0, size = bvs.size(); i < size; i++) {
				JUnifiedBusinessView bv = (JUnifiedBusinessView) bvs.get(i);
				RSCQueryInfo queryInfo = new RSCQueryInfo(bv);
				result.add(queryInfo);
			}
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End of DesignServiceImpl.getCanConvertBVInfos()..., return : "
							+ result);
		return result;
	}

	private void waitViewEngineFinished(JReportEngine reportEngine) {
		reportEngine.waitFinished();
	}
    

	// Waits until every listed report view engine has finished running.
	private void waitEngineFinished(JRptSetEngine engine, String[] rptNames, Vector[] viewNames) {
		if (JRLog.isTrace(6)) {
			String rptNamesText = Tools.toString(rptNames);
			String viewNamesText = Tools.toString(viewNames);
			JRLog.trace(6, "DesignServiceImpl.waitEngineFinished()..., rptNames: " + rptNamesText + " viewNames: " + viewNamesText);
		}

		if (!engine.isRunning()) {
			Tools.logTrace(6, "End of DesignServiceImpl.waitEngineFinished(), no any reports are running.");
		} else {
			// rptNames and viewNames are parallel arrays: viewNames[i] holds the view names of
			// rptNames[i]. viewNames must be at least as long as rptNames. Each report/view pair
			// is handed to waitViewEngineFinished in list order.
			for (int rptIndex = 0; rptIndex < rptNames.length; ++rptIndex) {
				for (int viewIndex = 0; viewIndex < viewNames[rptIndex].size(); ++viewIndex) {
					String viewName = (String) viewNames[rptIndex].elementAt(viewIndex);
					JReportEngine reportViewEngine = engine.getReportViewEngine(rptNames[rptIndex], viewName);
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "wait finished, rptName: " + rptNames[rptIndex] + " viewName: " + viewName);
					}

					this.waitViewEngineFinished(reportViewEngine);
				}
			}

			Tools.logTrace(6, "End of DesignServiceImpl.waitEngineFinished().");
		}
	}

	@Override
	public ReportRst doAction(int op, Hashtable params) {
		Tools.logTrace(6, "DesignService.doAction()..., op: " + op + " params = " + Tools.toString(params));
		// Fills in a missing view name, and a missing report name, on the caller's own table
		// before ActionParameter reads it. The current report and its current view are the
		// defaults.
		if ((String) params.get("view_name") == null) {
			String setId = (String) params.get("rpt_set_id");
			String reportName = (String) params.get("rpt_name");
			JREngine jrEngine = (JREngine) this.jrEngines.get(setId);
			JetRptReportSet reportSet = jrEngine.getReportSet();
			if (reportName == null) {
				reportName = reportSet.getCurReportId();
				params.put("rpt_name", reportName);
			}

			params.put("view_name", reportSet.getReport(reportName).getCurViewName());
		}

		ActionParameter parameter = null;

		try {
			parameter = new ActionParameter(op, params);
		} catch (InvalidParameterException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, e.getMessage(), e);
			}

			JRLog.trace(4, "End of DesignService.doAction(), error occurs when generate action parameter.");
			return new ReportRst((String) params.get("rpt_set_id"), (String) params.get("rpt_name"),
					(String) params.get("view_name"), -1, e, this);
		}

		long startTime = System.currentTimeMillis();
		String rptSetId = parameter.getRptSetId();
		JRptSetEngine rptSetEngine = ((JREngine) this.jrEngines.get(rptSetId)).getRptSetEngine();
		String rptName = parameter.getRptName();
		String viewName = parameter.getViewName();
		String engineKeyWord = parameter.getEngineKeyWord();

		ReportViewCenter center;
		try {
			center = this.findViewCenterByKeyword(this.getCurViewCenter(rptSetId, rptName), engineKeyWord);
		} catch (JRSInvalidParameterException e) {
			return new ReportRst(rptSetId, rptName, viewName, -1, e, (DesignService) null);
		}

		ActionParser parser = new ActionParser(parameter, rptSetEngine.getUniverse(), center.getOriReportView());
		ActionExecutor executor = null;

		try {
			executor = new ActionExecutor(parameter, rptSetEngine.getReportSetCenter());
		} catch (JRSInvalidParameterException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, e.getMessage(), e);
			}

			if (JRLog.isTrace(4)) {
				JRLog.trace(4, "End of DesignService.doAction, throw JRScheduleException.");
			}

			return new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
		}

		try {
			executor.validateAction(op, parameter, parser);
		} catch (ValidationException e) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, "End of DesignService.doAction, failed to validate.");
			}

			return new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
		} catch (JRScheduleException e) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, "End of DesignService.doAction, failed to validate.");
			}

			return new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
		}

		this.logElapsed("ACTION_CHKVALIDITY", System.currentTimeMillis() - startTime);
		startTime = System.currentTimeMillis();
		Hashtable paramsBuffer = rptSetEngine.getParamsBuffer();
		JetUUniverse universe = rptSetEngine.getUniverse();
		InteractionParameterInfo[] infos = null;

		// If the needed parameters cannot be exported, the failure is only traced. infos stays
		// null, so the action runs as if no parameter were missing.
		try {
			infos = this.getInteractionParameterInfos(rptSetId, op, params);
		} catch (JRScheduleException e) {
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
		}

		// parameters the action needs that have no value in the buffer yet
		ArrayList missingParams = new ArrayList();
		if (infos != null && infos.length > 0) {
			for (int index = 0; index < infos.length; ++index) {
				// Buffer keys are upper case, so the name is upper-cased before the lookup.
				if (!paramsBuffer.containsKey(infos[index].getParamName().toUpperCase())) {
					missingParams.add(infos[index]);
				}
			}
		}

		if (!missingParams.isEmpty()) {
			// This works on a copy of the table, so filling in parameters here leaves the engine's
			// own buffer untouched until the prompt is answered.
			Hashtable paramValues = new Hashtable(paramsBuffer);
			ParameterHelper helper = new ParameterHelper(rptSetEngine);
			Hashtable initParams;
			try {
				initParams = helper.initParameters(missingParams, center, paramValues);
			} catch (JRScheduleException e) {
				return new ReportRst(rptSetId, parameter.getRptName(), parameter.getViewName(), 3, e, (DesignService) null);
			}

			ParamDesc[] descs = helper.relateParameters(initParams, paramValues);
			ParamDesc[] sortedDescs = ParameterTools.getInstance().sort(descs);
			JRptSetEngine viewSetEngine = center.getReportViewEngine().getRptSetEngine();

			ArrayList descNames = this.getUpperCaseNames(sortedDescs);
			// Holds the names in the value table that are not being prompted for. Keys must be
			// upper case to be removed, as descNames are: a prompt for "Year" removes the key
			// "YEAR".
			ArrayList otherNames = new ArrayList(paramValues.keySet());
			otherNames.removeAll(descNames);
			ResourceStore resourceStore = viewSetEngine.getEngineEnv().getResourceStore();

			ParameterInteractiveModeEnv env;
			try {
				env = ParameterEnvFactory.createParameterInteractiveModeEnv(resourceStore,
						universe, paramValues, viewSetEngine.getEngineEnv(), viewSetEngine.getDataService(), viewSetEngine.getCatalogKey(), null, otherNames,
						ConstFmlExecInfoProviderFactory.createProvider(viewSetEngine, new String[] { center.getRptName() }, (String[]) descNames.toArray(new String[0]),
								paramValues));
			} catch (JRScheduleException e) {
				return new ReportRst(rptSetId, parameter.getRptName(), parameter.getViewName(), -1, e, (DesignService) null);
			}

			JRInteractionException interaction = new JRInteractionException(1, sortedDescs, env);
			int sceneId = this.nextSceneId();
			interaction.setSceneId(sceneId);
			// Keeps the original params and op together with the parameter environment. The scene
			// id stored with them is the only way to find this entry again.
			BreakPoint point = new BreakPoint((ReportRst) null, 0, (JReportEngine) null, (DetailReportScene) null, (Object) null,
					(Vector) null, true, params, op);
			point.setRptSetId(rptSetId);
			point.setParameterEnv(env);
			this.breakPoints.put(String.valueOf(sceneId), point);
			Tools.logTrace(6, "End of DesignService.doAction()  , need input parameter");
			return new ReportRst(rptSetId, parameter.getRptName(), parameter.getViewName(), 5, interaction, (DesignService) null);
		} else {
			// startTime was reset after the validity check, so this figure covers only the
			// parameter check.
			this.logElapsed("ACTION_CHKPARAMETER", System.currentTimeMillis() - startTime);
			ReportRst rst = this.doActionWithOutParamCheck(op, params);
			Tools.logTrace(6, "End of DesignService.doAction(), return: " + rst);
			return rst;
		}
	}

	/**
	 * Returns the upper-cased names in the same order as descs; an empty array gives an empty
	 * list.
	 */
	private ArrayList getUpperCaseNames(ParamDesc[] descs) {
		ArrayList names = new ArrayList();

		for (int index = 0; index < descs.length; ++index) {
			names.add(descs[index].getName().toUpperCase());
		}

		return names;
	}

	/**
	 * Logs one timing step at trace level 4, for example "ACTION_EXECUTE, [ELAPSED]: 120 [ms]".
	 */
	private void logElapsed(String step, long elapsed) {
		if (JRLog.isTrace(4)) {
			JRLog.trace(4, step + ", [ELAPSED]: " + elapsed + " [ms]");
		}

	}

	/**
	 * Same result codes as doAction, but it never prompts for parameters. Any failure while
	 * running the report view is caught and returned as code -1.
	 */
	public ReportRst doActionWithOutParamCheck(int op, Hashtable params) {
		Tools.logTrace(4, "DesignService.doActionWithOutParamCheck()..., op = " + op + " params = " + params);
		if ((String) params.get("view_name") == null) {
			String setId = (String) params.get("rpt_set_id");
			String reportName = (String) params.get("rpt_name");
			JREngine jrEngine = (JREngine) this.jrEngines.get(setId);
			JetRptReportSet reportSet = jrEngine.getReportSet();
			if (reportName == null) {
				reportName = reportSet.getCurReportId();
				params.put("rpt_name", reportName);
			}

			params.put("view_name", reportSet.getReport(reportName).getCurViewName());
		}

		long startTime = System.currentTimeMillis();
		ActionParameter parameter = null;

		try {
			parameter = new ActionParameter(op, params);
		} catch (InvalidParameterException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, e.getMessage(), e);
			}

			JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), error occurs when generate action parameter.");
			return new ReportRst((String) params.get("rpt_set_id"), (String) params.get("rpt_name"), (String) params.get("view_name"),
					-1, e, this);
		}

		String rptSetId = parameter.getRptSetId();
		JRptSetEngine rptSetEngine = ((JREngine) this.jrEngines.get(rptSetId)).getRptSetEngine();
		ReportSetCenter reportSetCenter = rptSetEngine.getReportSetCenter();
		ReportRst combinedRst = null;
		switch (op) {
		case 125:
			combinedRst = this.applyFilterControlSubActions(rptSetId, params);
			// A null combinedRst also falls through to the default branch as an ordinary action.
			// When it is not null, params must hold a List under "sub_action_params".
			if (combinedRst != null) {
				if (combinedRst.getErrorCode() != 0) {
					Tools.logTrace(4, "End of DesignService.doActionWithOutParamCheck(), return: " + combinedRst);
					return combinedRst;
				}

				if (((List) params.get("sub_action_params")).isEmpty()) {
					Tools.logTrace(6, "combined actions only include change parameters.");
					Tools.logTrace(4, "End of DesignService.doActionWithOutParamCheck(), return: " + combinedRst);
					return combinedRst;
				}

				// There is no break here. A successful combined action with sub-actions falls into
				// default, which runs them with undo/redo restarted and passes its data level to
				// runReport.
				parameter.setRestartUndoRedo(true);
			}
		default:
			String rptName = parameter.getRptName();
			String viewName = parameter.getViewName();
			String engineKeyWord = parameter.getEngineKeyWord();
			ReportViewCenter center = null;
			ReportViewCenter baseCenter;
			try {
				baseCenter = this.getCurViewCenter(rptSetId, rptName);
				center = this.findViewCenterByKeyword(baseCenter, engineKeyWord);
			} catch (JRSInvalidParameterException e) {
				JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw JRSInvalidParameterException.");
				return new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
			}

			center.getRptCenter().getRptName();
			center.getViewName();
			HashMap actionResults = new HashMap();
			// undo (0) and redo (1) run on the view center recorded by the action manager
			if (op == 0 || op == 1) {
				if (op == 0) {
					center = (ReportViewCenter) baseCenter.getActionManager().getUndoActionRVC();
				} else if (op == 1) {
					center = (ReportViewCenter) baseCenter.getActionManager().getRedoActionRVC();
				}

				engineKeyWord = center.getEngineKeyWord();
				if (engineKeyWord == null) {
					params.remove("engine_keyword");
				} else {
					params.put("engine_keyword", engineKeyWord);
				}
			}

			ActionExecutor executor = null;

			try {
				executor = new ActionExecutor(parameter, reportSetCenter);
			} catch (JRSInvalidParameterException e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e.getMessage(), e);
				}

				if (JRLog.isTrace(4)) {
					JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw JRScheduleException.");
				}

				return new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
			}

			DetailReportScene activeDetailReportScene;
			try {
				// Read before execute(), so that the notification after the action names the
				// detail scene that was active before the action ran.
				activeDetailReportScene = ScheduleHelper.getActiveDetailReportScene(center.getReportViewEngine());
			} catch (JRStopEngineException e) {
				return new ReportRst((String) params.get("rpt_set_id"), (String) params.get("rpt_name"),
						(String) params.get("view_name"), -1, e, this);
			} catch (JRScheduleException e) {
				return new ReportRst((String) params.get("rpt_set_id"), (String) params.get("rpt_name"),
						(String) params.get("view_name"), -1, e, this);
			}

			AbstractActionRst actionRst;
			try {
				actionRst = executor.execute();
			} catch (ConditionException e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e.getMessage(), e);
				}

				if (JRLog.isTrace(4)) {
					JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw ConditionException.");
				}

				this.desc();
				return new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
			} catch (JRScheduleException e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e.getMessage(), e);
				}

				if (JRLog.isTrace(4)) {
					JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw JRScheduleException.");
				}

				this.desc();
				return new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
			} catch (ActionException e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e.getMessage(), e);
				}

				if (JRLog.isTrace(4)) {
					JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw ActionException.");
				}

				this.desc();
				return new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
			}

			Tools.logTrace(6, "ActionExecutor.execute() return: " + Tools.toString(actionRst));
			this.logElapsed("ACTION_EXECUTE", System.currentTimeMillis() - startTime);
			startTime = System.currentTimeMillis();
			ReportSetActionResult reportSetActionResult = actionRst.getReportSetActionResult();
			if (reportSetActionResult != null) {
				// A null or empty keyword is stored under "0" (see displayName).
				actionResults.put(this.toResultKey(engineKeyWord), reportSetActionResult);
			}
			ScheduleHelper.notifyDetailEngineRemoved(center.getReportViewEngine(), activeDetailReportScene);
			ScheduleHelper helper = new ScheduleHelper(rptSetEngine);

			ReportRst rst;
			try {
				if (combinedRst == null) {
					helper.runReport(rptName, viewName, actionResults);
				} else {
					helper.runReport(rptName, viewName, actionResults, combinedRst.getDataLevel());
				}

				this.logElapsed("ACTION_RUNRPTVIEW", System.currentTimeMillis() - startTime);
				startTime = System.currentTimeMillis();
				rst = this.createReportRst(rptSetId, rptName, viewName);
			} catch (JRSInvalidParameterException e) {
				JRLog.trace(5, e);
				rst = new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
			} catch (Throwable e) {
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, e);
				}

				rst = new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
			}

			this.logElapsed("ACTION_AFTERPROC", System.currentTimeMillis() - startTime);
			Tools.logTrace(4, "End of DesignService.doActionWithOutParamCheck().");
			return rst;
		}
	}

	private void desc() {
	}

	/**
	 * Throws JRSInvalidParameterException 2500010 when objectName does not exist in the original
	 * report view.
	 */
	public boolean isBlankDataComponent(String rptSetId, String rptName, String objectName, String engineKeyWord) throws JRScheduleException {
		ReportViewCenter baseCenter = this.getCurViewCenter(rptSetId, rptName);
		ReportViewCenter center = this.findViewCenterByKeyword(baseCenter, engineKeyWord);
		JetRptObject object = (JetRptObject) center.getOriReportView().nameToObject(objectName);
		if (object == null) {
			throw new JRSInvalidParameterException(2500010, new String[] { objectName }, (Throwable) null);
		} else {
			boolean blank = ObjectLogicFactory.getDataContainerLogic().isBlankDataContainer(
					ReportTools.getDataContainer(object, true));
			return blank;
		}
	}

	public boolean hasBrowseInfo(ReportViewCenter center, String name) {
		return center.getBrowseFilter(name) != null;
	}

	// an empty engine keyword is stored under "0"
	private String toResultKey(String engineKeyWord) {
		return engineKeyWord == null || engineKeyWord.length() == 0 ? String.valueOf(0) : engineKeyWord;
	}

	/**
	 * Throws JRSInvalidParameterException 250009 when the report set has no data set named
	 * dataSetName. Database fields are added before formulas, so display names keep that order.
	 */
	public DisplayNameInformation getDisplayNameInfomationInDataSet(String rptSetId, String rptName, String dataSetName, String engineKeyWord)
			throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getDisplayNameInfomationInDataSet()..., rptSetId: " + rptSetId + " rptName: " + rptName
					+ " dataSetName: " + dataSetName + " engineKeyword: " + engineKeyWord);
		}

		ReportViewCenter baseCenter = this.getCurViewCenter(rptSetId, rptName);
		ReportViewCenter center = this.findViewCenterByKeyword(baseCenter, engineKeyWord);
		ReportSetCenter reportSetCenter = center.getReportViewEngine().getReportSetCenter();
		DataSetCenter dataSetCenter = reportSetCenter.getDataSetCenter(dataSetName);
		if (dataSetCenter == null) {
			throw new JRSInvalidParameterException(250009, new String[] { dataSetName }, (Throwable) null);
		} else {
			JetRptDataSet dataSet = dataSetCenter.getDataSet();
			JetUUniverse universe = this.findUniverse(center);
			JetRptReport reportView = center.getReportView();
			DisplayNameInformation information = new DisplayNameInformation();
			if (dataSet.hasDisplayName()) {
				information.setActionLimitedByDisplayName(true);
			} else {
				information.setActionLimitedByDisplayName(false);
			}

			information.setAlphabeticOrder(dataSet.isAlphabeticOrder.get());
			Vector dbFieldNames = null;
			Vector formulaNames = null;
			boolean fromBl = dataSet.fromBl();
			DataSetLogic dataSetLogic = ObjectLogicFactory.getDataSetLogic();
			if (fromBl) {
				// For this branch, lists[0] holds the formula names and lists[1] the database
				// field names.
				List[] lists = this.doAction(universe, reportView, dataSet, dataSetLogic.getBlColumnNames(universe, dataSet, dataSet.getMappingListType(), reportView));
				formulaNames = (Vector) lists[0];
				dbFieldNames = (Vector) lists[1];
			} else {
				dbFieldNames = dataSetLogic.getDbFieldNames(universe, dataSet, dataSet.getMappingListType());
				formulaNames = dataSetLogic.getFormulaNames(universe, dataSet, dataSet.getMappingListType());
			}

			// Only the group under key 104 is kept from the classified formula names. A missing
			// group leaves formulaNames null, and the formula loop below is skipped.
			formulaNames = (Vector) ResourceTool.classfyFmlNames(universe, dataSet.getQueryInfo(), formulaNames).get(new Integer(104));
			Vector formulaList = this.getChangeByObjectNames(dataSet);
			Hashtable formulaValueList = null;
			JRptSetEngine rptSetEngine = center.getReportViewEngine().getRptSetEngine();

			try {
				formulaValueList = GetValueTools.getFormulaValueList(rptSetEngine, dataSet, (String[]) formulaList.toArray(new String[0]), 0, 1);
			} catch (DSException e) {
				// Wraps the data-service failure so that callers see only JRScheduleException.
				throw new JRScheduleException(e);
			}

			int index;
			if (dbFieldNames != null) {
				for (index = 0; index < dbFieldNames.size(); ++index) {
					information.addDisplayName(this.createDisplayName(universe, dataSet, null,
							(String) dbFieldNames.elementAt(index), fromBl, center, formulaValueList));
				}
			}

			if (formulaNames != null) {
				for (index = 0; index < formulaNames.size(); ++index) {
					information.addDisplayName(this.createDisplayName(universe, dataSet, null,
							(String) formulaNames.elementAt(index), fromBl, center, formulaValueList));
				}
			}

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "End of DesignServiceImpl.getDisplayNameInfomationInDataSet(), return: " + information);
			}

			return information;
		}
	}

	/**
	 * Splits the given business view element names by the kind of their resource.
	 * 
	 * @return index 0: the formula names, index 1: the db field names.
	 */
	private List[] doAction(JetUUniverse uUniverse, JetRptReport rptReport, DataSet dataSet, Vector elementNames) {
		// Elements that do not resolve to a DataElementInfo, or whose entity is neither a db field
		// nor a formula, appear in neither list.
		Vector[] ret = new Vector[2];
		Vector dbFields = new Vector();
		Vector fmls = new Vector();
		for (int i = 0; i < elementNames.size(); i++) {
			String elementName = (String) elementNames.elementAt(i);
			// Resolved with no report view, unlike the other lookups here.
			BLNode node = findBLNode(uUniverse, null, dataSet, elementName);
			if (node instanceof DataElementInfo) {
				JetUResourceEntity entity = findElementEntity(uUniverse, rptReport, dataSet,
						(DataElementInfo) node);
				if (entity instanceof JetUDBField)
					dbFields.add(elementName);
				else if (entity instanceof JetUFormulaInterface)
					fmls.add(elementName);
			}
		}
		ret[0] = fmls;
		ret[1] = dbFields;
		return ret;
	}

	/**
	 * Builds the DisplayName of one resource of the data set.
	 * 
	 * @return null when the resource can not be found or can not be used.
	 */
	private DisplayName createDisplayName(JetUUniverse uUniverse, DataSet dataSet, IDataContainer container,
			String elementName, boolean isBlMode, ReportViewCenter rvCenter, Hashtable formulaValueList)
			throws JRScheduleException {
		DisplayName name = new DisplayName();
		setDisplayNameQueryInfo(uUniverse, dataSet, name);
		String mappingName = "";
		BLNode node = null;
		JetUResourceEntity entity = null;
		if (isBlMode) {
			name.setBlColumnName(elementName);
			node = findBLNode(uUniverse, rvCenter.getReportView(), dataSet, elementName);
			// If the node is missing or is not a DataElementInfo, mappingName stays "" and entity
			// stays null, so null is returned below.
			if (node != null && (node instanceof DataElementInfo)) {
				name.setBlDisplayName(((DataElementInfo) node).getDisplayName());
				mappingName = ((DataElementInfo) node).getRefMappingName();
				if (node instanceof JetRptFlyFormula)
					name.setNameType(6);
				else if (node instanceof JetRptFlyMeasure)
					name.setNameType(7);
				else if (((DataElementInfo) node).getElementType() == 4)
					name.setNameType(3);
				else if (((DataElementInfo) node).getElementType() == 5)
					name.setNameType(5);
				else if (((DataElementInfo) node).getElementType() == 7)
					name.setNameType(4);

				entity = findElementEntity(uUniverse, rvCenter.getReportView(), dataSet,
						(DataElementInfo) node);
			}
			name.setNode(node);
		} else {
			mappingName = elementName;
			// Outside BL mode the element name is the mapping name and is looked up directly in
			// the database of the data set's source.
			entity = uUniverse.getDatabase(dataSet.getDataSourceName()).getResourceByName(mappingName);
		}

		if (entity != null)
			name.setOriginalMappingName(entity.getResourceName());

		// Upper-cased here because callers compare getMappingName() against the container's
		// referenced mapping fields, and the match in setColAttributeInfo ignores case anyway.
		if (mappingName != null)
			mappingName = mappingName.toUpperCase();
		name.setMappingName(mappingName);

		Vector dataFormat = ObjectLogicFactory.getDataSetLogic().getDataFormat(entity, null);
		name.setDataFormat(dataFormat);
		// Runs before the entity null check, so display name, sort, search, filter and drill flags
		// are copied from the column attributes even for a resource that then yields null.
		setColAttributeInfo(dataSet, container, mappingName, name, rvCenter, dataFormat, formulaValueList);

		if (entity == null) {
			JRLog.error(3, 3215003, new CannotFindEntity(mappingName));
			return null;
		}

		if (entity instanceof JetUFormulaInterface) {
			FormulaInfo formulaInfo = ((JetUFormulaInterface) entity).getFormulaInfo();
			// A formula without parse info, or one that failed to parse, is left out.
			if (formulaInfo == null || !formulaInfo.parseOK)
				return null;
		}

		if (isUnfilterableEntity(entity))
			return null;

		int sqlType = getDataSqlType(entity);
		name.putResourceProperties(ObjectLogicFactory.getDataSetLogic().getResourceEntityStyleProperties(entity));
		// The base type stays the entity's own SQL type. In BL mode a measure's reported type is
		// replaced by the result type of its aggregate function.
		name.setBaseSqlType(sqlType);
		// a measure takes the sql type of its aggregate function
		if (isBlMode && node instanceof MeasureInfo)
			sqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(((MeasureInfo) node).getAggFunction(),
					sqlType);
		name.setSqlType(sqlType);

		if (!isBlMode) {
			// JetUParameter is tested first, so a parameter keeps type 8 even if it also matches a
			// later check.
			if (entity instanceof JetUParameter)
				name.setNameType(8);
			else if (entity instanceof JetUDBField)
				name.setNameType(0);
			else if (entity instanceof JetUSummary)
				name.setNameType(1);
			else if (entity instanceof JetUFormula)
				name.setNameType(2);
		}
		return name;
	}

	private JetUResourceEntity findResourceEntity(JetUUniverse uUniverse, JetRptReport rptReport,
			QueryInfo queryInfo, String elementName, boolean isChinese) {

		Scope scope = new Scope(rptReport, uUniverse, ScheduleTools.getAvailableQueryInfo(queryInfo, uUniverse));
		return scope.getResourceEntity(elementName, isChinese);
	}

	private JetUResourceEntity findElementEntity(JetUUniverse uUniverse, JetRptReport rptReport,
			DataSet queryInfo, DataElementInfo dataEleInfo) {

		Scope scope = new Scope(rptReport, uUniverse, ScheduleTools.getAvailableQueryInfo(queryInfo.getQueryInfo(), uUniverse));
		return doGoDown(scope, dataEleInfo);
	}

	private JetUResourceEntity doGoDown(Scope scope, DataElementInfo dataEleInfo) {
		if (dataEleInfo == null)
			return null;
		
		return scope.getResourceEntity(dataEleInfo);
	}

	private void setDisplayNameQueryInfo(JetUUniverse uUniverse, DataSet dataSet, DisplayName name) {
		if (dataSet == null)
			return;

		name.setQueryInfo(dataSet.getQueryInfo());
	}

	private int getDataSqlType(JetUResourceEntity resourceEntity) {
		return ObjectLogicFactory.getDataSetLogic().getDataSqlType(resourceEntity);
	}

	private void setColAttributeInfo(DataSet dataSet, IDataContainer container, String elementName, DisplayName name,
			ReportViewCenter rvCenter, List dataFormat, Hashtable formulaValueList) throws JRScheduleException {
		Tools.logTrace(6, "DesignServiTools.logTraceolAttributeInfo()...");

		Vector colAttrs = null;
		// Attributes specific to the container win over the data set's own attributes. With
		// neither, the loop does not run and the flags on name keep their defaults.
		if (container != null && dataSet.hasDisplayName(container))
			colAttrs = dataSet.getResourceAttrs(container);
		else if (dataSet.hasDisplayName())
			colAttrs = dataSet.getResourceAttrs();

		for (int cnt = 0; colAttrs != null && cnt < colAttrs.size(); cnt++) {
			JetRptColAttr colAttr = (JetRptColAttr) colAttrs.elementAt(cnt);
			if (elementName.compareToIgnoreCase(colAttr.resourceName.get()) != 0)
				continue;

			int disNameNum = 1;
			String disName = null;
			// A display name driven by another object is read from the last value collected for
			// that object, under its upper-cased name. It is set only for CHAR, VARCHAR or
			// LONGVARCHAR values; otherwise, or when formulaValueList is null, disName stays null.
			if (colAttr.displayName.isChangeByOther()) {
				JRptSetEngine rptSetEngine = rvCenter.getReportViewEngine().getRptSetEngine();

				Vector v = null;
				if (formulaValueList != null) {
					String name1 = colAttr.displayName.getChangeByObjectName().toUpperCase();
					v = (Vector) formulaValueList.get(name1);
				}
				if (v != null && v.size() > 0) {
					DbValue tempObj = (DbValue) v.get(v.size() - 1);
					Locale locale = rptSetEngine.getLocale();
					Vector tempObj1 = ReportFormat.getMoreFormat(DbValue.CHAR_DESC);
					if (tempObj.desc.getSqlType() == Types.VARCHAR || tempObj.desc.getSqlType() == Types.CHAR
							|| tempObj.desc.getSqlType() == Types.LONGVARCHAR) {
						disName = ReportFormat.getOneFormat(tempObj.desc.getSqlType(), (String) tempObj1.get(0),
								locale).format(tempObj);
					}
				}
			} else {
				disName = colAttr.displayName.get();
			}

			name.setDisplayName(disName);
			name.setCanSort(colAttr.sort.get());
			name.setCanSearch(colAttr.search.get());
			name.setCanFilter(colAttr.filter.get());
			// Drill is never offered when the data set type is 3, whatever the column attribute
			// says.
			name.setCanGoto(colAttr.drill.get() && dataSet.getDatasetType() != 3);

			if (JRLog.isTrace(6))
				JRLog.trace(6, "displayName: " + disName + " setCanGoto: " + colAttr.drill.get() + " && "
						+ (dataSet.getDatasetType() != 3));

			// Only the first attribute whose resource name matches is used.
			break;
		}

		Tools.logTrace(6, "End of DesignServiceImpl.setColAttributeInfo().");
	}

	/**
	 * get the DisplayName and the relative informations in the component.
	 * 
	 * @param rptSetId
	 * @param rptName
	 * @param compName
	 * @return
	 * @throws JRScheduleException
	 */
	public DisplayNameInformation getDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName,
			String userId) throws JRScheduleException {

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"DesignServiceImpl.getDisplayNameInfomationInComponent()..., rptSetId: " + rptSetId + " rptName: "
							+ rptName + " compName: " + compName + " engineKeyword: " + userId);

		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
		rvCenter = findViewCenterByKeyword(rvCenter, userId);
		JetUUniverse uUniverse = findUniverse(rvCenter);

		JetObject temp = rvCenter.getReportView().nameToObject(compName);
		IDataContainer dataContainer = ReportTools.getDataContainer((JetRptObject) temp, true);

		DataContainerInfoFactory factory2 = DataContainerInfoFactory.newInstance();
		DataContainerInfo dcInfo = factory2.createDataContainerInfo(uUniverse, null, (JetObject) dataContainer, true,
				true, true);

		Vector dbs = null;
		Vector fmls = null;

		DataSet dataSet = ReportTools.getDataSet((JetRptObject) rvCenter.getReportView().nameToObject(compName));

		DisplayNameInformation dnInfo = new DisplayNameInformation();
		// Without a data set an empty DisplayNameInformation is returned.
		if (dataSet == null)
			return dnInfo;
		if (dataSet.hasDisplayName())
			dnInfo.setActionLimitedByDisplayName(true);
		else
			dnInfo.setActionLimitedByDisplayName(false);

		dnInfo.setAlphabeticOrder(dataSet.isAlphabeticOrder());
		boolean isBlMode = dataSet.fromBl();
		Hashtable ele = collectProperties(uUniverse, rvCenter, dcInfo, new int[] { 0, 1 }, isBlMode);
		// Keys 0 and 1 match the types requested above: 0 holds db field names, 1 holds formula
		// names.
		dbs = (Vector) ele.get(0);
		fmls = (Vector) ele.get(1);

		JRptSetEngine rptSetEngine = rvCenter.getReportViewEngine().getRptSetEngine();
		Hashtable formulaValueList = null;
		// Only objects that drive display names are evaluated, so formulaValueList holds values
		// just for them.
		Vector fVs = getChangeByObjectNames(dataSet);
		try {
			formulaValueList = GetValueTools.getFormulaValueList(rptSetEngine, dataSet,
					(String[]) fVs.toArray(new String[0]), 0, 1);
		} catch (DSException exp) {
			throw new JRScheduleException(exp);
		}

		Hashtable classes = ResourceTool.classfyFmlNames(uUniverse, dataSet.getQueryInfo(), fmls);

		// Only formulas classified under 104 are listed; formulas in other classes get no
		// DisplayName.
		Vector fmlsWithoutPara = (Vector) classes.get(new Integer(104));

		List containers = dcInfo.getDataContainerReferencedMappingFlds(true);

		DisplayName disName;
		if (dbs != null) {
			for (int i = 0; i < dbs.size(); i++) {
				disName = createDisplayName(uUniverse, dataSet, dataContainer, (String) dbs.elementAt(i),
						isBlMode, rvCenter, formulaValueList);
				if (disName != null) {
					dnInfo.addDisplayName(disName);
					if (!containers.contains(disName.getMappingName()))
						disName.setIsDataContainerResource(false);
				}
			}
		}

		if (fmlsWithoutPara != null) {
			for (int i = 0; i < fmlsWithoutPara.size(); i++) {
				disName = createDisplayName(uUniverse, dataSet, dataContainer,
						(String) fmlsWithoutPara.elementAt(i), isBlMode, rvCenter, formulaValueList);
				if (disName != null) {
					if (!containers.contains(disName.getMappingName()))
						disName.setIsDataContainerResource(false);

					dnInfo.addDisplayName(disName);
				}
			}
		}

		JetRptReport rptReport = JetRptReport.getReport((JetObject) dataContainer);
		Scope scope = new Scope(uUniverse, rptReport, dataSet);
		List formugfs = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getJetRptFlyFormulaList(scope);
		for (Iterator i = formugfs.iterator(); i.hasNext();) {
			JetRptAbstractFormula absFormula = (JetRptAbstractFormula) i.next();
			if (!(absFormula instanceof JetRptFlyFormula))
				continue;

			JetRptFlyFormula formug = (JetRptFlyFormula) absFormula;
			// An on-the-fly formula is included only when isUsedByReport accepts its qualified
			// display name and its formula type is 104.
			if (!isUsedByReport(uUniverse, rvCenter.getReportView(), formug.getQualifiedDisplayName(), true))
				continue;

			JetUFormula formu = (JetUFormula) formug.getJetUFormula();
			int formuType = ReportTools.getFormulaType(uUniverse, dataSet.getDataSourceName(), formu);
			if (formuType != 104)
				continue;

			disName = createDisplayName(uUniverse, dataSet, dataContainer, formug.getQualifiedDisplayName(),
					isBlMode, rvCenter, formulaValueList);
			if (disName != null)
				disName.setDisplayName(formug.getQualifiedDisplayName());

			dnInfo.addDisplayName(disName);
		}

		// A group panel that is not the report panel also lists its break names, which are always
		// resolved outside BL mode.
		if ((temp instanceof JetRptGroupPanel) && !(temp instanceof JetRptReportPanel)) {
			Hashtable result = getSummariesByName(uUniverse, (JetRptDataSet) dataSet);
			String[] breakNames = getSummaryNamesForGroup((JetRptGroupPanel) temp, result);
			for (int i = 0; i < breakNames.length; i++)
				dnInfo.addDisplayName(createDisplayName(uUniverse, dataSet, dataContainer, breakNames[i], false,
						rvCenter, formulaValueList));
		}

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End ofDesignServiceImpl.getDisplayNameInfomationInComponent(), return: " + dnInfo);

		return dnInfo;
	}

	/**
	 * this method will call getContainerProperties(...) to get perperties information.
	 * 
	 * @param uUniverse
	 * @param rvCenter
	 * @param dcInfo
	 * @param types
	 * @param isBlMode
	 * @return the properties: Table Key: the types int value, Type Vector value.
	 */
	private Hashtable collectProperties(JetUUniverse uUniverse, ReportViewCenter rvCenter, DataContainerInfo dcInfo,
			int[] types, boolean isBlMode) {
		Hashtable ret = getContainerProperties(uUniverse, rvCenter.getReportView(), dcInfo, types, isBlMode);

		// The top container is merged again inside drill; the contains() check during merging
		// keeps its names from being added twice.
		mergeChildProperties(ret, uUniverse, rvCenter, dcInfo, types, isBlMode);
		return ret;
	}

	/**
	 * Walks the container tree depth-first and merges each container's names into baseHt per
	 * requested type.
	 */
	private void mergeChildProperties(Hashtable baseHt, JetUUniverse uUniverse, ReportViewCenter rvCenter, DataContainerInfo dcInfo,
			int[] types, boolean isBlMode) {
		JetRptReport rptReport = rvCenter.getReportView();
		// A container the view center already holds adds no names of its own, but its children are
		// still visited.
		boolean contain = rvCenter.containDataContainer(dcInfo.getDataContainer().getInstNameDirectly());
		if (!contain) {
			Hashtable ht = getContainerProperties(uUniverse, rptReport, dcInfo, types, isBlMode);
			for (int ii = 0; ii < types.length; ii++) {
				Vector rt = (Vector) baseHt.get(types[ii]);
				Vector ot = (Vector) ht.get(types[ii]);
				// An empty or missing list in baseHt is replaced by the child's own Vector
				// instance; otherwise only names not yet present are appended, keeping first-seen
				// order.
				if (rt != null && rt.size() != 0) {
					for (Iterator it = ot.iterator(); it.hasNext();) {
						String name = (String) it.next();
						if (!rt.contains(name))
							rt.add(name);
					}

				} else
					baseHt.put(types[ii], ot);
			}
		}

		Vector children = dcInfo.getChildren();

		for (int t = 0; t < children.size(); t++)
			mergeChildProperties(baseHt, uUniverse, rvCenter, (DataContainerInfo) children.elementAt(t), types, isBlMode);
	}

	/**
	 * 
	 * @param uUniverse
	 * @param rptReport
	 * @param dcInfo
	 * @param types
	 * @param isBlMode
	 * @return the properties: Table Key: the types int value, Type Vector value.
	 */
	private Hashtable getContainerProperties(JetUUniverse uUniverse, JetRptReport rptReport, DataContainerInfo dcInfo, int[] types,
			boolean isBlMode) {
		Hashtable ret = new Hashtable();

		Hashtable tempHash = new Hashtable();
		if (isBlMode) {
			Vector blNames = dcInfo.getBlColumnNames(false);
			for (int i = 0; i < blNames.size(); i++) {
				BLNode node = findBLNode(uUniverse, rptReport, dcInfo.getDataSet(), (String) blNames.elementAt(i));
				if (node != null && (node instanceof DataElementInfo)) {
					JetUResourceEntity entity = findElementEntity(uUniverse, rptReport, dcInfo.getDataSet(),
							(DataElementInfo) node);
					// Keyed by entity, so several business view names that resolve to the same
					// entity collapse to the first one. Hashtable enumeration order is
					// unspecified, so the BL-mode lists below have no defined order.
					if (entity != null && !tempHash.containsKey(entity))
						tempHash.put(entity, blNames.elementAt(i));
				}
			}
		}

		// dbField
		if (arrayContains(types, 0)) {
			Vector dbFields = new Vector();
			if (isBlMode) {
				for (Enumeration it = tempHash.keys(); it.hasMoreElements();) {
					JetUResourceEntity entity = (JetUResourceEntity) it.nextElement();
					if (entity instanceof JetUDBField) {
						dbFields.add(tempHash.get(entity));
					}
				}
			} else {
				dbFields = dcInfo.getDbFields(false);
				// Appends to the Vector returned by getDbFields, and that same Vector is stored as
				// the result.
				dbFields.addAll(dcInfo.getDataSetDbFields(false));
			}
			ret.put(0, dbFields);
		}

		// fmls
		if (arrayContains(types, 1)) {
			Vector fmls = new Vector();
			if (isBlMode) {
				for (Enumeration it = tempHash.keys(); it.hasMoreElements();) {
					JetUResourceEntity entity = (JetUResourceEntity) it.nextElement();
					if (entity instanceof JetUFormulaInterface) {
						fmls.add(tempHash.get(entity));
					}
				}
			} else {
				fmls = dcInfo.getFmlNames(false);
				// Appends to the Vector returned by getFmlNames, and that same Vector is stored as
				// the result.
				fmls.addAll(dcInfo.getDataSetFmlNames(false));
			}
			ret.put(1, fmls);
		}

		return ret;
	}

	/**
	 * True when target occurs anywhere in all, not only at the end; an empty array gives false.
	 */
	private boolean arrayContains(int[] all, int target) {
		for (int i = 0; i < all.length; i++) {
			if (all[i] == target)
				return true;
		}
		return false;
	}

	/**
	 * Names of the objects that drive column display names, without duplicates, in first-seen
	 * order. Empty when the data set has no resource attributes.
	 */
	private Vector getChangeByObjectNames(DataSet set) {
		Vector ret = new Vector(0);
		Vector cols = set.getResourceAttrs();
		for (int i = 0; cols != null && i < cols.size(); i++) {
			JetRptColAttr colAttr = (JetRptColAttr) cols.elementAt(i);
			if (colAttr.displayName.isChangeByOther()) {
				String objName = colAttr.displayName.getChangeByObjectName();
				if (!ret.contains(objName))
					ret.add(objName);
			}
		}

		return ret;
	}

	/**
	 * 
	 * @param rptSetId
	 * @param rptName
	 * @param compName
	 * @param userId
	 * @return
	 * @throws JRScheduleException
	 */
	@Override
	public Hashtable getTableDisplayNameInfomationInComponent(String rptSetId, String rptName, String compName,
			String userId) throws JRScheduleException {
		Hashtable ret = new Hashtable();
		ReportViewCenter rvCenter = findViewCenterByKeyword(getCurViewCenter(rptSetId, rptName), userId);

		JetRptReport rptView = rvCenter.getReportView();
		JetUUniverse universe = findUniverse(rvCenter);
		boolean isBlMode = false;

		JetObject compObj = rptView.nameToObject(compName);
		IDataContainer container = ReportTools.getDataContainer((JetRptObject) compObj, true);
		// Only tables are handled; any other container gives an empty table.
		if (!(container instanceof JetRptNewTable)) {
			return ret;
		}
		DataSet dataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(container);
		isBlMode = dataSet == null ? false : dataSet.fromBl();
		Vector allDbField = ((JetRptNewTable) container).getAllDbField();
		DisplayName disName = null;
		for (int j = 0; j < allDbField.size(); j++) {
			JetRptDBField dbField = (JetRptDBField) allDbField.elementAt(j);

			JetRptTableCell cell = null;
			JetObject dbFieldParent = (JetObject) dbField.getParent();
			if (dbFieldParent instanceof JetRptTableCell) {
				cell = (JetRptTableCell) dbFieldParent;
			} else if (dbFieldParent instanceof JetRptParaReplaceElement) {
				dbFieldParent = (JetObject) ((JetObject) dbFieldParent.getParent()).getParent();
				if (dbFieldParent instanceof JetRptTableCell) {
					cell = (JetRptTableCell) dbFieldParent;
				}
			}

			if (cell == null) {
				continue;
			}

			String colName = "";
			if (isBlMode) {
				colName = dbField.blColumnName.get();
			} else {
				colName = dbField.columnName.get();
			}

			// Keys are column indexes. A cell spanning several columns adds a separately built
			// DisplayName for the same resource under each column it covers. Entries can be null
			// when the resource cannot be resolved.
			for (int i = cell.getXIndex(); i < (cell.getXIndex() + cell.getColNum()); i++) {
				Vector dnInfos = (Vector) ret.get(i);
				if (dnInfos == null) {
					dnInfos = new Vector();
					ret.put(i, dnInfos);
				}
				// No formula value list is passed, so display names driven by other objects come
				// back null here.
				disName = createDisplayName(universe, dataSet, container, colName, isBlMode, rvCenter, null);
				dnInfos.add(disName);
			}
		}
		return ret;
	}

	public DrillPathInfo getDrillPathInfo(String rptSetId, String rptName, String engineKeyword, String dcName)
			throws JRScheduleException {

		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getDrillPathInfo()..., rptSetId: " + rptSetId + " rptName: "
					+ rptName + " engineKeyword: " + engineKeyword + " dcName: " + dcName);

		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);

		rvCenter = findViewCenterByKeyword(rvCenter, engineKeyword);
		InnerDrillPathInfo drillPathInfo = rvCenter.getDrillPathInfo(dcName);
		DrillPathInfo rstDrillPathInfo = null;

		// Null when the view center has no drill path for dcName; otherwise the inner info is
		// wrapped in the API type.
		if (drillPathInfo == null)
			rstDrillPathInfo = null;
		else
			rstDrillPathInfo = new DrillPathInfo(drillPathInfo);

		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.getDrillPathInfo(). return:\n" + rstDrillPathInfo);

		return rstDrillPathInfo;
	}

    /**
     * Generates the drill-path info of all drill-path components in the given report views and their subreports.
	 */
	private void genDrillPathInfos(JRptSetEngine rptSetEngine,
			String[] rptArray, Vector[] viewNameArray) {
	
		// viewNameArray must have at least as many entries as rptArray; entry i holds the view
		// names of report i.
		for ( int i = 0; i < rptArray.length; ++i )
		{
			for ( int j = 0; j < viewNameArray[i].size(); ++j )
	        {		
				String curView = (String) viewNameArray[i].elementAt( j );				
				JReportEngine reportEngine = rptSetEngine.getReportViewEngine( rptArray[i], curView );
				JSubReportEngine[] subReportEngines = reportEngine.getReportViewCenter().getAllSubReportEngine( );
				IDataContainer dataContainer = null;
				// Starting at -1 lets the main report engine go through the same body as its
				// subreport engines.
				for ( int z = -1; z < subReportEngines.length; ++z )
				{
					// index -1 stands for the main report engine itself
					JReportEngine curEngine;
					if ( z == -1 )
						curEngine = reportEngine;
					else
						curEngine = subReportEngines[z];
					ReportViewCenter reportViewCenter = curEngine.getReportViewCenter();
					String[] dataConNames = reportViewCenter.getAllDataContainerNames( );
					// A null name array means the engine has no data containers, and it is
					// skipped.
					for ( int y = 0; dataConNames != null && y < dataConNames.length; ++y )
					{
						dataContainer = (IDataContainer) reportViewCenter.getOriReportView( ).nameToObject( dataConNames[y] );
						if ( ReportTools.isDrillPathComponent( dataContainer ) )
						{
							// A failure on one container is only logged, so the remaining
							// containers, engines and views are still processed.
							try {
								reportViewCenter.generateDrillPathInfo( dataConNames[y], -1, null );
							} catch (JRScheduleException e) {
								if(JRLog.isError(2))
				    			{
				    				JRLog.error(2,e);
				    			}
							}
						}
					}
				}
	        }
		}
	}

    public boolean canReset(String rptSetId, String rptName, String compName, String engineKeyword)
            throws JRScheduleException
    {
    	if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"DesignService.canReset()..., rptSetId: " + rptSetId + 
        								" rptName: " + rptName + " compName: " + compName );
        }
    	// An unknown rptSetId is logged and thrown here, whereas the methods returning ReportRst
    	// put it inside the result.
    	JREngine engine = (JREngine) jrEngines.get( rptSetId );
        if ( engine == null )
        {
            JRSInvalidParameterException exception 
            						= new JRSInvalidParameterException( 250001,
            															new String[] { rptSetId }, null );
			if ( JRLog.isError(2) )
			{
				JRLog.error( 2, 86017,
						new String[] { rptSetId }, exception );
			}
			throw exception;
        }
        ReportViewCenter center = findViewCenterByKeyword( getCurViewCenter( rptSetId, rptName ), engineKeyword );
        // True only when the initial view exists and holds a component named compName.
        return center.getInitialView( ) != null && center.getInitialView( ).nameToObject( compName ) != null;
    }

    public ReportRst setLimitedRecords( String rptSetId, int recordNumber )
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.setLimitedRecords()...,"
        	       										+" rptSetId: " + rptSetId 
        	       										+ " recordNumber: " + recordNumber );
        }
    	
    	JREngine engine = (JREngine) jrEngines.get( rptSetId );        
        ReportRst rst = null;
        if ( engine == null )
        {
            JRSInvalidParameterException exception = new JRSInvalidParameterException(
					250001,
					new String[] { rptSetId }, null );
			if(JRLog.isError(2))
			{
				JRLog.error(2, 86017, new String[] { rptSetId }, exception );
			}
			// An unknown rptSetId is reported as status 6 in the result instead of being thrown.
			rst = new ReportRst( rptSetId, null, null, 6, exception, null );
			if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.setLimitedRecords(),"
        				   						+" invalid rptSetId," +
        				   						" return: " + rst);
            }
			return rst;
        }
        JRptSetEngine rptSetEngine = engine.getRptSetEngine( );
        JetRptReportSet set = rptSetEngine.getReportSet( );
        String rptName = set.getCurReportId( );
        String viewName = set.getReport( rptName ).getCurViewName( );
        
        //Get the paramHash for the new record number.
        HashMap paramHash = new ActionHelper( rptSetEngine ).setLimitedRecords( recordNumber );
        // A null map means the record number is unchanged, so the report is neither stopped nor
        // re-run.
        if ( paramHash == null  )
        {
        	rst = new ReportRst( rptSetId, rptName, viewName, 0, null, this );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.setLimitedRecords(),"
        				   						+" same record number," +
        				   						" return: " + rst);
            }
        	return rst;
        }
        
        //Stop all the current run reports
        ScheduleHelper helper = new ScheduleHelper( rptSetEngine );		        
		// Running reports are stopped before the re-run so the new record limit applies to a fresh
		// run.
		helper.stopInvalidReports( rptName, viewName );
        
        //Re-run the report.
        try 
        {
        	helper.prepareRunInvalidSubReport( rptName, viewName );
        	helper.runReport( rptName, viewName, paramHash );
        } 
        catch (JRSInvalidParameterException e)
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, -1, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.setLimitedRecords()...," 
        			 		+" return: " + rst);
            }
        	return rst;
        }	
        
        rst = createReportRst( rptSetId, rptName, viewName );
        
        if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"End of DesignService.setLimitedRecords(),"
        	    									+" return: " + rst );
        }
        return rst;
    }

	/** 
	 * Takes the filter-control sub-actions out of the sub-action parameters and
	 * changes the values of the parameters they refer to.
	 */
	private ReportRst applyFilterControlSubActions(String rptSetId, Hashtable params)
	{
        // The "sub_action_params" entry must be present; sub-actions with op 123 are removed from
        // this list in place.
        List subParams = (List) params.get( "sub_action_params" );
        List invalidList = new ArrayList( );
        // Walks backwards so that removing entry x does not shift the entries still to be visited;
        // inserting each removed entry at index 0 keeps them in their original order.
        for ( int x = subParams.size( ); x-- > 0; )
        {
        	IActionParameter param = (IActionParameter) subParams.get( x );
        	if ( param.getOp( ) == 123 )
            {
        		subParams.remove( x );
        		invalidList.add( 0, param );
            }
        }
        // Returns null when there are no op 123 sub-actions, and the list is then left unchanged.
        if ( invalidList.isEmpty( ) )
        	return null;
        
        List formList = new ArrayList( );
        for ( int x = 0; x < invalidList.size( ); ++x )
        {
        	IActionParameter param = (IActionParameter) invalidList.get( x );        		
        	Object[] keys = param.getParams().keySet().toArray( );
        	for ( int y = 0; y < keys.length; ++y )
        	{
        		// Keys are upper-cased and duplicates dropped; for example keys "a", "A" and "b"
        		// give ["A", "B"].
        		String name = ( (String) keys[y] ).toUpperCase( );
        		if ( !formList.contains( name ) )
        			formList.add( name );
        	}
        }
        
        // Passes true for runReport only when no other sub-actions remain, so the report is run
        // here; otherwise it is only prepared.
        return applyParameterChanges( rptSetId, formList, subParams.isEmpty( ) );
	}
	
    public ReportRst changeParameterValues( String rptSetId, List paramNames )
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.changeParameterValues()...,"
        	       										+" rptSetId: " + rptSetId 
        	       										+ " paramNames: " + paramNames );
        }
        
    	// Always runs the report rather than only preparing it.
    	ReportRst rst = applyParameterChanges(rptSetId, paramNames, true);
    	
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"End of DesignService.changeParameterValues()...,"
    				   								+" return: " + rst);
        }
    	return rst;
    }
    
    /**
     * @param rptSetId
     * @param paramNames
     * @param runReport true to run the report, false to only prepare it
     * @return
     */
    private ReportRst applyParameterChanges( String rptSetId, List paramNames, boolean runReport )
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.changeParameterValues()...,"
        	       										+" rptSetId: " + rptSetId 
        	       										+ " paramNames: " + paramNames
        	       										+ " runReport: " + runReport );
        }
    	
    	JREngine engine = (JREngine) jrEngines.get( rptSetId );        
        ReportRst rst = null;
        if ( engine == null )
        {
            JRSInvalidParameterException exception = new JRSInvalidParameterException(
					250001,
					new String[] { rptSetId }, null );
			if(JRLog.isError(2))
			{
				JRLog.error(2, 86017, new String[] { rptSetId }, exception );
			}
			// Status values used by this method: 6 for an unknown report set, 3 when changing
			// parameter values fails, 0 when nothing changed, -1 when the re-run fails.
			rst = new ReportRst( rptSetId, null, null, 6, exception, null );
			return rst;
        }
        JRptSetEngine rptSetEngine = engine.getRptSetEngine( );
        JetRptReportSet set = rptSetEngine.getReportSet( );
        String rptName = set.getCurReportId( );
        String viewName = set.getReport( rptName ).getCurViewName( );
        
        //Get the paramHash which contains changed parameters.
        HashMap paramHash = null;
        try
        {
        	ActionHelper helper = new ActionHelper( rptSetEngine );
        	paramHash = helper.changeParameterValues( paramNames );
        }
        catch ( JRScheduleException e )
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, 3, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterValues()...,"
        			 								+" return: " + rst);
            }
        	return rst;
        }
        	
        // A null map means no parameter value changed, so nothing is stopped or re-run.
        if ( paramHash == null  )
        {
        	rst = new ReportRst( rptSetId, rptName, viewName, 0, null, this );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterValues()...,"
        				   						+" no parameter values are changed," +
        				   						" return: " + rst);
            }
        	return rst;
        }	
        
        //Stop all the current run reports
        ScheduleHelper helper = new ScheduleHelper( rptSetEngine );		        
		// Running reports are stopped before the caches are cleared and the report is re-run, so
		// no run keeps using stale parameter column values.
		helper.stopInvalidReports( rptName, viewName );
        
        //Clear parameter's column value catch datas through all reports and views.
        Vector paramNameCache = new Vector( paramNames );
        // Caches are cleared in every view of every report in the set, not only the current one,
        // since any of them may refer to the changed parameters.
        String[] names = rptSetEngine.getReportNames( );
        for ( int i = 0; i < names.length; ++i )
        {
            JRSReportEngine reportEngine = rptSetEngine.getReportEngine( names[i] );
            String[] views = reportEngine.getViewNames( );
            for ( int j = 0; j < views.length; ++j )
            {
                reportEngine.getViewEngine( views[j] ).removeParamFormCatch( paramNameCache );                
            }
        }	      
        
        //Re-run all the effect components.
        int level = 1;
        try 
        {
        	helper.prepareRunInvalidSubReport( rptName, viewName );

        	if ( runReport )
        	{
	        	helper.runReport( rptName, viewName, paramHash );
        	}
        	else
        	{
        		level = helper.prepareRunReport( rptSetEngine, rptName, viewName, paramHash );
        	}
        } 
        catch (JRSInvalidParameterException e)
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, -1, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterValues()...," 
        			 		+" return: " + rst);
            }
        	return rst;
        }	
        
        rst = createReportRst( rptSetId, rptName, viewName );
        rst.setDataLevel( level );
        
        if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"End of DesignService.changeParameterValues()...,"
        	    									+" return: " + rst );
        }
        return rst;
    }
    
    public ReportRst changeParameterFormValues( String rptSetId, String rptName, String viewName, String filterControlName )
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.changeParameterFormValues()...,"
    				+" rptSetId: " + rptSetId
    		        + " rptName: " + rptName
    		        + " engineKeyword: " + viewName
    		        + " compName: " + filterControlName);
        }

        ReportRst rst = null;
        ReportViewCenter center = null;
        //get the ReportViewCenter to be run.
        try {
			center = getCurViewCenter( rptSetId, rptName );
			findViewCenterByKeyword( center, viewName );
		} catch (JRSInvalidParameterException e) {
			if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, null, 3, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...,"
        	    								+" return: " + rst);
            }
        	return rst;
		}
        // From here on the names resolved by the center are used in place of the ones passed in.
        rptName = center.getRptName();
        viewName = center.getViewName();
        
        //Get the paramHash which contains changed parameters.
        HashMap paramHash = null;
        List paramNames = null;
        if (paramNames == null || !(paramNames.size() > 0))
        {
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6, "not change parameter values.");
            }
        	rst = new ReportRst( rptSetId, rptName, viewName, 0, null, this );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...,"
        	    								+" return: " + rst);
            }
        	return rst;
        }	
        
        JRptSetEngine rptSetEngine = center.getReportViewEngine().getRptSetEngine( );
        //Clear parameter's column value catches through all reports and views.
        List paramNameCache = new ArrayList( );
        for ( int i = 0; i < paramNames.size( ); ++i )
        {
        	String paramName = ( (String) paramNames.get( i ) ).toUpperCase( );
        	paramNameCache.add( paramName );
        }
        
        try
        {
        	ActionHelper helper = new ActionHelper( rptSetEngine );
        	paramHash = helper.afterChangeParamValues( paramNameCache );
        }
        catch ( JRScheduleException e )
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, 3, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...,"
        	    								+" return: " + rst);
            }
        	return rst;
        	
        }
        	
        if ( paramHash == null  )
        {
        	rst = new ReportRst( rptSetId, rptName, viewName, 0, null, this );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...,"
        	    								+" no parameter values are changed," +
        	    								" return: " + rst );
            }
        	return rst;
        }
                
        //Stop all the invalid reports
        ScheduleHelper helper = new ScheduleHelper( rptSetEngine );					
		helper.stopInvalidReports( rptName, viewName );
        
        //Re-run all the effect components.
        int level = 1;
        try 
        {
        	helper.prepareRunInvalidSubReport( rptName, viewName );
        	helper.runReport( rptName, viewName, paramHash );
        } 
        catch (JRSInvalidParameterException e)
        {
        	if ( JRLog.isTrace(5))
        	{
        		JRLog.trace( 5, e );
        	}
        	rst = new ReportRst( rptSetId, rptName, viewName, -1, e, null );
        	if ( JRLog.isTrace(6))
            {
        		JRLog.trace( 6,"End of DesignService.changeParameterFormValues()...," 
        	    							+" return: " + rst);
            }
        	return rst;
        }	
        
        rst = createReportRst( rptSetId, rptName, viewName );
        rst.setDataLevel( level );
        
        if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"End of DesignService.changeParameterFormValues()..., return: " + rst);
        }
        return rst;
    }
    
    public boolean canConvertToChart(String rptSetId, String rptName, String compName, String engineKeyword)
            throws JRScheduleException
    {
    	if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"DesignService.canConvertToChart()..., rptSetId: " + rptSetId + 
        								" rptName: " + rptName + " compName: " + compName );
        }
        JREngine engine = (JREngine) jrEngines.get( rptSetId );        
        if ( engine == null )
        {
            JRSInvalidParameterException exception 
            						= new JRSInvalidParameterException( 250001,
            															new String[] { rptSetId }, null );
			if ( JRLog.isError(2) )
			{
				JRLog.error( 2, 86017,
						new String[] { rptSetId }, exception );
			}
			throw exception;
        }        
        
        //get the filterViewCenter contained in the ReportViewCenter.
        ReportViewCenter center = findViewCenterByKeyword( getCurViewCenter( rptSetId, rptName ), engineKeyword );
        JetRptReport rptView = center.getReportView( );
		JRptSetEngine rptSetEngine = engine.getRptSetEngine( );
		JetUUniverse universe = rptSetEngine.getUniverse( );
		JetObject jetObject = rptView.nameToObject( compName );
		Scope scope = null;
		// Only crosstabs are checked; any other object, or null, falls through to the 250010
		// exception.
		if ( jetObject instanceof JetRptCTCrossTab )
		{
			JetRptCTCrossTab crossTab = (JetRptCTCrossTab) jetObject;
			DataSet dataset = ReportTools.getDataSet( crossTab );
			// A crosstab without a data set cannot be converted.
			if ( dataset == null )
				return false;
			scope = new Scope( universe, rptView, dataset );
			Vector children = crossTab.getChildren( );
			int number = 0, len = 0;
			boolean isRow = false;
			boolean canToChart = false;
			for ( int i = 0; i < children.size( ); ++i )
			{
				Object _obj = children.elementAt( i );
				if ( _obj instanceof JetRptCTHdDBField )
				{
					++number;
					JetUResourceEntity entity = null;
					
					// Header fields are resolved by blColumnName when the data set comes from
					// business logic, otherwise by columnName.
					if ( dataset.fromBl( ) )
						entity = scope.getResourceEntity( ((JetRptCTHdDBField)_obj).blColumnName.get( ), true );
					else
						entity = scope.getResourceEntity( ((JetRptCTHdDBField)_obj).columnName.get( ), false );
					// A header field whose entity cannot be resolved keeps -1, which isNumericSqlType rejects,
					// so it cannot set isRow.
					int sqlType = -1;
					if ( entity != null )
						sqlType = getDataSqlType( entity );
					
					if ( isNumericSqlType( sqlType ) )
						isRow = true;
					
					continue;
				}
				
				if ( _obj  instanceof  JetRptCTAggInfo )
				{
					String blColumnName = ( (JetRptCTAggInfo) _obj ).blColumnName.get( );
					String columnName = ( (JetRptCTAggInfo) _obj ).field.get( );
					
					// An aggregate whose blColumnName and field are both blank is neither counted
					// nor checked.
					if ( blColumnName == null || blColumnName.trim( ).length( ) == 0 )
					{
						if ( columnName != null && columnName.trim( ).length( ) != 0)
						{
							JetUResourceEntity entity = null;
							entity = findResourceEntity( universe, rptView, dataset.getQueryInfo( ), columnName, false );
							int sqlType = getDataSqlType( entity );
													
							String func = ( (JetRptCTAggInfo) _obj ).aggFunc.get( );
							// The aggregate function can change the type, so the check uses the
							// function's result type rather than the column's.
							sqlType  = ObjectLogicFactory.getDataSetLogic( ).getFuncSqlType( func, sqlType );
													
							if ( !isNumericSqlType( sqlType ) )
								canToChart = true;
							++len;
							continue;
						}
					}else
					{
						BLNode node = findBLNode( universe, 
												   rptView,
												   dataset,
												   blColumnName ); 
						// The business-logic node is cast to DataElementInfo without a check; only
						// a MeasureInfo has its aggregate function applied to the type.
						DataElementInfo element = (DataElementInfo) node;
						JetUResourceEntity entity = findElementEntity( universe, 
																				rptView, 
																				dataset, 
																				element );
						
						int sqlType = getDataSqlType( entity );
						if ( node instanceof MeasureInfo )
						{
							String func = ( (MeasureInfo) element ).getAggFunction( );
							sqlType  = ObjectLogicFactory.getDataSetLogic( ).getFuncSqlType( func, sqlType );
						}
						
						if ( !isNumericSqlType ( sqlType ) )
							canToChart = true;
						++len;
						continue;
					}
				}
			}
			
			// Any counted aggregate whose type exit rejects makes the answer false, whatever the
			// other children are.
			if ( canToChart )
				return false;
			// Needs at least one header field and at least two counted children in all; for
			// example one header field plus one aggregate passes this check, while a single header
			// field alone returns false.
			if ( number + len <= 1 || number <= 0 )
				return false;
			// With no aggregates, the answer is true only if at least one header field has a type
			// that exit accepts.
			if ( len == 0 )
			{
				if ( isRow )
					return true;
				else
					return false;
			}
			return true;
		}
		
		JRSInvalidParameterException exception 
			= new JRSInvalidParameterException(	250010,
												new String[] { compName }, null);
		if ( JRLog.isError(2))
		{
			JRLog.error( 2, 86024,
					new String[] { compName }, exception );
		}	
		throw exception;
    }
	
    public boolean canConvertToCrosstab(String rptSetId, String rptName, String compName, String structure )
            throws JRScheduleException
    {
    	if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6,"DesignService.canConvertToCrosstab()..., rptSetId: " + rptSetId + 
        									" rptName: " + rptName + " compName: " + compName );
        }
	  	JREngine engine = (JREngine) jrEngines.get( rptSetId );        
	  	if ( engine == null )
	  	{
	  		JRSInvalidParameterException exception 
	  			= new JRSInvalidParameterException( 250001,
	  												new String[] { rptSetId }, null );
	  		if ( JRLog.isError(2) )
	  		{
	  			JRLog.error( 2, 86017,
	  					new String[] { rptSetId }, exception );
	  		}
	  		throw exception;
	  	}		
	  	JRptSetEngine rptSetEngine = engine.getRptSetEngine( );	
	  	JetUUniverse universe = rptSetEngine.getUniverse( );
	  	
		//get the filterViewCenter contained in the ReportViewCenter.
		ReportViewCenter center = findViewCenterByKeyword( getCurViewCenter( rptSetId, rptName ), structure );
	    JetRptReport rptView = center.getReportView( );
	    JetObject jetObject = rptView.nameToObject( compName );
	    Scope scope = null;
	    // Only charts are checked; any other object, or null, falls through to the 250010
	    // exception.
	    if ( jetObject instanceof JetRptChartPlatform )
	    {
	  		JetRptChartPlatform chart = ( (JetRptChartPlatform) jetObject );  		
	  		DataSet dataset = ReportTools.getDataSet( chart );
	  		if ( dataset == null )
	  			return false;
	  		chart.getDefinition( );
	  		
	  		String[] cols = chart.getMappingNames( );
	  		boolean fromBl = dataset.fromBl( );
	  		scope = new Scope( universe, rptView, dataset );
	  		JetUResourceEntity entity = null;
	  		for ( int i = 0; i < cols.length; ++i ) 
	  		{
	  			String id = cols[i];
	  			entity = scope.getResourceEntity( id, fromBl );
	  			// Only mappings that resolve to a formula are checked, and each must be of type
	  			// 104; a chart with no mappings passes.
	  			if ( (Object) entity instanceof JetUFormula )
	  			{
	  				int type = ReportTools.getFormulaType( universe, dataset.getDataSourceName( ), (JetUFormula) (Object) entity );
	  				if ( type != 104 )
	  					return false;
	  			}
	  		}
	  		return true;
	    }
	  
		JRSInvalidParameterException exception 
			= new JRSInvalidParameterException(	250010,
										  		new String[] { compName }, null);
		if ( JRLog.isError(2) )
		{
			JRLog.error( 2, 86024,
					new String[] { compName }, exception );
		}	
		throw exception;
    }

   	/**
   	 * Returns true only for -6, -5 and 2 through 8; every other value, including the -1 used for
   	 * an unresolved entity, gives false.
   	 */
   	private boolean isNumericSqlType( int sqlType )
   	{
   		switch( sqlType )
		{
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
			return true;
		}
		
		return false;
   	}
   	
    public ReportRst stopLayout(String rptSetId, String engineKeyword)
    {
    	if ( JRLog.isTrace(6))
        {
    		JRLog.trace( 6,"DesignService.stopLayout()..., rptSetId: " + rptSetId );
        }
    	
    	JREngine engine = (JREngine) jrEngines.get( rptSetId );
        if ( engine == null )
        {
            JRSInvalidParameterException exception 
            				= new JRSInvalidParameterException(	250001,
            													new String[] { rptSetId }, null );
			if (JRLog.isError(2) )
			{
				JRLog.error( 2, 86017,
						new String[] { rptSetId }, exception);
			}
			return new ReportRst( rptSetId, null, null, 6, exception, null );
        }
        JRptSetEngine rptSetEngine = engine.getRptSetEngine( );
        JetRptReportSet set = rptSetEngine.getReportSet( );
        // engineKeyword is used directly as the report name here.
        String rptName = engineKeyword;
        String viewName = set.getReport( rptName ).getCurViewName( );
        ReportViewCenter center = rptSetEngine.getReportSetCenter( ).getReportViewCenter( rptName , viewName );
        JReportEngine reportEngine = center.getReportViewEngine( );
        reportEngine.stopLayoutOnly( );
        JCommunicator communicator = reportEngine.getCommunicator( );

        // wait until the engine has finished
        synchronized ( this )
        {
        	// Polls every 50 ms; wait releases the monitor on this while sleeping, so other
        	// callers synchronizing on this object are not held out between polls.
        	while ( !communicator.isEngineFinished( ) )
            {
        		try
                {
        			this.wait( 50 );
                }
            	catch ( InterruptedException error )
                {
            	}
            }
        }
    	// After a stop the result is always null; a ReportRst is returned only for an unknown
    	// rptSetId.
    	return null;
    }
    
    public boolean isMainBandedObject(String rptSetId, String rptName, String componentName, String engineKeyword) throws JRScheduleException
    {
    	if ( JRLog.isTrace(6))
        {
        	JRLog.trace( 6, "DesignService.isMainBandedObject()..., rptSetId: " + rptSetId + 
        		" rptName: " + rptName + " compName: " + componentName );
        }
    	JREngine engine = (JREngine) jrEngines.get( rptSetId );	
        if ( engine == null )
        {
            JRSInvalidParameterException exception = new JRSInvalidParameterException(250001,new String[] { rptSetId }, null );
			if (JRLog.isError(2) )
			{
				JRLog.error( 2, 86017,
						new String[] { rptSetId }, exception );
			}
			throw exception;
        }
        
        //get the filterViewCenter contained in the ReportViewCenter.
	    JetRptReport jetReport = findViewCenterByKeyword( getCurViewCenter( rptSetId, rptName ), engineKeyword ).getReportView( );   
	    JetObject object = jetReport.nameToObject( componentName );
	    // True only for a section object for which followsPageStart returns false; any other object,
	    // or null, gives false.
	    if(object instanceof JetRptSectionObject)
	    {
		    if(followsPageStart(object))
		    {
		    	return false;
		    }
		    
	    }
	    else
	    {
	    	return false;
	    }
    	return true;
    }

	/**
	 * Walks up the parent chain. A JetRptReportBody ends the walk with false. Under a
	 * JetRptPagePanel, any page start or page end among its referenced objects gives true.
	 * Elsewhere, only a JetRptPageStart placed before curObj among its siblings gives true. If
	 * curObj is not among the siblings, indexOf gives -1 and nothing is checked. Recursion ends
	 * only at a report body or on a match.
	 */
	private boolean followsPageStart(JetObject curObj) {
		if (curObj instanceof JetRptReportBody)
			return false;

		JetObject parent = (JetObject) curObj.getParent();
		if (parent instanceof JetRptPagePanel) {
			Vector children = ((JetRptPagePanel) parent).getRefObjects();
			for (int i = 0; children != null && i < children.size(); i++) {
				Object child = children.elementAt(i);
				if (child instanceof JetRptPageStart ||
					child instanceof JetRptPageEnd) {
					return true;
				}
			}
		}
		else {
			Vector children = parent.getChildren();
			int index = children.indexOf(curObj);
			for (int i = 0; i < index; i++) {
				if (children.elementAt(i) instanceof
					JetRptPageStart) {
					return true;
				}
			}
		}

		return followsPageStart(parent);
	}

	/**
	 * A null universe or dataSet gives null without building a Scope.
	 */
	private BLNode findBLNode(JetUUniverse universe, JetRptReport rptReport, DataSet dataSet, String refQualifyDisplayName) {
		if (universe == null || dataSet == null) {
			return null;
		}
		else {
			Scope scope = new Scope(universe, rptReport, dataSet);
			return scope.getBLNodeByQualifiedDisplayName(refQualifyDisplayName);
		}
	}

	/**
	 * Same lookup as findBLNode, with the same null handling.
	 */
	private BLNode findBLNodeByName(JetUUniverse universe, JetRptReport report, DataSet dataSet, String dataElementName) {
		if (universe == null || dataSet == null)
			return null;

		Scope scope = new Scope(universe, report, dataSet);
		return scope.getBLNodeByQualifiedDisplayName(dataElementName);
	}

	/**
	 * There is no null guard here, and getValueList passes a null report.
	 */
	private BLNode findBLNodeInQuery(JetRptReport report, JetUUniverse universe, QueryInfo query, String fieldBlName) {
		Scope scope = new Scope(report, universe, query);
		return scope.getBLNodeByQualifiedDisplayName(fieldBlName);
	}

	/**
	 * Unknown report-set ids are logged when error level 2 is enabled and then thrown as 250001.
	 */
	public BLNode getRefDataElement(String rptSetId, String rptName, String componentName, String refQualifyDisplayName, String keyword) throws JRScheduleException {
		JREngine rptEngine = (JREngine) jrEngines.get(rptSetId);
		if (rptEngine == null) {
			JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, new String[] {rptSetId}, null);
			if (JRLog.isError(2)) {
				JRLog.error(2, 86017, new String[] {rptSetId}, ex);
			}
			throw ex;
		}
		JetUUniverse universe = rptEngine.getRptSetEngine().getUniverse();
		JetRptReport report = findViewCenterByKeyword(getCurViewCenter(rptSetId, rptName), keyword).getReportView();
		DataSet dataSet = ReportTools.getDataSet((JetRptObject) report.nameToObject(componentName));
		return findBLNode(universe, report, dataSet, refQualifyDisplayName);
	}

    /**
     * Plain holder for the four data source fields, exposed through IDataSourceInfo. The fields
     * are set only through the private setters.
     */
    private class DataSourceInfo implements IDataSourceInfo {

		private int dataResourceType;
		private String dataSourceName;
		private String queryName;
		private String blName;

		private void setDataResourceType(int type) {
			this.dataResourceType = type;
		}
		private void setDataSourceName(String dsName) {
			this.dataSourceName = dsName;
		}
		private void setQueryName(String qName) {
			this.queryName = qName;
		}

		private void setBLName(String blName) {
			this.blName = blName;
		}

		public String getDataSourceName() {
			return dataSourceName;
		}
		public String getQueryName() {
			return queryName;
		}
		public String getBLName() {
			return blName;
		}
		public int getDataResourceType() {
			return dataResourceType;
		}

		/**
		 * Equal only when all four fields match. The three names are compared with String.equals,
		 * so they must be set before comparing.
		 */
		public boolean equals(Object obj) {
			if (!(obj instanceof DataSourceInfo)) {
				return false;
			}
			DataSourceInfo target = (DataSourceInfo)obj;
			return this.getDataSourceName().equals(target.getDataSourceName()) &&
				this.getQueryName().equals(target.getQueryName()) &&
				this.getBLName().equals(target.getBLName()) &&
				this.getDataResourceType() == target.getDataResourceType();
		}
		public String toString() {
			return "datasoucename:" + dataSourceName +
				", queryname:" + queryName +
				", blname:" + blName +
				", dataresourcetype: " + dataResourceType;
		}
    }

    /**
     * The call is traced at level 6 before it is passed on to ParseDHTMLActionParameterTool.
     */
    private IDataSourceInfo getDataSourceInfo(JetUUniverse universe, String datasetBlName) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getDataSourceInfo()..., univ: " + universe + " datasetBlName: " + datasetBlName);
		}
           return new ParseDHTMLActionParameterTool().getDataSourceInfo(universe, datasetBlName);
	}

	/**
	 * Builds the interaction parameters for the current report of the set. All non-group entries
	 * come first, then all group-by entries. Each list is deduplicated on its own, so one name can
	 * appear in both. Returns null when no target component name is found or the component has no
	 * data container.
	 */
	private InteractionParameterInfo[] getInteractionParameterInfos(String rptSetId, int interactionType, Hashtable ruleParams)
			throws JRScheduleException {
		JREngine rptEngine = (JREngine)jrEngines.get(rptSetId);
		JRptSetEngine rptSetEngine = rptEngine.getRptSetEngine();
		ReportViewCenter originRptCenter = getCurViewCenter(rptSetId, rptSetEngine.getReportSet().getCurReportId());
		String keyword = (String) ruleParams.get("engine_keyword");
		ReportViewCenter rvCenter = findViewCenterByKeyword(originRptCenter, keyword);
		JetRptReport report = rvCenter.getReportView();
		JetUUniverse universe = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = (IDataSourceInfo) ruleParams.get("datasource_info");
		// A data source info passed in ruleParams wins. Without one, the BL name is taken from
		// "dhtml_view" and, failing that, from "bl_name".
		if (dataSourceInfo == null) {
			String dataSetBLName = (String) ruleParams.get("dhtml_view");
			if (dataSetBLName == null)
				dataSetBLName = (String) ruleParams.get("bl_name");
			dataSourceInfo = getDataSourceInfo(universe, dataSetBLName);
		}

		String dataSourceName = null;
		String queryName = null;
		List currentGroupNames;
		List currentCriNames;
		List upGroupNames;
		List upCriNames;

		Object[] objs = new ParseDHTMLActionParameterTool().getActionRscNamesForAddParameter(interactionType, ruleParams, report, universe);
		currentGroupNames = (List) objs[0];
		currentCriNames = (List) objs[1];
		upGroupNames = (List) objs[2];
		upCriNames = (List) objs[3];
		String fileName = (String) objs[4];
		if (fileName == null)
		    return null;
		JetObject rptObject = report.nameToObject(fileName);
		IDataContainer dataContainer = ReportTools.getDataContainer(rptObject, true);
		if (dataContainer == null) {
			return null;
		}
		QueryInfo queryInfo = null;
		DataSet dataSet = null;
		if (dataSourceInfo != null) {
			String div = "";
			dataSourceName = dataSourceInfo.getDataSourceName();
			queryName = dataSourceInfo.getQueryName();
			queryInfo = new QueryInfoImpl(div, dataSourceName, dataSourceInfo.getQueryName(), dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType());
		}
		else {
			dataSet = ReportTools.getDataSet(rptObject);
			if (dataSet == null) {
				return null;
			}

			dataSourceName = dataSet.getDataSourceName();
			queryName = dataSet.getQueryName();
			queryInfo = dataSet.getQueryInfo();
		}
		// When a key data source query is available, its name replaces the query name used for the
		// parameter lookups. queryInfo itself keeps the original.
		KeyDataSourceQuery keyQuery = ScheduleTools.getAvailableKeyDataSourceQuery(queryInfo, universe);
		if (keyQuery != null) {
			queryName = keyQuery.getQueryName();
		}
		else if (JRLog.isTrace(4))
			JRLog.trace(4, "note: can't get KeyDataSourceQuery.");

		// get query params from universe
		String[] queryParams = ResourceTool.getQueryParamNames(universe, dataSourceName, queryName);
		Vector parameters = ResourceTool.getParameterNames(universe, dataSourceName, queryName, 2, new Vector<String>(currentCriNames), false);
		if (queryParams != null)
		{
			// Query parameters are added after the criteria names. Ones already present are
			// skipped, so the first occurrence keeps its position.
			for (int i=0; i<queryParams.length; i++)
			{
				if (parameters.contains(queryParams[i]))
					continue;
				parameters.add(queryParams[i]);
			}
		}
		Vector crisInDHTMLCombine = ResourceTool.getParameterNames(universe, dataSourceName, queryName, 2, new Vector<String>(upCriNames), true);
		if (crisInDHTMLCombine != null)
		{
			for (Object next : crisInDHTMLCombine)
			{
				if (parameters.contains(next))
					continue;
				parameters.add(next);
			}
		}
		ArrayList resultArr = new ArrayList();
		for (int i=0; i<parameters.size(); i++)
		{
			String parameterName = (String)parameters.get(i);
			InteractionParameterInfo info = new InteractionParameterInfo(parameterName);
			info.setDataSourceName(dataSourceName);
			info.setQueryName(queryName);
			info.setGroupBy(false);
			resultArr.add(info);
		}
		Vector groupByParams = ResourceTool.getParameterNames(universe, dataSourceName, queryName, 2, new Vector<String>(currentGroupNames), false);

		Vector groupsInDHTMLCombine = ResourceTool.getParameterNames(universe, dataSourceName, queryName, 2, new Vector<String>(upGroupNames), true);
		if (groupsInDHTMLCombine != null)
		{
			for (Object next : groupsInDHTMLCombine)
			{
				if (groupByParams.contains(next))
					continue;
				groupByParams.add(next);
			}
		}
		for (int i=0; i<groupByParams.size(); i++)
		{
			String paramName = (String)groupByParams.get(i);
			InteractionParameterInfo info = new InteractionParameterInfo(paramName);
			info.setDataSourceName(dataSourceName);
			info.setQueryName(queryName);
			info.setGroupBy(true);
			resultArr.add(info);
		}

		return (InteractionParameterInfo[])resultArr.toArray(new InteractionParameterInfo[resultArr.size()]);
	}

	/**
	 * Returns -1 when the node is not a DataElementInfo. oriDBName is always null when the Scope
	 * is built.
	 */
	public int getDataSqlType(String rptSetId, String rptName, String keyword, String queryName, BLNode node, JUnifiedBusinessView view) throws JRScheduleException {
		ReportViewCenter mainReportCenter = findViewCenterByKeyword(getCurViewCenter(rptSetId, rptName), keyword);
		JetUUniverse universe = mainReportCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		String dbName = view.getDatabase().name.get();
		String oriDBName = null;
		if (node instanceof DataElementInfo) {
			DataElementInfo element = (DataElementInfo) node;
			Scope scope = new Scope(mainReportCenter.getReportView(),   universe, dbName, oriDBName, queryName );
			return ObjectLogicFactory.getDataSetLogic().getDataSqlType(universe, scope, element);
		}
		return -1;
	}
	public boolean isNoRecordForDetailDataContainer(String rptSetId, String rptName) throws JRScheduleException {
	    if(JRLog.isTrace(6)){
			JRLog.trace(6, "DesignServiceImpl.isNoRecordForDetailDataContainer()..., rptSetId: " + rptSetId + " rptName: " + rptName);
		}

	    // A missing report-set engine throws 250001, and a missing view center throws 250002.
	    JRptSetEngine rptSetEngine = findRptSetEngine(rptSetId);
	    if (rptSetEngine == null) {
	        throw new JRSInvalidParameterException(
	            250001, new String[] {rptSetId},
	            null);
	    }
	    if (rptSetEngine.getType() != 2) {
	        String typeStr = "unknown";
	        if (rptSetEngine.getType() == 0) {
	            typeStr = "normal";
	        }
	        else if (rptSetEngine.getType() == 1) {
	            typeStr = "link";
	        }
	        new JRSInvalidParameterException
	        (250029, new String[] {typeStr},
	            null);
	    }
	    ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
	    if (rvCenter == null) {
	        throw new JRSInvalidParameterException(
	            250002, new String[] {rptName},
	            null);

	    }
	    MasterDetailInfo masterDetailInfo = rvCenter.getMasterDetailInfo();
	    if (masterDetailInfo == null) {
	        Tools.logTrace(6,
	            "no mster detail info, return true");
	        return false;
	    }
	    // Gives false when the master-detail info names no target container.
	    String[] containerNames = getTargetCompNames(masterDetailInfo);
	    if (containerNames == null || containerNames.length == 0) {
	        Tools.logTrace(6, "no target component, return false");
	        return false;
	    }

	    JReportEngine rptViewEngine = rvCenter.getReportViewEngine();
	    // On-demand reports only produce data as pages are asked for, so page 1 is requested
	    // first. Other reports are waited on until the whole run ends, so every result can be read
	    // below.
	    if (rptSetEngine.isOnDemandReport()) {
	        JCommunicator comm = rptViewEngine.getCommunicator();
	        try {
	            comm.getOnDemandPage(1);
	        }
	        catch (JRStopEngineException ex) {
	            throw new JRScheduleException(ex);
	        }
	    }
	    else {
	        rptViewEngine.waitFinished();
	    }

	    boolean hasRecord = false;
	    for (int i = 0; i < containerNames.length; i++) {
	        IDataContainer dc = (IDataContainer) rptViewEngine.getReport().
	            nameToObject(containerNames[i]);
	        if (JRLog.isTrace(6)) {
	            JRLog.trace(6,
	                        "check data container " + dc);
	        }
	        List queryIds = rptViewEngine.getCurQueryIds(dc);
	        if (JRLog.isTrace(6)) {
	            JRLog.trace(6, "query ids: " + queryIds);
	        }
	        if (queryIds == null || queryIds.isEmpty()) {
	            continue;
	        }
	        // This becomes true once any container has at least one query id, before its results
	        // are read. A result with records returns false at once below.
	        hasRecord = true;

	        for (int idx = 0; idx < queryIds.size(); ++idx) {
	            IDataResultInfo dataResultInfo = null;
	            try {
	                dataResultInfo = rptViewEngine.getDataResultInfo(dc, idx);
	            }
	            catch (JRStopEngineException ex1) {
	                Tools.logTrace(5, ex1);
	                // skip results whose fetch was stopped
	                continue;
	            }
	            if (JRLog.isTrace(6)) {
	                JRLog.trace(6,
	                    "check data result: " + dataResultInfo);
	            }

	            // A null result counts the same as a result with no records.
	            if (dataResultInfo != null &&
	                !DataHelper.isNoRecord(dataResultInfo)) {
	                if (JRLog.isTrace(6)) {
	                JRLog.trace(6,
	                            "End of DesignServiceImpl.isNoRecordForDetailDataContainer(), component " +
	                            containerNames[i] + " has record, return false.");
	                }
	                return false;
	            }
	        }
	    }
	    JCommunicator comm = rptViewEngine.getCommunicator();
	    // True when the report is not on demand, when the engine has finished, or when some
	    // container had query ids but none of their results had records. An on-demand report still
	    // running with no query ids yet gives false, because more data may still arrive.
	    boolean result = (!rptSetEngine.isOnDemandReport()) ||
	        comm.isEngineFinished() || hasRecord;
	    if (JRLog.isTrace(6)) {
	        JRLog.trace(6,
	                    "End of DesignServiceImpl.isNoRecordForDetailDataContainer(), return " +
	                    result);
	    }
	    return result;
	}

	/**
	 * Throws 250004 when the named object is not a data container. Returns null when the container
	 * has no data set. A ConditionException is rethrown wrapped in a JRScheduleException.
	 */
	public IExpressionInfo getPreFilter(String rptSetId, String rptName, String targetComponentName, String keyword) throws JRScheduleException {
		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
		ReportViewCenter rptViewCenter = findViewCenterByKeyword(rvCenter, keyword);
		JetRptReport report = rptViewCenter.getReportView();
		Object obj = report.nameToObject(targetComponentName);
		if (!(obj instanceof IDataContainer)) {
			throw new JRSInvalidParameterException(250004, new String[] {targetComponentName}, null);
		}
		IDataContainer targetComopnent = (IDataContainer) obj;
		DataSet dataSet = ReportTools.getDataSet((JetRptObject)targetComopnent);
		if (dataSet == null) {
			return null;
		}
		IExpressionInfo info = null;
		try {
			info = dataSet.getPreIExpressionWithName();
		}
		catch (ConditionException ex) {
			throw new JRScheduleException(ex);
		}
		return info;
	}

	/**
	 * Adds the special field "username" as a resource of type 9, with the same display and mapping
	 * name.
	 */
	private void addUserNameField(ResourceListInfo listInfo) {
		ResourceNameInfo rscField = new ResourceNameInfo(9);
		rscField.setDisplayName("username");
		rscField.setMappingName("username");
		listInfo.addSpecialFiedls(rscField);

	}

	/**
	 * Builds a type 8 resource from the parameter's column descriptor, taking its SQL type and
	 * column name.
	 */
	private ResourceNameInfo createParamResource(JetUParameter para) {
		ResourceNameInfo rscObj = new ResourceNameInfo(8);
		rscObj.setSqlType(para.getColDesc().getSqlType());
		rscObj.setMappingName(para.getColDesc().getColName());
		return rscObj;
	}

	/**
	 * Returns null when no resource entity matches the mapping name. A formula entity is accepted
	 * only for formula types 104 and 100, and any other type also gives null.
	 */
	private ResourceNameInfo createElementResource(JetUUniverse universe, String dataSourceName, String queryName, DataElementInfo dataInfo, int fieldType) {
		ResourceNameInfo rscNameInfo = new ResourceNameInfo(fieldType);
		rscNameInfo.setBlColumnName(dataInfo.getQualifyDisplayName());
		rscNameInfo.setBlDisplayName(dataInfo.getDisplayName());
		String columnName = dataInfo.getRefMappingName();
		rscNameInfo.setMappingName(columnName);
		rscNameInfo.setNode(dataInfo);
		JetUResourceEntity entity = universe.getResourceByName(dataSourceName , queryName, columnName);
		if (entity == null) return null;
		if ((Object) entity instanceof JetUFormula) {
			int formulaType = ReportTools.getFormulaType(universe, dataSourceName, (JetUFormula) (Object) entity);
			// only column based measure formulas are accepted
			if (formulaType == 104 || formulaType == 100)
				rscNameInfo.setBasedOnFormula(true);
			else
				return null;
		}
		int sqlType = getDataSqlType(entity);
		String aggFun = null;
		// The base SQL type is stored before any aggregate is applied. For a measure, the
		// aggregate function can change the SQL type stored as the final one.
		rscNameInfo.setBaseSqlType(sqlType);
		if (dataInfo instanceof MeasureInfo) {
			aggFun = ( (MeasureInfo) dataInfo).getAggFunction();
			sqlType = ObjectLogicFactory.getDataSetLogic().
							   getFuncSqlType(aggFun, sqlType);
		}
		rscNameInfo.setSqlType(sqlType);
		// aggFun stays null for anything that is not a MeasureInfo.
		String df = ObjectLogicFactory.getDataSetLogic().getDataFormat(entity, aggFun);
		rscNameInfo.setDataFormat(df);
		return rscNameInfo;
	}

	/**
	 * True only when the named object in the current view is an IDataContainer.
	 */
	public boolean canDoPreFilter(String rptSetId, String rptName, String targetComponentName, String keyword) throws JRScheduleException {
		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
		ReportViewCenter rptViewCenter = findViewCenterByKeyword(rvCenter, keyword);
		JetRptReport report = rptViewCenter.getReportView();
		Object obj = report.nameToObject(targetComponentName);
		if (!(obj instanceof IDataContainer)) {
			return false;
		}
		return true;
	}

	/**
	 * An unknown rptSetId is reported as 250004 here, not 250001 as in getRefDataElement. Returns
	 * null when the component has no data container.
	 */
	public List getValueList(String rptSetId, String rptName, String keyword, String componentName, String queryName, String fieldName, boolean ascent) throws JRScheduleException {
		JREngine rptEngine = (JREngine) jrEngines.get(rptSetId);
		if (rptEngine == null)
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		JRptSetEngine rptSetEngine = rptEngine.getRptSetEngine();
		JetUUniverse universe = rptSetEngine.getUniverse();
		ReportViewCenter rvCenter = findViewCenterByKeyword(getCurViewCenter(rptSetId, rptName), keyword);

		JReportEngine rptEngineView = rvCenter.getReportViewEngine();
		// The component is looked up in the original report view, not in the current view.
		Object obj = rvCenter.getOriReportView().nameToObject(componentName);
		IDataContainer dc = ReportTools.getDataContainer((JetRptObject)obj, true);
		if (dc == null) {
			return null;
		}
		DataSet dataSet = ReportTools.getDataSet((JetObject) dc);
		String dataSetName = dataSet.getName();

		String refMappingName = "";
		BLNode blNode = findBLNodeInQuery(null, universe, dataSet.getQueryInfo(), fieldName);
		if (blNode != null && blNode instanceof DataElementInfo) {
			int elementType = ( (DataElementInfo) blNode).getElementType();
			// Only data elements of type 4 or 7 have their values listed. Any other node, or no
			// node, throws 250004.
			if (elementType == 4 ||
				elementType == 7) {
				refMappingName = ((DataElementInfo) blNode).getRefMappingName();
			} else {
				throw new JRSInvalidParameterException(250004, new String[] {fieldName}, null);
			}
		} else {
			throw new JRSInvalidParameterException(250004, new String[] {fieldName}, null);
		}

		DataHelper dataHelper = new DataHelper(rptSetEngine);
		DbBufferDataAdapterRelation relation = loadValueList(dataHelper.getValueListLoader(rptEngineView, dataSetName, refMappingName, ascent, Integer.MAX_VALUE, false));
		List list = null;
		if (relation != null) {
			list = dataHelper.getValueList(relation, refMappingName);
		}
		// An empty list is turned into null, so callers never get an empty list.
		if (list == null || list.isEmpty())
			return null;

		return list;
	}

    /**
     * Get a list of pick lists according to column id
     *
     * @param rptSetId     report set id
     * @param rptName      report name
     * @param engineKeyword engine keyword
     * @param compName     object name in report, null if there is no object
     * @param resourceInfo a structure that encapsulate some info about resouce
     * @param isDistinct   true means removing duplicated items
     *                     false means not remvoing duplicated items
     * @param recNumber    the required number of values in list
     * @return a list of strings
     * @throws JRScheduleException if there are some errors happened
     */
    public List getValueList(String rptSetId, String rptName, String engineKeyword, String compName
            , DisplayName resourceInfo, boolean isDistinct, int recNumber)
            throws JRScheduleException {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "DesignServiceImpl.getValueList()..., " +
                    "rptSetId: " + rptSetId + " rptName: " + rptName
                    + " engineKeyword: " + engineKeyword + " compName: " + compName
                    + " resourceInfo: " + resourceInfo + " isDistinct: " + isDistinct
                    + " recNumber: " + recNumber);
        }
        // An unknown report set id and a null resourceInfo are treated alike: both raise the
        // invalid-parameter error instead of returning null.
        JREngine je = (JREngine) jrEngines.get(rptSetId);
        if (je == null || resourceInfo == null) {
            throw new JRSInvalidParameterException(250004
                    , new Object[]{rptSetId, resourceInfo}, null);
        }
        JRptSetEngine engineImpl = je.getRptSetEngine();
        JetUUniverse un = engineImpl.getUniverse();

        String col = "";
        //check whether current resource is compounded by formula
        //or aggregation resource if so return null
        if (resourceInfo.isFromBl()) {
            QueryInfo qi = resourceInfo.getQueryInfo();
            JUnifiedBusinessView blView = this.findBusinessView(un, qi);
            if (blView == null) {
                throw new JRSInvalidParameterException(250004, new Object[]{qi}, null);
            }
            // Name types 6 and 7 get no value list; this returns null and is not an error.
            if (resourceInfo.getNameType() == 6
                    || resourceInfo.getNameType() == 7) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, "Can not get " +
                            "value list for the Dynamic resource  " + resourceInfo.getBlColumnName());
                    JRLog.trace(5, "End of DesignServiceImpl.getValueList().");
                }
                return null;
            }
            BLNode col2 =
                    blView.getByDisplayName(resourceInfo.getBlColumnName());
            // Measures are checked before the DataElementInfo test, so a measure yields null while
            // any other non-element node raises the invalid-parameter error.
            if (col2 != null && col2 instanceof MeasureInfo) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, "Can not get " +
                            "value list for Measure  " + resourceInfo.getBlColumnName());
                    JRLog.trace(5, "End of DesignServiceImpl.getValueList().");
                }
                return null;
            }
            if (col2 == null || !(col2 instanceof DataElementInfo)) {
                throw new JRSInvalidParameterException(250004
                        , new String[]{resourceInfo.getBlColumnName()}, null);
            }
            // Only element types 4 and 7 are accepted; every other type is rejected as an invalid
            // parameter.
            int type = col2.getElementType();
            if (type != 4
                    && type != 7) {
                throw new JRSInvalidParameterException(250004
                        , new String[]{resourceInfo.getBlColumnName()}, null);
            }
            // The value list is keyed by the mapping name the element refers to, not by its
            // display name.
            col = ((DataElementInfo) col2).getRefMappingName();
        } else {
            if (resourceInfo.getCFStr() != null
                    && resourceInfo.getCFStr().trim().length() != 0) {
                //judge whether resource is constructed by formula
                String expression = resourceInfo.getCFStr();
                // Only the last bracket pair counts: "x[a]" gives left 1 and right 3, a gap of 2,
                // so it is treated as an aggregate and null is returned; "x[]" gives a gap of 1
                // and still goes on to the lookup.
                int left = expression.lastIndexOf("[");
                int right = expression.lastIndexOf("]");
                if (left != -1 && right != -1
                        && right - left > 1) {
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5, "Can not get " +
                                "value list for agg field.  ");
                        JRLog.trace(5, "End of DesignServiceImpl.getValueList().");
                    }
                    return null;
                }
            }
            col = resourceInfo.getMappingName();
        }
        ReportViewCenter master = this.getCurViewCenter(rptSetId, rptName);

        //run master report
        master = this.findViewCenterByKeyword(master, engineKeyword);
        // The view engine is taken only after findViewCenterByKeyword, so the values come from
        // the master as it stands after that run.
        JReportEngine view = master.getReportViewEngine();
        //contain the passed object
        JetRptReport jetRptView = master.getOriReportView();
        Object field = this.findResourceEntity(un, jetRptView,
                resourceInfo.getQueryInfo(), col, false);
        // Only database fields have value lists; formulas, parameters and the like return null
        // here.
        if (!(field instanceof JetUDBField)) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, "Can not get " +
                        "value list for the non JetUDBField resource  " + col);
                JRLog.trace(5, "End of DesignServiceImpl.getValueList().");
            }
            return null;
        }
        JetRptObject obj = (JetRptObject) jetRptView.nameToObject(compName);
        IDataContainer dc = ReportTools.getDataContainer(obj, true);
        // A missing data container for compName yields null, not an exception.
        if (dc == null) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, "End of DesignServiceImpl.getValueList().," +
                        " dc is null.");
            }
            return null;
        }
        String dataSetName = ReportTools.getDataSet((JetObject) dc).getName();
        DataHelper utilImpl = new DataHelper(engineImpl);
        ValueListLoader loader
                = utilImpl.getValueListLoader(view, dataSetName,
                col, isDistinct, recNumber, true);
        // loadValueList returns null when loading fails, so a load failure reaches the caller as a null
        // list.
        DbBufferDataAdapterRelation rst = this.loadValueList(loader);
        List valueList = null;
        if (rst != null) {
            valueList = utilImpl.getValueList(rst, col);
        }
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, "End of DesignServiceImpl.getValueList().");
        }
        // An empty list is returned as null, so callers never see an empty list from this method.
        return valueList == null || valueList.isEmpty() ? null : valueList;
    }

    private DbBufferDataAdapterRelation loadValueList(ValueListLoader loader) {
        DbBufferDataAdapterRelation rst = null;
        JRScheduleException ex = null;
        try {
            // Any of the four load exceptions is wrapped and traced only; the method then returns
            // null instead of throwing.
            rst = loader.loadValueList();
        } catch (DSException e) {
            ex = new JRScheduleException(e);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, ex);
            }
        } catch (JRStopEngineException e) {
            ex = new JRScheduleException(e);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, ex);
            }
        } catch (SQLException e) {
            ex = new JRScheduleException(e);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, ex);
            }
        } catch (UDSDriverFormatException e) {
            ex = new JRScheduleException(e);
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, ex);
            }
        }
        return rst;
    }

    /**
     * Get dataSetName by passing name of flexGrid or chart
     *
     * @param rptSetId     report set id
     * @param rptName      report name
     * @param engineKeyword engine keyword
     * @param compName     flexGrid or chart name in report
     * @return dataSetName string
     * @throws JRScheduleException if there are some errors happened
     */
    public String getDataSetName(String rptSetId, String rptName, String engineKeyword
            , String compName) throws JRScheduleException {
        ReportViewCenter master = this.getCurViewCenter(rptSetId, rptName);
        master = this.findViewCenterByKeyword(master, engineKeyword);
        JReportEngine masterView = master.getReportViewEngine();
        JetRptReport jetRptView = masterView.getReport();
        // compName must name an object that is itself a data container, because the lookup result
        // is cast directly; a data container with no data set gives null.
        IDataContainer dc = (IDataContainer) jetRptView.nameToObject(compName);
        DataSet ds = ReportTools.getDataSet((JetObject) dc);
        return ds == null ? null : ds.getName();
    }

    /**
     * Get logical binding columns for a specified report set or set details set
     *
     * @param rptSetId     report set id of which report engine is to be run
     * @param rptName      rpt name to run
     * @param engineKeyword engine keyword
     * @param dataSetName  data set name
     * @return columns in relevant report set
     * @throws JRScheduleException if there are some errors happened
     */
    public String[] getAllAvailableBLColNamesForRsd(String rptSetId, String rptName
            , String engineKeyword, String dataSetName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getAllAvailableBLColNamesForRsd()..., rptSetId "
                    + rptSetId + " rptName: " + rptName
                    + " engineKeyword: " + engineKeyword + " dataSetName: " + dataSetName);
        }
        ReportViewCenter master = this.getCurViewCenter(rptSetId, rptName);
        master = this.findViewCenterByKeyword(master, engineKeyword);
        JReportEngine masterViewEngine = master.getReportViewEngine();
        JRptSetEngine engine = masterViewEngine.getRptSetEngine();
        DataSetCenter dsc = engine.getReportSetCenter().getDataSetCenter(dataSetName);
        JetUUniverse un = engine.getUniverse();
        if (dsc == null) {
            Tools.logTrace(6
                    , "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd(), dataSetCenter is null, return null.");
            return null;
        }
        // Only the first row of the bind info is read; if that row is empty, the result is an
        // empty array rather than null.
        String[][] bindInfo = dsc.getBindInfo();
        if (bindInfo == null) {
            Tools.logTrace(6
                    , "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd(), bindInfo is null, return null.");
            return null;
        }
        Vector rst = new Vector();
        QueryInfo qi = ((DataSet) dsc.getDataSet()).getQueryInfo();
        JUnifiedBusinessView blView = this.findBusinessView(un, qi);
        for (int index = 0; index < bindInfo[0].length; index++) {
            // Results are concatenated in binding order with no de-duplication.
            rst.addAll(this.getElementNamesForColumn(un, dsc.getDataSet(), blView, bindInfo[0][index]));
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd()" +
                    ", return: " + rst);
        }
        return (String[]) rst.toArray(new String[rst.size()]);
    }

    /**
     * Qualified display names of the business view elements whose mapping name equals col,
     * ignoring case; empty when col is not among the data set's first elements.
     */
    private Vector getElementNamesForColumn(JetUUniverse un, DataSet ds, JUnifiedBusinessView blview, String col) {
        Vector rst = new Vector();
        DataSetLogic logic = ObjectLogicFactory.getDataSetLogic();
        //just consider the first element.
        Vector firstElements = this.getFirstElements(un, ds, blview, true);
        if (!firstElements.contains(col)) {
            return rst;
        }
        Vector dieNodes = logic.getAllBlNodes(un, blview);
        for (int index = 0; index < dieNodes.size(); index++) {
            DataElementInfo di = (DataElementInfo) dieNodes.elementAt(index);
            // Mapping names are compared ignoring case, and every element that refers to the
            // column adds its qualified display name.
            if (di.getRefMappingName().equalsIgnoreCase(col)) {
                rst.add(di.getQualifyDisplayName());
            }
        }
        return rst;
    }

    /**
     * <p>return first element in data set for the specified universe report.
     * in the order: db fields, parameters, formulas of type 104.</p>
     *
     * @param un      universe relevant to report set
     * @param ds      data set
     * @param blview  business view relevant to data set or universe report
     * @param onlyDie a indicator whether just return the die
     * @return the whole first element in data set for the specified universe report.
     */
    private Vector getFirstElements(JetUUniverse un, DataSet ds, JUnifiedBusinessView blview, boolean onlyDie) {
        //initial rst vector
        Vector rst = new Vector();
        DataSetLogic logic = ObjectLogicFactory.getDataSetLogic();

        //get basic selected names.
        Vector basicNames = new Vector();
        // With onlyDie set, the candidates are the mapping names of all business view elements;
        // otherwise they are the data set's resource names.
        if (onlyDie) {
            //just return the die
            Vector dieNodes = logic.getAllBlNodes(un, blview);
            for (int index = 0; index < dieNodes.size(); index++) {
                DataElementInfo tmp = (DataElementInfo) dieNodes.elementAt(index);
                basicNames.add(tmp.getRefMappingName());
            }
        } else {
            //return the not only the die
            basicNames = logic.getResourceNames(un, ds
                    , ds.getMappingListType(), true);
        }
        QueryInfo qi = ds.getQueryInfo();
        // The stored query info is replaced by the available one before its data source and query
        // names are read.
        qi = ScheduleTools.getAvailableQueryInfo(qi, un);
        // Only the data source and query names matter for classification here; the other fields
        // are left empty or zero.
        QueryInfoImpl fakeQi = new QueryInfoImpl("", qi.getDatasourceName()
                , qi.getQueryName(), "", 0);
        Hashtable tmpWithType = ResourceTool.classfyResourceNames(un, fakeQi, basicNames);

        //get dbfield names and params
        Vector dbfields = (Vector) tmpWithType.get("dbfield");
        // The order of the result is fixed: db fields first, then parameters, then type 104
        // formulas; a missing category is skipped.
        if (dbfields != null) {
            for (int index = 0; index < dbfields.size(); index++) {
                rst.add(dbfields.elementAt(index));
            }
        }
        Vector params = (Vector) tmpWithType.get("parameter");
        if (params != null) {
            for (int index = 0; index < params.size(); index++) {
                rst.add(params.elementAt(index));
            }
        }

        //get formulas
        Vector fmls = (Vector) tmpWithType.get("formula");
        Hashtable userFmlWithType = ResourceTool.classfyFmlNames(un, fakeQi, fmls);
        //get formula names classified under type 104.
        Vector eformulas = (Vector) userFmlWithType.get(new Integer(104));
        if (eformulas != null) {
            for (int index = 0; index < eformulas.size(); index++) {
                rst.add(eformulas.elementAt(index));
            }
        }
        return rst;
    }

    /**
     * Not supported, always returns null.
     *
     * @param rptSetId     report set id which compName is in
     * @param rptName      report name which compName is in
     * @param engineKeyword engine keyword
     * @param compName     compoent name/alias
     * @return null
     */
    public BrowseInfo[] getPhysicalRootGroup(String rptSetId, String rptName
            , String engineKeyword, String compName) {
        return null;
    }

    /**
     * init. & get tree info for a logical component                   <br>
     *
     * @param rptSetId      report set id which compName is in
     * @param rptName       report name which compName is in
     * @param engineKeyword  engine keyword
     * @param compName      compoent name/alias
     * @param groupTreeIdx  group index
     * @return  tree info
     * @throws JRScheduleException if there are some errors happened
     */
    public BrowseInfo[] getLogicRootGroup(String rptSetId, String rptName
            , String engineKeyword, String compName, int groupTreeIdx) throws JRScheduleException {

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.getLogicRootGroup()..., " +
                    "rptSetId: " + rptSetId + " rptName: " + rptName
                    + " sectionName: " + compName);
        }
        ReportViewCenter vc = this.getCurViewCenter(rptSetId, rptName);
        // The component is looked up in the report returned after findViewCenterByKeyword, but
        // the group comes from the communicator of the view center as it was before that call.
        JReportEngine viewEngine = this.findViewCenterByKeyword(vc, engineKeyword).getReportViewEngine();
        JetRptReport master = viewEngine.getReport();
        IDataContainer dc = (IDataContainer) master.nameToObject(compName);
        Vector rst = new Vector();

        Group group = vc.getReportViewEngine().getCommunicator().getGroup(dc, groupTreeIdx);
        // The requested group is always element 0 of the result, followed by its siblings in their
        // stored order.
        rst.addElement(new BrowseInfo(group.getGroupModel().getGroupIndex()
                , group.getGroupByName(), group.getBranchIdx()
                , this.getGroupIndexes(group), group.getGroupValue()));
        Vector siblings = group.getSiblings();
        if (siblings != null) {
            for (int index = 0; index < siblings.size(); index++) {
                Group childGroup = (Group) siblings.elementAt(index);
                rst.addElement(new BrowseInfo(childGroup.getGroupModel().getGroupIndex()
                        , childGroup.getGroupByName(), childGroup.getBranchIdx()
                        , this.getGroupIndexes(childGroup), childGroup.getGroupValue()));
            }
        }

        BrowseInfo[] rs = (BrowseInfo[]) rst.toArray
                (new BrowseInfo[rst.size()]);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignService.getLogicRootGroup()..., " +
                    "return: " + Tools.toString(rs));
        }
        return rs;
    }

    /**
     * Walks from the group up to the root, inserting at the front so the root comes first; row 0
     * holds branch indexes and row 1 holds group numbers.
     */
    private int[][] getGroupIndexes(Group group) {
        IntVector branchIdx = new IntVector();
        IntVector groupIndexes = new IntVector();
        for (Group temp = group; temp != null; temp = temp.getParent()) {
            branchIdx.insertElementAt(temp.getBranchIdx(), 0);
            groupIndexes.insertElementAt(temp.groupNumber(), 0);
        }
        // For a chain root, middle, leaf with branch indexes 0, 2, 1, row 0 is [0, 2, 1]; a null
        // group gives a 2 x 0 array.
        int[][] formattedLidx = new int[2][branchIdx.size()];
        for (int i = 0; i < branchIdx.size(); i++) {
            formattedLidx[0][i] = branchIdx.elementAt(i);
            formattedLidx[1][i] = groupIndexes.elementAt(i);
        }
        return formattedLidx;
    }

    /**
     * Save the result of the final execution of ReportEngine.runReport(); as RSD(Report Set Document) file.
     *
     * @param rptSetId         report set id
     * @param compressed       whether the final result is compressed.
     * @param reportSetDocFile the name of the target file.
     * @throws JRScheduleException if there are some errors happened
     */
    public void saveRSD(String rptSetId, boolean compressed, String reportSetDocFile) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.saveRSD()..., "
                    + "rptSetId: " + rptSetId + " compress: " + compressed + " fileName: "
                    + reportSetDocFile);
        }
        JREngine core = this.getJREngine(rptSetId);
        // An id with no engine raises error 250001; nothing is written in that case.
        if (core == null) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignService.saveRSD(), invalid report id: "
                        + rptSetId);
            }
            throw new JRScheduleException(250001, new String[]{rptSetId}, null);
        }
        core.saveRunnableResult(reportSetDocFile, compressed);
        Tools.logTrace(6
                , "End of DesignService.saveRSD().");
    }

    private AccessController findAccessController(JRptSetEngine rptSet, JUnifiedBusinessView blView) throws DSException {
        return rptSet.getAccessController(blView);
    }

    /**
     * Delegates to runGroupAction with action 4 (go to detail); goTo, goUp and goDown pass 1, 2 and 3.
     */
    public ReportRst goToDetail(String rptSetId, String rptName, String kw, String compName,
                                int groupTreeIndex, int[] groupIndexes, DbValue[] cs, Properties props,
                                EngineErrorListener[] engineErrListeners) {
        return this.runGroupAction(4, rptSetId, rptName, kw, compName,
                groupTreeIndex, groupIndexes, cs, props, engineErrListeners);
    }

    public ReportRst goTo(String rptSetId, String rptName, String kw, String compName,
                          int groupTreeIndex, int[] groupIndexes, DbValue[] cs, Properties props,
                          EngineErrorListener[] engineErrListeners) {
        return this.runGroupAction(1, rptSetId, rptName, kw, compName,
                groupTreeIndex, groupIndexes, cs, props, engineErrListeners);
    }

    public ReportRst goUp(String rptSetId, String rptName, String kw, String compName,
                          int groupTreeIndex, int[] groupIndexes, DbValue[] cs, Properties props,
                          EngineErrorListener[] engineErrListeners) {
        return this.runGroupAction(2, rptSetId, rptName, kw, compName,
                groupTreeIndex, groupIndexes, cs, props, engineErrListeners);
    }

    public ReportRst goDown(String rptSetId, String rptName, String kw, String compName,
                            int groupTreeIndex, int[] groupIndexes, DbValue[] cs, Properties props,
                            EngineErrorListener[] engineErrListeners) {
        return this.runGroupAction(3, rptSetId, rptName, kw, compName,
                groupTreeIndex, groupIndexes, cs, props, engineErrListeners);
    }

    /**
     * Runs a go to, go up, go down or go to detail action on a data container.
     *
     * @param actionType        action type.1: go to; 2: go up; 3: go down;
     *                          4:go to detail
     * @param rptSetId          report set id of which report engine is to be run
     * @param rptName           rpt name to run
     * @param kw                engine keyword
     * @param compName          section name
     * @param groupTreeIndex    group tree index in section
     * @param groupIndexes      group indexes info for every group
     * @param cs                values of every column of group.
     * @param props             properties
     * @param engineErrListeners engine listeners
     * @return report result
     */
    private ReportRst runGroupAction(int actionType, String rptSetId, String rptName, String kw, String compName,
                           int groupTreeIndex, int[] groupIndexes, DbValue[] cs, Properties props,
                           EngineErrorListener[] engineErrListeners) {

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.goToAction()..., "
                    + "actionType: " + actionType + " rptSetId: " + rptSetId + " rptName: " + rptName
                    + " engineKeyword: " + kw + " compName: " + compName
                    + " groupTreeIndex: " + groupTreeIndex + " groupIndexes: "
                    + Tools.toString(groupIndexes) + " values: " + Tools.toString(cs)
                    + " props: " + props + " engineErrListeners: "
                    + Tools.toString(engineErrListeners));
        }
        ReportRst rst = null;
        // The action runs only when rptSetId is non-null and present in issuedRptSetIds; otherwise a status 3
        // result carrying error 250001 is returned rather than thrown.
        if (rptSetId != null && issuedRptSetIds.contains(rptSetId)) {
            ReportViewCenter currentViewCenter;
            ReportViewCenter vc = null;
            try {
                // Both centers are kept: the one from getCurViewCenter supplies the view name used to
                // build the results, while the one after findViewCenterByKeyword supplies the
                // engine, report and query.
                currentViewCenter = this.getCurViewCenter(rptSetId, rptName);
                vc = this.findViewCenterByKeyword(currentViewCenter, kw);
            } catch (JRSInvalidParameterException e) {
                // The caught exception is replaced by one naming the id, report and keyword, and
                // it is returned inside the result instead of being thrown.
                e = new JRSInvalidParameterException(250004, new String[]{rptSetId + "," + rptName + "," + kw}, null);
                rst = new ReportRst(rptSetId, rptName, null, 3, e, this);
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);
                }
                return rst;
            }
            JREngine master = this.getJREngine(rptSetId);
            JRptSetEngine masterRptSetEngine = master.getRptSetEngine();
            masterRptSetEngine.getReportSet();
            JRptSetEngine viewRptSetEngine = vc.getReportViewEngine().getRptSetEngine();
            JetRptReportSet viewReportSet = viewRptSetEngine.getReportSet();
            JetRptReport passedReport = vc.getReportView();
            JetRptObject jetRptObj = (JetRptObject) passedReport.nameToObject(compName);
            boolean suppressHead = true;
            // compName must resolve to an object whose data container is non-null, because its
            // instance name is read right away.
            IDataContainer dc = ReportTools.getDataContainer(jetRptObj, suppressHead);
            String[] childrenNames = vc.getChildrenDataContainerNames(dc.getInstName());
            JetRptReportSet reportSet = ReportTools.createReportSet(
                    viewReportSet, vc.getReportView(), dc.getInstName(), childrenNames);
            // A template is dumped only when the system property saveTemplate is exactly "true".
            if (System.getProperty("saveTemplate") != null &&
                    System.getProperty("saveTemplate").equals("true")) {
                this.saveTemplate(reportSet, "reportset_before_gotoaction_" + actionType + "_");
            }

            Object obj = null;
            if (actionType == 1 || actionType == 2
                    || actionType == 3) {
                try {
                    // Go to, up and down resolve their target through findGroupPanel from the last entry
                    // of groupIndexes, so that array must not be empty for these actions.
                    obj = this.findGroupPanel(vc, dc, groupTreeIndex, groupIndexes[groupIndexes.length - 1]);
                } catch (JRScheduleException e) {
                    rst = new ReportRst(rptSetId, rptName, null
                            , 3, e, this);
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);
                    }
                    return rst;
                }
            } else {
                // Go to detail uses the named object from the original report view instead.
                obj = (JetRptObject) vc.getOriReportView().nameToObject(compName);
            }

            boolean sureAncestor = true;
            switch (actionType) {
                case 1:
                    ReportTools.doGoTo(reportSet.getCurReport(), ((JetRptObject) obj).getInstName());
                    // Only go to clears sureAncestor; the other actions pass true when the result
                    // set is built.
                    sureAncestor = false;
                    break;
                case 2:
                    ReportTools.doGoUp(reportSet.getCurReport(), ((JetRptObject) obj).getInstName());
                    break;
                case 3:
                    ReportTools.doGoDown(reportSet.getCurReport(), ((JetRptObject) obj).getInstName());
                    break;
                case 4:
                    ReportTools.doGoToDetail(reportSet.getCurReport(), ((JetRptObject) obj).getInstName());
                    break;
                default:
                    JRScheduleException e = new JRScheduleException(250033);
                    rst = new ReportRst(rptSetId, rptName, null, -1, e, null);
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);
                    }
                    return rst;
            }
            EngineProperties ep = master.getEngineProperties();

            ResultSet resultSet = null;
            DataHelper utilImpl = new DataHelper(viewRptSetEngine);
            try {
                resultSet = utilImpl.getGoToActionResultSet(
                        vc.getRptCenter().getRptName(),
                        vc.getViewName(), dc.getInstName(), groupTreeIndex, groupIndexes, cs, sureAncestor);
            } catch (DSException dse) {
                // From here on, failures are returned as a status -1 result with no service
                // reference, and nothing is registered.
                rst = new ReportRst(rptSetId, rptName, null, -1, dse, null);
                return rst;
            } catch (JRScheduleException e) {
                rst = new ReportRst(rptSetId, rptName, null, -1, e, null);
                return rst;
            } catch (JRStopEngineException e) {
                rst = new ReportRst(rptSetId, rptName, null, -1, e, null);
                return rst;
            }
            // The new engine reuses the master engine's properties.
            JREngine engine = new JREngine(ep);
            try {
                this.fillSubEngine(engine, masterRptSetEngine, reportSet, rptName,
                        currentViewCenter.getViewName(), resultSet, engineErrListeners, vc.getReportViewEngine(),
                        dc.getInstName(), groupTreeIndex);
            } catch (DSException dse) {
                rst = new ReportRst(rptSetId, rptName, null, -1, dse, null);
                return rst;
            } catch (JRScheduleException e) {
                rst = new ReportRst(rptSetId, rptName, null, -1, e, null);
                return rst;
            } catch (JRStopEngineException e) {
                rst = new ReportRst(rptSetId, rptName, null, -1, e, null);
                return rst;
            }
            // Errors from the run are read back through getThreadError; on failure the new engine
            // is not registered and the result carries no report name.
            engine.runReport(false);
            Throwable e = engine.getThreadError();
            if (e != null) {
                Tools.logTrace(5, "run report failed.");
                Tools.logTrace(5, e);
                return new ReportRst(rptSetId, null, null, -1, e, null);
            } else {
                String newRptSetId = this.getReportId();
                // The new engine is registered under a fresh id before the result is built, so the
                // returned id can be looked up at once.
                jrEngines.put(newRptSetId, engine);
                //record the new rptSetId and rptName. but just one report preview.
                String[] currentReportName = ReportTools.getCurrentReportName(reportSet);
                String m = currentReportName[0];
                String s = currentReportName[1];
                String[] mrs = {m};
                Vector[] ps = {new Vector()};
                ps[0].addElement(s);
                JRptSetEngine newRptSetCenter = engine.getRptSetEngine();
                rst = createReportRst(newRptSetId, m, s);
                this.genDrillPathInfos(newRptSetCenter, mrs, ps);
                // waitEngineFinished is skipped for DHTML pipeline and on-demand reports.
                if (!newRptSetCenter.isDhtmlPipeline() &&
                        !newRptSetCenter.isOnDemandReport()) {
                    this.waitEngineFinished(newRptSetCenter, mrs, ps);
                }
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);
                }
                if (System.getProperty("saveTemplate") != null &&
                        System.getProperty("saveTemplate").equals("true")) {
                    // This dump is taken only after a successful run, and its name carries no
                    // trailing underscore, unlike the one taken before the action.
                    VersionTools.saveTemplate(reportSet, "reportset_gotoaction_" + actionType);
                }
                return rst;
            }
        } else {
            Throwable th = new JRScheduleException(250001, new String[]{rptSetId}, null);
            rst = new ReportRst(rptSetId, rptName, null, 3, th, null);
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "invalid report set id: " + rptSetId);
                JRLog.trace(6, "End of DesignService.goToAction(), return: " + rst);
            }
            return rst;
        }
    }

    /**
     * Finds the group panel of the original report view whose group index
     * matches the given one.
     */
    private JetRptGroupPanel findGroupPanel(ReportViewCenter centerView, IDataContainer conObj, int groupLevel, int groupPanelIndex)
            throws JRScheduleException
    {
        JReportEngine engine = centerView.getReportViewEngine();
        Group root = null;
        GroupModel groupPanel = null;
        try
        {
            root = DataHelper.getGroupTree( engine, conObj, groupLevel);
        }
        catch(JRScheduleException sex)
        {
            throw new JRSInvalidParameterException(250004, new String[]{
                "0"}, sex);
        }
        catch(JRStopEngineException stoex)
        {
            throw new JRScheduleException(250004, new String[]{
                "0"}, stoex);
        }

        if(root != null)
        {
            groupPanel = root.getGroupModel();
        }
		else
		{
			if (JRLog.isTrace(5))
			{
				JRLog.trace(5, "root == null.");
			}
		}

		if (groupPanel == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] { "0" }, null);
		}

        // find the right group
        while(!(groupPanel == null) && !(groupPanel.getGroupIndex() == groupPanelIndex))
        {
            groupPanel = groupPanel.nextToMe();
        }

        if(groupPanel == null)
        {
            throw new JRSInvalidParameterException(250004, new String[]{
                String.valueOf(groupPanelIndex)}, null);
        }
        JetRptGroupPanel groupPanelObj = (JetRptGroupPanel) groupPanel.getModelCreater();

        // get the object of report skeletal structure( blank report
        // structure)
        JetRptGroupPanel jrptGroupPanel = (JetRptGroupPanel) centerView.getOriReportView()
                .nameToObject(groupPanelObj.getInstName());

        if(jrptGroupPanel == null)
        {
            throw new JRSInvalidParameterException(250004, new String[]{
                String.valueOf(groupPanelIndex)}, null);
        }
        return jrptGroupPanel;
    }

    /**
     * <p>
     * Fills members of the JREngine Object from the report set engine.
     * </p>
     */
    private void fillSubEngine(JREngine subEngine,
            JRptSetEngine rsEngine, JetRptReportSet sourceSet,
            String deID, String cFormat, ResultSet resultRS,
            EngineErrorListener[] listeners, JReportEngine rEngine, String objName,
            int level)
    		throws DSException, JRScheduleException, JRStopEngineException
    {
        // clear the catalog bean
        subEngine.setCatalogBean(null);

        subEngine.setReportSet(sourceSet);
        PrincipalAttributes cataLogAttributes = rsEngine.getCataLogAttributes();
        subEngine.setDataService(rsEngine.getCatalogKey(), (JetUUniverse) cataLogAttributes
                .getPrincipal(), rsEngine.getDataService());
        subEngine.setUnvAttributes(cataLogAttributes.getAttributes());
        subEngine.setAllowFFP(rsEngine.isAllowFFP());
		subEngine.setLimitedRecNum(rsEngine.getLimitedRecNum());

        subEngine.setSecurityContext(rsEngine.getSecurityContext());
        subEngine.setEngineStableSecurityData(rsEngine.getSecurityData());

        subEngine.setPriority(rsEngine.getPriority());
        subEngine.setSingleThread(rsEngine.isSingleThread());

        subEngine.setLocale(rsEngine.getLocale());
        subEngine.setEncoding(rsEngine.getEncoding());
		subEngine.setConvertEncoding(rsEngine.getFromEncoding(), rsEngine.getToEncoding());
        subEngine.setTimeZone(rsEngine.getTimeZone());
        subEngine.setClientName(rsEngine.getClientName());

        subEngine.setServerInfo(rsEngine.getServerInfo());

        for(int i = 0; listeners != null && i < listeners.length; i++)
        {
            subEngine.addEngineListener(listeners[i]);
        }

        RuntimeInfoAgent runtimeInfo = rsEngine.getRuntimeInfo( deID, cFormat);
        // set high precision
        if(runtimeInfo != null)
        {
            RuntimeInfo runTimeInfo = EngineRuntimeInfo.createDefaultRuntimeInfo();
			runTimeInfo.setHighPrecision(runtimeInfo.isHighPrecision());
            subEngine.setRuntimeInfo(runTimeInfo);
        }

        subEngine.setDHTML(true);
        subEngine.setIsDHtmlPipe( rsEngine.isDhtmlPipeline());
        subEngine.setDhtmlInteract( true);

        subEngine.setOnDemandReport( rsEngine.isOnDemandReport());
        subEngine.setUserName(rsEngine.getUserName());
        subEngine.setUserResultSet(resultRS);

        subEngine
                .setEngineType(3);

		subEngine.setSortMemorySize(rsEngine.getSortMemorySize());

        Map validParamValues = rsEngine.getValidParamValues();
        Map map = new HashMap();
        if (validParamValues != null)
            map.putAll(validParamValues);
        Map goToParamValues = this.getGoToParamValues(rEngine, objName, level);
        if (goToParamValues != null)
            map.putAll(goToParamValues);
        if (!map.isEmpty())
        {
            subEngine.setParamValueDescs( map );
        }

        // apply the original NLS param to the engine
		NLSApplyParam nlsParam = rsEngine.getNLSParam();
		if (nlsParam != null)
		{
			subEngine.setNLSApplyParamInfo(nlsParam);
		}
    }

    public Map getGoToParamValues(JReportEngine engine, String objName,
            int level)
            throws DSException, JRScheduleException, JRStopEngineException
    {
        IDataContainer dataContainer = (IDataContainer)engine.getReport()
                .nameToObject(objName);
        JGroupQuery groupQuery = DataHelper.getGroupQuery(engine,
                dataContainer, level);

        HashMap paramValues = null;
        ParamDesc[] pds = null;
        if (groupQuery != null)
        {
            ParameterValueList pvl = groupQuery.getParameterValues();
            if (pvl != null)
            {
                pds = pvl.getParameterDescriptions();
            }
        }

        if (pds != null && pds.length > 0)
        {
            paramValues = new HashMap();
            Locale locale = engine.getRptSetEngine().getLocale();
            for (int i = 0; i < pds.length; i++)
            {
                String[] pv = null;
                DbValue pvLst = pds[i].getValue();
                if (!pds[i].isMultipleValue())
                {
                    String pvStr = pds[i].getDisplayValue(pvLst, locale);
                    if (!"".equals(pvStr))
                    {
                        pv = new String[] { pvStr };
                    }
                }
                else if (pds[i].isAllSelected())
                {
                    pv = new String[] { "\u0007" };
                }
                else if (pvLst != null)
                {
                    pv = pds[i].getMultiDisplayValue((fArray)(Object)pvLst, locale);
                }

                if (pv != null && pv.length > 0)
                {
                    ParameterValueDescImpl pvd = new ParameterValueDescImpl(pv);
                    paramValues.put(pds[i].getName().toUpperCase(), pvd);
                }
            }
        }

        if (paramValues != null && !paramValues.isEmpty())
        {
            return paramValues;
        }
        return null;
    }

    @Override
    public void setSortMemorySize(String rptSetId, int size)
			throws JRSInvalidParameterException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.setSortMemorySize()..., rptSetId: "
                    + rptSetId + " size: " + size);
        }

        JREngine jreg = (JREngine) jrEngines.get(rptSetId);
		if (jreg == null)
 			throw new JRSInvalidParameterException(
					250001,
					new String[] { rptSetId },
					null);

		jreg.getRptSetEngine().setSortMemorySize(size);

		Tools.logTrace(6, "End of DesignServiceImpl.setSortMemorySize().");
    }

    @Override
	public QueryCategory getQueryCategory(String rptSetId,
			String dataSourceName, String queryName)
    		throws JRScheduleException
    {

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"DesignServiceImpl.getQueryCategory()..., rptSetId: "
							+ rptSetId + " dataSourceName: " + dataSourceName
							+ " queryName: " + queryName);
		}

		JREngine jreg = (JREngine) jrEngines.get(rptSetId);
		if (jreg == null)
 			throw new JRSInvalidParameterException(
 					250001,
 					new String[] { rptSetId },
 					null);

        JRptSetEngine rsEngine = jreg.getRptSetEngine();
        if (rsEngine == null)
 			throw new JRSInvalidParameterException(
 					250001,
 					new String[] { rptSetId },
 					null);

		QueryCategory category = new QueryCategory(rsEngine.getUniverse(),
				dataSourceName, queryName);

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getQueryCategory(), return: "
					+ category);
		}

		return category;
	}

	@Override
	public String[] getAllDataContainerNames(String rptSetId, String reportName, String keyword) throws JRScheduleException {

	    if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getAllDataContainerNames()..., rptSetId: "
                    + rptSetId + " rptName: " + reportName + " engineKeyword: " + keyword);
        }

		ReportViewCenter rvc = getCurViewCenter(rptSetId, reportName);
		ReportViewCenter center = findViewCenterByKeyword(rvc, keyword);
		String[] names = center.getAllDataContainerNames();

		if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getAllDataContainerNames()..., return: "
                    + names);
        }

		return names;
	}

	@Override
    public Vector getConditionalFormatInfos(String rptSetId, String reportName, String keyword,
    		String objName
    		) throws JRScheduleException
    {
		if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getConditionalFormatInfos()..., rptSetId: "
                    + rptSetId + " rptName: " + reportName + " engineKeyword: " + keyword);
        }

		ReportViewCenter rvc = getCurViewCenter(rptSetId, reportName);
		ReportViewCenter center = findViewCenterByKeyword(rvc, keyword);
        JetRptReport reportView = center.getReportView();

        JetRptField rptField = (JetRptField) reportView.nameToObject(objName);
        Vector infos = new Vector();
        try
            {
                infos = ObjectLogicFactory.getConditionalFormattingLogic().getConditionalFormatting(rptField);
            }
        catch (ConditionException e)
            {
            	throw new JRScheduleException(e);
            }

		if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getConditionalFormatInfos()..., return: "
                    + infos);
        }

		return infos;
    }

    /* (non-Javadoc)
     * @see jet.rptservice.api.design.DesignService#getColNamesForConditionFormat(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
	public DisplayName[] getColNamesForConditionFormat(String rptSetId, String reportName, String keyword,
			String objName) throws JRScheduleException
    {
		if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getColNamesForConditionFormat()..., rptSetId: "
                    + rptSetId + " rptName: " + reportName + " engineKeyword: " + keyword);
        }

		ReportViewCenter rvc = findViewCenterByKeyword(getCurViewCenter(rptSetId, reportName), keyword);
    	JetRptReport reportView = rvc.getReportView();

		JetUUniverse univ = findUniverse(rvc);
        JetRptField rptField = (JetRptField) reportView.nameToObject(objName);

        IDataContainer dcObject = null;
        DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
        dcObject = dcLogic.getBindDataContainer(rptField);
        if(dcObject == null || !(dcObject instanceof IDataContainer))
        {
            throw new JRSInvalidParameterException(250004,
                    new String[]{objName}, null);
        }

        DataSet dataSet = dcLogic.getUsedDataSet(dcObject);
        if(dcObject instanceof JetRptNewTable)
        {
            dcLogic = ObjectLogicFactory.getTableLogic();
        }
        else if(dcObject instanceof JetRptCTCrossTab)
        {
            dcLogic = ObjectLogicFactory.getCrosstabLogic();
        }
        else if(dcObject instanceof JetRptSectionObject)
        {
            dcLogic = ObjectLogicFactory.getSectionObjectLogic();
        }

        boolean isFromBl = (dataSet == null? false: dataSet.fromBl());
        List rsList = dcLogic.getAvailableRscListForConditionFM(univ, rptField, isFromBl);
        Vector cFormats = new Vector();
        if(dcObject instanceof JetRptCTCrossTab)
        {
            for (int i = 0; i < rsList.size(); i += 2)
            {
                DisplayName cfName = createFormattedDisplayName(univ, rvc,
                        dataSet, dcObject, (String) rsList.get(i + 1),
                        (String)rsList.get(i), isFromBl);
                if (cfName != null)
                    cFormats.add(cfName);
            }
        }
        else
        {
            DisplayName cfName = null;
            for(int i = 0; i < rsList.size(); i++)
            {
                cfName = createDisplayName(univ, dataSet,
                        dcObject, (String) rsList.get(i), isFromBl, rvc, null);
                if (cfName != null)
                    cFormats.add(cfName);
            }

            DisplayName display = createSystemFieldDisplayName(1);
            setDisplayNameQueryInfo(univ, dataSet, display);
            cFormats.add(display);
            display = createSystemFieldDisplayName(12);
            cFormats.add(display);
            setDisplayNameQueryInfo(univ, dataSet, display);
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getColNamesForConditionFormat()..., return: "
                    + cFormats);
        }

        return (DisplayName[])cFormats.toArray(new DisplayName[0]);
    }

    private DisplayName createFormattedDisplayName(JetUUniverse universe,
            ReportViewCenter rvc, DataSet dataSet, IDataContainer dcObject,
            String cFormatStr, String columnName, boolean isFromBl)
            throws JRScheduleException
    {
        DisplayName displayName = createDisplayName(universe, dataSet, dcObject,
                columnName, isFromBl, rvc, null);
        if (displayName != null)
            displayName.setCFStr(cFormatStr);
        return displayName;
    }

    private DisplayName createSystemFieldDisplayName(int specialType)
    {
        DisplayName display = new DisplayName();
        display.setDisplayName(EnumerationConstant.SYSTEM_FIELD_TYPE[specialType]);
        display.setMappingName(EnumerationConstant.SYSTEM_FIELD_TYPE[specialType]);
        display.setBlColumnName(EnumerationConstant.SYSTEM_FIELD_TYPE[specialType]);
        display.setNameType(9);
        display.setSpecialFieldType(specialType);
        DbColDesc desc = null;
        try
        {
            desc = JetRptSystemField.getColDescForType(specialType);
        }
        catch (JRUnSupportedSpecialTypeException e)
        {
        }
        if (desc != null)
            display.setSqlType(desc.getSqlType());
        return display;
    }

    /* (non-Javadoc)
     * @see jet.rptservice.api.design.DesignService#getFlyFormulaDisplayNames(java.lang.String, jet.rptservice.api.FlyResourceScope)
     */
    @Override
	public DisplayName[] getFlyFormulaDisplayNames(String rptSetId, FlyResourceScope fScope)
    		throws JRScheduleException
    {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"DesignServiceImpl.getFlyFormulaDisplayNames()..., rptSetId: "
							+ rptSetId + " scope: " + fScope);
		}

		ReportViewCenter center = findViewCenterByKeyword(
				getCurViewCenter(rptSetId, fScope.getReportName()), fScope.getKeyword());
        JetRptReport report = center.getReportView();
		JetUUniverse univ = findUniverse(center);

		OnTheFlyFormulaMeasureLogic otffLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		String[] dataContainerNames = getAllDataContainerNames(fScope);
		Scope sc = new Scope(report, univ, dataContainerNames[0],
                dataContainerNames[1], dataContainerNames[2], Integer
                        .parseInt(dataContainerNames[3]));

        List algoAbsFlyFSplist = null;
        algoAbsFlyFSplist = otffLogic.getJetRptFlyFormulaList(sc);

        ArrayList flyFSplist = new ArrayList();
        JetRptFlyFormula formula = null;
        JetRptAbstractFormula absFormula = null;
        for (Iterator it = algoAbsFlyFSplist.iterator(); it.hasNext();)
        {
            absFormula = (JetRptAbstractFormula) it.next();
            if (absFormula instanceof JetRptFlyFormula)
            {
                formula = (JetRptFlyFormula) absFormula;
                flyFSplist.add(createFormulaDisplayName(formula, sc));
            }
        }

		DisplayName[] result = (DisplayName[]) flyFSplist
				.toArray(new DisplayName[0]);

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of DesignServiceImpl.getFlyFormulaDisplayNames()..., return: "
							+ result);
		}

		return result;
	}

    @Override
	public DisplayName[] getFlyFormulaDisplayNames(String rptSetId, FlyResourceScope scope, String objName,
			String propName) throws JRScheduleException
    {

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"DesignServiceImpl.getFlyFormulaDisplayNames()..., rptSetId: "
							+ rptSetId + " scope: " + scope + " objName: "
							+ objName + "propName: " + propName);
		}

		ReportViewCenter realRvc = findViewCenterByKeyword(
				getCurViewCenter(rptSetId, scope.getReportName()), scope.getKeyword());

        // get the original report view
		JetRptReport rptView = realRvc.getOriReportView();
        JReportEngine reportEngine = realRvc.getReportViewEngine();
		JetUUniverse univ = findUniverse(realRvc);

        JetRptObject obj = (JetRptObject) rptView.nameToObject(objName);
        JetProperty property = obj.nameToProperty(propName);
        int ctrlType = ObjectLogicFactory.getDataContainerLogic().getDataControlType(obj, propName);
        DataSet dataSet = ReportTools.getDataSet(obj);
        String[] dataContainerNames = getAllDataContainerNames(scope);
        if (ctrlType == 0) {
            // need to get parent's dataset
            JetRptObject parentRptField = (JetRptObject) obj.getParent();
            dataSet = ReportTools.getDataSet(parentRptField);
            if(dataSet != null)
            {
                dataContainerNames[0] = dataSet.getDataSourceName();
                dataContainerNames[1] = dataSet.getQueryName();
                JUnifiedBusinessView unifiedBusinessView = findBusinessView(univ, dataSet.getQueryInfo());
                if (unifiedBusinessView != null)
                    dataContainerNames[2] = unifiedBusinessView.getDisplayName();
            }
        }
        if (dataSet == null)
        {
            return new DisplayName[0];
        }

        int[] matchingSqlType = property.getMatchingSqlType();

		OnTheFlyFormulaMeasureLogic otffLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Scope sc = new Scope(rptView, univ, dataContainerNames[0],
                dataContainerNames[1], dataContainerNames[2], Integer
                        .parseInt(dataContainerNames[3]));

		List algoAbsFlyFSplist = null;
		algoAbsFlyFSplist = otffLogic.getJetRptFlyFormulaList(sc);

        Vector flyFSplist = new Vector(0);
        JetRptFlyFormula formula = null;
        JetRptAbstractFormula absFormula = null;
        for (Iterator it = algoAbsFlyFSplist.iterator(); it.hasNext();)
        {
            absFormula = (JetRptAbstractFormula) it.next();
            if (absFormula instanceof JetRptFlyFormula)
            {
                formula = (JetRptFlyFormula) absFormula;
                JetUFormula ufm = formula.getJetUFormula();

        if (canAddFormulaColumn(reportEngine, obj, univ, dataContainerNames[0],
                dataContainerNames[1], ufm))
        {
		            int sqlType = ufm.getColDesc().getSqlType();
		            boolean isMatch = false;
                    for (int i = 0; i < matchingSqlType.length; i++)
                    {
                        if (matchingSqlType[i] == sqlType)
                        {
                            isMatch = true;
                            break;
                        }
                    }
                    if (isMatch)
                    {
                        flyFSplist.add(createFormulaDisplayName(formula, sc));
                    }
                }
            }
        }

		DisplayName[] result = (DisplayName[]) flyFSplist
                .toArray(new DisplayName[0]);

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of DesignServiceImpl.getFlyFormulaDisplayNames()..., return: "
							+ flyFSplist);
		}

		return result;
    }

    private DisplayName createFormulaDisplayName(JetRptFlyFormula formulaObj, Scope sc)
    {
        if (formulaObj == null)
        {
            return null;
        }

        DisplayName deName = new DisplayName();

        fillFormulaDisplayName(formulaObj, deName, sc);

        return deName;
    }

    private void fillFormulaDisplayName(JetRptFlyFormula formulaObj, DisplayName deName, Scope sc)
    {
        if (formulaObj == null)
        {
            return;
        }

        deName.setBlColumnName(formulaObj.getQualifiedDisplayName());
        deName.setBlDisplayName(formulaObj.getDisplayName());
        deName.setFmlExp(formulaObj.getFormulaExpression());
        deName.setNameType(6);
        deName.setQueryInfo(sc.getQueryInfo());
        deName.setSqlType(formulaObj.getJetUFormula().getSqlType());
        deName.setCanBeUsedInDynamicMeasure(sc.isReferenceDynamicResource(formulaObj));
        deName.setMappingName(formulaObj.getRefMappingName());
    }

    private DisplayName createMeasureDisplayName(JetRptFlyMeasure measureObj, Scope sc)
    {
        if (measureObj == null)
        {
            return null;
        }

        DisplayName measureDeName = new DisplayName();

        fillMeasureDisplayName(measureObj, measureDeName, sc);

        return measureDeName;
    }

    private void fillMeasureDisplayName(JetRptFlyMeasure measureObj, DisplayName measureDeName, Scope sc)
    {
        if (measureObj == null)
        {
            return;
        }

        measureDeName.setBlColumnName(measureObj.getQualifiedDisplayName());
        measureDeName.setBlDisplayName(measureObj.getDisplayName());
        measureDeName.setBasedQualifiedDispName(measureObj.getBasedFieldName());
        measureDeName.setAggFunc(measureObj.getAggFunction());
        measureDeName.setNameType(7);
        measureDeName.setQueryInfo(sc.getQueryInfo());
        measureDeName.setMappingName(measureObj.getRefMappingName());
    }

    /**
     * Returns one display name per fly measure of the scope, in list order. An empty measure list
     * gives an empty array.
     */
    public DisplayName [] getFlyMeasureDisplayNames(String sessionId, FlyResourceScope dataSetToken) throws JRScheduleException
    {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.getFlyMeasureDisplayNames()..., rptSetId: " + sessionId + " scope: " + dataSetToken);
    
        //1. Get the ReportView Cache
        ReportViewCenter reportView = getCurViewCenter(sessionId, dataSetToken.getReportName());
        reportView = this.findViewCenterByKeyword(reportView, dataSetToken.getKeyword());
        
        //2. get data set
        Scope scope = createFlyScope(reportView.getReportView(), findUniverse(reportView), dataSetToken);
        
        //3. get on the fly measures
        List<JetRptFlyMeasure> jetRptFlyMeasures = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getJetRptFlyMeasureList(scope);

        //4. convert to display names
        DisplayName[] displayNames = new DisplayName[jetRptFlyMeasures.size()];
        for(int i=0; i<jetRptFlyMeasures.size(); i++) 
        {
            JetRptFlyMeasure jetMeasure = jetRptFlyMeasures.get(i);
            
            // actionManager
            displayNames[i] = createMeasureDisplayName(jetMeasure, scope);
            
            //baseSqlType
            JetUResourceEntity jetRscEntity = this.doGoDown(scope, jetMeasure);
            // The base type must be set before the aggregate type is computed, because
            // getFuncSqlType reads it back from the display name.
            displayNames[i].setBaseSqlType(jetRscEntity.getColDesc().getSqlType());            
            
            //aggSqlType
            int targetSqlType = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(jetMeasure.getAggFunction(), displayNames[i].getBaseSqlType());
            // The aggregate function may change the type, so the display name carries both the
            // base type and the result type.
            displayNames[i].setSqlType(targetSqlType);
        }

        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.getFlyMeasureDisplayNames()..., return: " + displayNames);
        
        return displayNames;
    }
    
    /**
     * Deletes a fly formula or measure only when neither the report nor another fly resource of
     * the scope refers to it. An unknown name fails with 250004, and a resource still in use fails
     * with 250034.
     */
    public BLNode removeFlyResource(String sessionId, FlyResourceScope dataSetToken, String resBuisnessName) throws JRScheduleException
    {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.removeFlyResource()..., rptSetId: " + sessionId + " scope: " + dataSetToken+ "resource: " + resBuisnessName);
        
        //1. Get InfoCenter
        ReportViewCenter reportView = getCurViewCenter(sessionId, dataSetToken.getReportName());
        reportView = this.findViewCenterByKeyword(reportView, dataSetToken.getKeyword());
        
        JetRptReport currReport = reportView.getReportView();
        JetUUniverse universe = this.findUniverse(reportView);
        
        //2. get data set
        Scope scope = createFlyScope(currReport, universe, dataSetToken);
        
        //3. get the resource entity
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        // The scope is built on the current report view, so the lookup and the delete both act on
        // that view only.
        BLNode bloicNode = logic.getBLNode(scope, resBuisnessName);
        if(bloicNode == null) {
            throw new JRSInvalidParameterException(250004,new String[]{resBuisnessName},null);
        }
        
        //4. check whether the resource is used by the report or by other fly resources
        boolean bUsed = false;
        boolean bUsedByChildScene = false;
        
        bUsed = isUsedByReport(universe, currReport, bloicNode.getQualifyDisplayName(), true);
        if (!bUsed) {
            // The cross-reference check runs only when the report itself does not use the
            // resource.
            bUsedByChildScene = isReferredByFlyMeasure(scope, bloicNode);
            if(!bUsedByChildScene) {
                // 5. update report 
                ResourceStore resStore = reportView.getReportViewEngine().getRptSetEngine().getEngineEnv().getResourceStore();
                // Formulas and measures are removed by different calls, so the node's type picks
                // the delete.
                if (bloicNode instanceof JetRptFlyFormula) {
                    logic.delOnTheFlyFormula(scope, resBuisnessName, resStore);
                } else {
                    logic.delOnTheFlyMeasure(scope, resBuisnessName, resStore);
                }

                // This runs only after a successful delete.
                this.clearReportUndoRedoStack(sessionId,  dataSetToken.getReportName());
                return bloicNode;
            }
        }

        String errMessage = bloicNode.getQualifyDisplayName();
        
        throw new JRScheduleException(250034, new String[]{errMessage}, null);        
    }  
    
    /**
     * Same checks as removeFlyResource without deleting. An unknown name still fails with 250004.
     */
    public boolean isUsedFlyResource(String sessionID, FlyResourceScope dataSetToken, String name) throws JRScheduleException
    {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.isUsedFlyResource()..., rptSetId: " + sessionID + " scope: " + dataSetToken+ " resource: " + name);
        
        //1. Get InfoCenter
        ReportViewCenter reportView = getCurViewCenter(sessionID, dataSetToken.getReportName());
        reportView = this.findViewCenterByKeyword(reportView, dataSetToken.getKeyword());
        
        JetRptReport currReport = reportView.getReportView();
        JetUUniverse universe = this.findUniverse(reportView);
        
        //2. get data set
        Scope scope = createFlyScope(currReport, universe, dataSetToken);
        
        //3. get the resource entity
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        BLNode bloicNode = logic.getBLNode(scope, name);
        if(bloicNode == null) {
            throw new JRSInvalidParameterException(250004,new String[]{name},null);
        }
        
        //4. check whether the resource is used by the report or by other fly resources
        boolean bUsed = false;
        boolean bUsedByChildScene = false;
        
        bUsed = isUsedByReport(universe, currReport, bloicNode.getQualifyDisplayName(), true);
        if (!bUsed) {
            bUsedByChildScene = isReferredByFlyMeasure(scope, bloicNode);
        }

        if(bUsed || bUsedByChildScene)
            return true;
        else
            return false;
    }

    public boolean isUsedFlyParameter(String rptSetId, FlyResourceScope dataSetToken, String paramName) throws JRScheduleException
    {
        boolean result;
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.isUsedFlyParameter()..., rptSetId: " + rptSetId + " scope: " + dataSetToken+ " paramName: " + paramName);
        
        //1. Get InfoCenter
        ReportViewCenter reportView = getCurViewCenter(rptSetId, dataSetToken.getReportName());
        reportView = this.findViewCenterByKeyword(reportView, dataSetToken.getKeyword());
        
        JetRptReport currReport = reportView.getReportView();
        JetUUniverse universe = this.findUniverse(reportView);
        
        //2. get data set
        Scope scope = createFlyScope(currReport, universe, dataSetToken);
        //3. get the resource entity
        JetUResourceEntity bloicNode = scope.getResourceEntity(paramName, false);
        // An unknown parameter fails before any usage check.
        if(bloicNode == null) {
            throw new JRSInvalidParameterException(250004,new String[]{paramName},null);
        }
        
        result = ObjectLogicFactory.getOnTheFlyParameterLogic().isUsed(universe, currReport, paramName);
        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.isUsedFlyParameter()..., return: " + result);
        
        return result;        
    }
    
    // Whether the named resource is used by the report
    private boolean isUsedByReport(JetUUniverse universe, JetRptReport view, String childSceneName, boolean bEntity) 
    {
        return ResourceTool.isUsedByReport(universe, view, childSceneName, bEntity);
    }
    
    // Whether a fly formula is referred to by another fly formula or by a fly measure of the scope
    private boolean isReferredByFlyMeasure(Scope scope, BLNode bloicNode)
    {
        // Only fly formulas can be referred to by other fly resources, so any other node counts as
        // unused here.
        if (!(bloicNode instanceof JetRptFlyFormula)) {
            return false;
        }
        
        String staticName = "";
        String mappingName = ((JetRptFlyFormula)bloicNode).getMappingName();
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();

        List jetRptFlyFormulas = logic.getJetRptFlyFormulaList(scope);
        List jetRptFlyMeasures = logic.getJetRptFlyMeasureList(scope);
        
        for (Iterator it = jetRptFlyFormulas.iterator(); it.hasNext();) {
            JetRptAbstractFormula jetRptAbstractFormula = (JetRptAbstractFormula)it.next();
            // The formula itself is skipped so that it does not count as referring to itself.
            if (jetRptAbstractFormula.equals(bloicNode)) continue;
            
            staticName = jetRptAbstractFormula.getJetUFormula().formulainfo.refFormula;
            // This is a case-sensitive substring test against the upper-cased mapping name. Only
            // an upper-case occurrence in refFormula matches, and any reference that merely
            // contains the name also counts: a reference to SUM10 matches mapping name SUM1.
            if ( staticName.contains(mappingName.toUpperCase()) ) return true;
        }

        for(int i=0; i<jetRptFlyMeasures.size(); i++) 
        {
            staticName = ((JetRptFlyMeasure)jetRptFlyMeasures.get(i)).getRefMappingName();
            // Measures must name the formula exactly, ignoring case.
            if (staticName.equalsIgnoreCase(mappingName)) return true;
        }
        
        return false;
    }
    
    /**
     * Adds the formula to the original report view first. If the current view is a different
     * object, the formula is then added there too.
     */
    public DisplayName addFlyFormula(String rptSetId, FlyResourceScope dataSetToken, FlyFormulaInfo flyFormulaInfo) 
        throws JRScheduleException, JRException
    {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.addFlyFormula()..., rptSetId: " + rptSetId + " scope: " + dataSetToken+ "info: " + flyFormulaInfo);
    
        //1. Get the ReportView Cache
        ReportViewCenter reportView = getCurViewCenter(rptSetId, dataSetToken.getReportName());
        reportView = this.findViewCenterByKeyword(reportView, dataSetToken.getKeyword());
        
        ResourceStore resourceStore;
        JetRptReport oriReportView = reportView.getOriReportView();
        JetUUniverse universe = this.findUniverse(reportView);
        
        //2. get data set
        Scope scope = createFlyScope(oriReportView, universe, dataSetToken);
        resourceStore = reportView.getReportViewEngine().getRptSetEngine().getEngineEnv().getResourceStore();

        //3. OnTheFlyFormulaMeasureLogic add the formula
        OnTheFlyFormulaMeasureLogic onTheFlyFormulaMeasureLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        JetRptFlyFormula flyResource = null;
        JetRptAbstractFormula abstractFormula = null;
        
        abstractFormula = onTheFlyFormulaMeasureLogic.addOnTheFlyFormula(scope, 
                flyFormulaInfo.getDisplayName(), flyFormulaInfo.getExpression(), flyFormulaInfo.getRoleType(), resourceStore);
        
        // Any result other than a JetRptFlyFormula is reported as 250039 with the display name.
        if(!(abstractFormula instanceof JetRptFlyFormula))
                throw new JRScheduleException(250039, new String[]{flyFormulaInfo.getDisplayName()}, null);
        
        flyResource = (JetRptFlyFormula)abstractFormula;
        
        JetRptReport currReport = reportView.getReportView();
        // This is a reference comparison. When both views are the same object the formula is added
        // only once.
        if(currReport != oriReportView)
        {
            // From here on, scope refers to the current view. The returned display name therefore
            // pairs the formula added to the original view with the current view's scope.
            scope = createFlyScope(currReport, universe, dataSetToken);
            abstractFormula = onTheFlyFormulaMeasureLogic.addOnTheFlyFormula(
                    scope, flyFormulaInfo.getDisplayName(), flyFormulaInfo.getExpression(), flyFormulaInfo.getRoleType(), resourceStore);
            if(!(abstractFormula instanceof JetRptFlyFormula))
                throw new JRScheduleException(250039, new String[]{flyFormulaInfo.getDisplayName()}, null);
        }
        
        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.addFlyFormula()..., return: " + flyResource);
        
        return this.createFormulaDisplayName(flyResource, scope);
    }

    /**
     * Same two-step add as addFlyFormula. A duplicate display name in either view is rethrown as
     * JRScheduleException.
     */
    public DisplayName addFlyMeasure(String rptSetId, FlyResourceScope dataSetToken, FlyMeasureInfo measureInfo) throws JRScheduleException
    {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.addFlyMeasure()..., rptSetId: " + rptSetId + " scope: " + dataSetToken+ "info: " + measureInfo);
    
        //1. Get the ReportView Cache
        ReportViewCenter reportView = getCurViewCenter(rptSetId, dataSetToken.getReportName());
        reportView = this.findViewCenterByKeyword(reportView, dataSetToken.getKeyword());
        
        ResourceStore resourceStore;
        JetRptReport oriReportView = reportView.getOriReportView();
        JetUUniverse universe = this.findUniverse(reportView);
        
        //2. get data set
        Scope scope = createFlyScope(oriReportView, universe, dataSetToken);
        resourceStore = reportView.getReportViewEngine().getRptSetEngine().getEngineEnv().getResourceStore();
        
        //3. OnTheFlyFormulaMeasureLogic add the measure
        OnTheFlyFormulaMeasureLogic onTheFlyFormulaMeasureLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        JetRptFlyMeasure flyResource = null;
        
        try
        {
            flyResource = onTheFlyFormulaMeasureLogic.addOnTheFlyMeasure(scope, 
                    measureInfo.getDisplayName(), measureInfo.getBasedResource(), measureInfo.getFunction(), resourceStore);
            
            JetRptReport currReport = reportView.getReportView();
            if(currReport != oriReportView)
            {
                scope = createFlyScope(currReport, universe, dataSetToken);
                onTheFlyFormulaMeasureLogic.addOnTheFlyMeasure(scope, 
                        measureInfo.getDisplayName(), measureInfo.getBasedResource(), measureInfo.getFunction(), resourceStore);
            }
        }
        catch(DisplayNameAlreadyExistsException e)
        {
            throw new JRScheduleException(e);
        }
        
        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.addFlyMeasure()..., return: " + flyResource);
        
        // flyResource is the measure added to the original view, while scope is the current view's
        // scope when the views differ.
        return this.createMeasureDisplayName(flyResource, scope);
    }

    /**
     * Modifies the fly formula in the report view and, if it differs, in the original report view,
     * then reruns the data sets that use it.
     */
    public ReportRst modifyFlyFormula(String rptSetId, FlyResourceScope dataSetToken, String flyResourceBusinessName,
            FlyFormulaInfo formulaInfo, DisplayName originalDisplayName)
            throws JRScheduleException, JRException
    {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.modifyFlyFormula()..., rptSetId: " + rptSetId + " scope: " + dataSetToken+ "info: " + formulaInfo);
    
        //1. Get the ReportView Cache
        ReportViewCenter infoCenter = getCurViewCenter(rptSetId, dataSetToken.getReportName());
        // infoCenter is kept separately. The early response and the ScheduleHelper engine come
        // from it, while all edits use the center returned here.
        ReportViewCenter reportView = this.findViewCenterByKeyword(infoCenter, dataSetToken.getKeyword());
        
        ResourceStore resourceStore;
        JetRptReport currReport = reportView.getReportView();
        JetRptReport oriReportView = reportView.getOriReportView();
        JetUUniverse universe = this.findUniverse(reportView);
        
        //2. get data set
        Scope scope = createFlyScope(currReport, universe, dataSetToken);
        Scope oriScope = null;
        
        // The original view gets its own scope only when it is a different object from the current
        // view.
        if(currReport != oriReportView)
            oriScope = createFlyScope(oriReportView, universe, dataSetToken);
        
        resourceStore = reportView.getReportViewEngine().getRptSetEngine().getEngineEnv().getResourceStore();
        
        //3. modify fly formula
        OnTheFlyFormulaMeasureLogic onTheFlyFormulaMeasureLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        JetRptAbstractFormula abstractFormula = null;
        JetRptFlyFormula flyResource = null;
        
        abstractFormula = onTheFlyFormulaMeasureLogic.modifyOnTheFlyFormula(scope, flyResourceBusinessName, 
                formulaInfo.getDisplayName(), formulaInfo.getExpression(), formulaInfo.getRoleType(),resourceStore);
        
        if(!(abstractFormula instanceof JetRptFlyFormula))
            throw new JRScheduleException(250039, new String[]{flyResourceBusinessName}, null);    
        
        if(oriScope != null)
        {
            // The current view is modified first and the original second. When both exist,
            // flyResource below is the formula from the original view.
            abstractFormula = onTheFlyFormulaMeasureLogic.modifyOnTheFlyFormula(oriScope, flyResourceBusinessName, 
                    formulaInfo.getDisplayName(), formulaInfo.getExpression(), formulaInfo.getRoleType(), resourceStore);
            if(!(abstractFormula instanceof JetRptFlyFormula))
                throw new JRScheduleException(250039, new String[]{flyResourceBusinessName}, null);            
        }
        
        flyResource = (JetRptFlyFormula) abstractFormula;
        
        // Called with the modified formula, the display name sent by the caller and the current
        // view's scope.
        this.fillFormulaDisplayName(flyResource, originalDisplayName, scope);       
        
        //4. Find out the data sets whose containers use the resource
        IDataContainer[] dataContainers = getContainersUsingResource(universe, currReport, flyResource.getQualifyDisplayName(), true);        
        DataSet[] blNodes = collectUsedDataSets(dataContainers);
        
        // When no data set uses the formula, the engine is not run and the response carries no
        // rerun.
        if(blNodes==null || blNodes.length==0)
        {
            ReportRst rptResponse = new ReportRst(rptSetId,infoCenter.getRptCenter().getRptName(),infoCenter.getViewName(),0, null, this);
            if(JRLog.isTrace(6))
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyFormula()..., no related data set, return: " + rptResponse);
            return rptResponse;
        }

        //5. Pre-initialise and run the engine: reportViewEngine.preinitEngine(); reportViewEngine.initRun();
        reinitViewEngine(reportView);
        
        //6. Get ReportSetCenter
        ReportSetCenter setCenter = reportView.getRptCenter().getRptSetCenter();
        // This must run before refreshDataSetCenters, which takes the returned info list.
        BackupDataSetInfo [] queryNodeInfoList = backupDataSetInfos(blNodes, setCenter);
        clearDataSetCenters(blNodes, setCenter);
        refreshDataSetCenters(blNodes, queryNodeInfoList, setCenter);  
        
        // build an action result for each related data set
        DataSetActionResult [] dataSetActionResultList = new DataSetActionResult[blNodes.length];
        for(int i = 0; i<blNodes.length; i++) {
            // One result per affected data set, each named after its data set.
            dataSetActionResultList[i] = new DataSetActionResult(blNodes[i].getName(), 3, 3);
        }
        ReportSetActionResult actionResult = new ActionRst(dataSetToken.getReportName(), reportView.getViewName(), null, dataSetActionResultList, setCenter.getRptSetEngine().getInfoCenterProvider()).getReportSetActionResult();
        HashMap actionResultMap = new HashMap();
        // Keyed by the display name derived from the scope keyword, so only that entry is rerun.
        actionResultMap.put(toResultKey(dataSetToken.getKeyword()), actionResult);

        //7. Run the report
        
        ScheduleHelper helper = new ScheduleHelper(infoCenter.getReportViewEngine().getRptSetEngine());
        helper.runReport(dataSetToken.getReportName(), reportView.getViewName(), actionResultMap);
        
        ReportRst rptResponse = new ReportRst(rptSetId,dataSetToken.getReportName(),reportView.getViewName(),0,null, this);
        
        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.modifyFlyFormula()..., return: " + rptResponse);
        
        return rptResponse;           
    }
    
    // Pre-initialises and runs the engine with browse filters and sort containers cleared, then restores them.
    private void reinitViewEngine(ReportViewCenter viewcenter) throws JRScheduleException
    {
        JReportEngine reportViewEngine = viewcenter.getReportViewEngine();
        HashMap backupBrowseFilters = viewcenter.getBrowseFilters();
        HashMap backupRptSortMap = viewcenter.getRptSortContainers();
        
        viewcenter.setBrowseFiters(null);
        viewcenter.setRptSortContainers(null);

        try {
            reportViewEngine.preinitEngine();
        } catch (EngingPreinitException e) {
            viewcenter.setBrowseFiters(backupBrowseFilters);
            viewcenter.setRptSortContainers(backupRptSortMap);
            
            throw new JRScheduleException(e);
        }
        // initRun is reached only after a successful preinit.
        reportViewEngine.initRun();
        
        viewcenter.setBrowseFiters(backupBrowseFilters);
        viewcenter.setRptSortContainers(backupRptSortMap);
    }    
    
    /**
     * Gets the data containers that use the given resource.
     * 
     * @param rst       universe
     * @param view      report
     * @param fifoName  qualified name of the resource
     * @param bEntity   whether the resource is an entity
     * @return          array of the data containers
     */
    private IDataContainer [] getContainersUsingResource(JetUUniverse rst, JetRptReport view, String fifoName, boolean bEntity)
    {
        List containerList = ObjectLogicFactory.getDataContainerLogic().getDataContainersUseResource(rst, view, fifoName, bEntity);
        return (IDataContainer[])containerList.toArray(new IDataContainer[0]);
    } 
    
    // Gets the distinct data sets of the given containers.
    private DataSet[] collectUsedDataSets(IDataContainer [] dataContainers)
    {
        Vector dataSetList = new Vector();
        
        for(int i = 0; i<dataContainers.length; i++) {
            DataSet ds = ReportTools.getDataSet((JetObject)dataContainers[i]);
            if(!dataSetList.contains(ds) && ds != null)
                dataSetList.add(ds);
        }
        
        return (DataSet[])dataSetList.toArray(new DataSet[0]);
    }

    /**
     * Modifies the fly measure in the report view and, if it differs, in the original report view,
     * then reruns the data sets that use it.
     */    
    public ReportRst modifyFlyMeasure(String rptSetId, FlyResourceScope dataSetToken, String flyResourceBusinessName, FlyMeasureInfo measureInfo,
            DisplayName originalDisplayName) throws JRScheduleException
    {
        if(JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.modifyFlyMeasure()..., rptSetId: " + rptSetId + " scope: " + dataSetToken+ "info: " + measureInfo);
        }
    
        ReportViewCenter baseCenter = getCurViewCenter(rptSetId, dataSetToken.getReportName());
        ReportViewCenter reportView = this.findViewCenterByKeyword(baseCenter, dataSetToken.getKeyword());
        
        ResourceStore resourceStore;
        JetRptReport currReport = reportView.getReportView();
        JetRptReport oriReportView = reportView.getOriReportView();
        JetUUniverse universe = this.findUniverse(reportView);
        
        resourceStore = reportView.getReportViewEngine().getRptSetEngine().getEngineEnv().getResourceStore();
        OnTheFlyFormulaMeasureLogic onTheFlyFormulaMeasureLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        
        // The current view's scope is modified first. The original view is modified only when it
        // is a different object.
        Scope scope = createFlyScope(currReport, universe, dataSetToken);
        Scope oriScope = null;
        
        if(currReport != oriReportView)
            oriScope = createFlyScope(oriReportView, universe, dataSetToken);
        
        JetRptFlyMeasure flyResource = null;
        
        try {
            flyResource = onTheFlyFormulaMeasureLogic.modifyOnTheFlyMeasure(scope, 
                    flyResourceBusinessName, measureInfo.getDisplayName(), measureInfo.getBasedResource(), measureInfo.getFunction(), resourceStore);
            if (oriScope != null) {
                onTheFlyFormulaMeasureLogic.modifyOnTheFlyMeasure(oriScope, 
                        flyResourceBusinessName, measureInfo.getDisplayName(), measureInfo.getBasedResource(), measureInfo.getFunction(), resourceStore);
            }   
        } catch(DisplayNameAlreadyExistsException e) {
            throw new JRScheduleException(e);
        }
        
        // Called with the modified measure, the caller's original display name and the current
        // view's scope.
        this.fillMeasureDisplayName(flyResource, originalDisplayName, scope);
        
        //4. Find out the data sets whose containers use the resource
        IDataContainer[] dataContainers = getContainersUsingResource(universe, currReport, flyResource.getQualifyDisplayName(), true);        
        DataSet[] blNodes = collectUsedDataSets(dataContainers);
        
        // Nothing to rerun: the response is built from baseCenter and the engine is not touched.
        if(blNodes==null || blNodes.length==0)
        {
            ReportRst rptResponse = new ReportRst(rptSetId,baseCenter.getRptCenter().getRptName(),baseCenter.getViewName(), 0,null, this);
            if(JRLog.isTrace(6))
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyMeasure()..., no related data set, return: " + rptResponse);
            return rptResponse;
        }

        //5. Pre-initialise and run the engine: reportViewEngine.preinitEngine(); reportViewEngine.initRun();
        reinitViewEngine(reportView);
        
        //6. Get ReportSetCenter
        ReportSetCenter setCenter = reportView.getRptCenter().getRptSetCenter();
        // Same order as in modifyFlyFormula: the backup info from backupDataSetInfos feeds
        // refreshDataSetCenters.
        BackupDataSetInfo [] queryNodeInfoList = backupDataSetInfos(blNodes, setCenter);
        clearDataSetCenters(blNodes, setCenter);
        refreshDataSetCenters(blNodes, queryNodeInfoList, setCenter);    
        
        // build an action result for each related data set
        DataSetActionResult [] dataSetActionResultList = new DataSetActionResult[blNodes.length];
        for(int i = 0; i<blNodes.length; i++) {
            dataSetActionResultList[i] = new DataSetActionResult(blNodes[i].getName(), 3, 3);
        }
        ReportSetActionResult actionResult = new ActionRst(dataSetToken.getReportName(), reportView.getViewName(), null, dataSetActionResultList, 
                reportView.getReportViewEngine().getRptSetEngine().getInfoCenterProvider()).getReportSetActionResult();
        HashMap actionResultMap = new HashMap();
        actionResultMap.put(toResultKey(dataSetToken.getKeyword()), actionResult);

        //7. Run the report
        
        ScheduleHelper helper = new ScheduleHelper(baseCenter.getReportViewEngine().getRptSetEngine());
        helper.runReport(dataSetToken.getReportName(), reportView.getViewName(), actionResultMap);
        
        ReportRst rptResponse = new ReportRst(rptSetId,dataSetToken.getReportName(),reportView.getViewName(),0,null, this);
        
        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.modifyFlyMeasure()...,  return: " + rptResponse);
        
        return rptResponse;         
    }   

    /**
     * @param rptSetId
     * @param flyScope
     * @param resourceName
     * @return
     * @throws JRScheduleException
     * @see jet.rptservice.api.design.DesignService#getFlyFormulaInfo(java.lang.String, jet.rptservice.api.FlyResourceScope, java.lang.String)
     */
    public FlyFormulaInfo getFlyFormulaInfo(String rptSetId, FlyResourceScope flyScope,
                                            String resourceName) throws JRScheduleException {

        // The trace guard avoids building the message string unless level 6 tracing is on.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getFlyFormulaInfo()..., rptSetId: " + rptSetId + " scope: " +
                      flyScope + " resource: " +
                      resourceName);
        }

        ReportViewCenter rvCenter = getCurViewCenter(rptSetId, flyScope.getReportName());

        // The center found by report name is replaced by the one resolved for the engine keyword,
        // and all later lookups use that center.
        rvCenter = findViewCenterByKeyword(rvCenter, flyScope.getKeyword());

        // A new Scope is built on every call from the resolved report view, its catalog and the
        // query info.
        Scope scope = createFlyScope(rvCenter.getReportView(), findUniverse(rvCenter),
                                        flyScope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        BLNode node = logic.getBLNode(scope, resourceName);
        // A null node also fails instanceof, so an unknown name and a name that belongs to a
        // measure both give error 250004.
        if (!(node instanceof JetRptFlyFormula)) {
            throw new JRSInvalidParameterException(250004, new String[]{resourceName}, null);
        }
        JetRptFlyFormula fym = (JetRptFlyFormula) node;

        FlyFormulaInfo formulaInfo = new FlyFormulaInfo(fym.getQualifiedDisplayName(),
                                                        fym.getFormulaExpression(),
                                                        fym.getRoleType());

        // Get the DisplayName map from the fly formula.
        formulaInfo.setFlyFmlNameInfomation(createFormulaDisplayName(fym, scope));

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getFlyFormulaInfo()..., " +
                        " return : " + formulaInfo);
        }
        return formulaInfo;
    }

    /**
     * @param rptSetId
     * @param flyScope
     * @param resourceName
     * @return
     * @throws JRScheduleException
     * @see jet.rptservice.api.design.DesignService#getFlyMeasureInfo(java.lang.String, jet.rptservice.api.FlyResourceScope, java.lang.String)
     */
    public FlyMeasureInfo getFlyMeasureInfo(String rptSetId, FlyResourceScope flyScope,
                                            String resourceName) throws JRScheduleException {

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getFlyMeasureInfo()..., rptSetId: " + rptSetId + " scope: " +
                      flyScope + " resource: " +
                      resourceName);
        }
        ReportViewCenter rvCenter = getCurViewCenter(rptSetId, flyScope.getReportName());

        rvCenter = findViewCenterByKeyword(rvCenter, flyScope.getKeyword());

        JetRptReport rptView = rvCenter.getReportView();
        JetUUniverse universe = findUniverse(rvCenter);

        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        Scope scope = this.createFlyScope(rptView, universe, flyScope);
        BLNode node = logic.getBLNode(scope, resourceName);
        // As with formulas, an unknown name and a name that belongs to a formula both give error
        // 250004.
        if (!(node instanceof JetRptFlyMeasure)) {
            throw new JRSInvalidParameterException(250004, new String[]{resourceName}, null);
        }
        JetRptFlyMeasure fym = (JetRptFlyMeasure) node;
        FlyMeasureInfo measureInfo = new FlyMeasureInfo(fym.getBasedFieldName(),
                                                        fym.getQualifiedDisplayName(),
                                                        fym.getAggFunction());

        // Get the DisplayName map from the fly measure.
        measureInfo.setFlyMeasureNameInfomation(createMeasureDisplayName(fym, scope));

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getFlyMeasureInfo()..., " +
                        " return : " + measureInfo);
        }
        return measureInfo;
    }

    /**
     * @param rptSetId
     * @param flyScope
     * @param resourceName
     * @return
     * @throws JRScheduleException
     * @see jet.rptservice.api.design.DesignService#checkFlyResourceName(java.lang.String, jet.rptservice.api.FlyResourceScope, java.lang.String)
     */
    public boolean checkFlyResourceName(String rptSetId, FlyResourceScope flyScope,
                                        String resourceName) throws JRScheduleException {

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.checkFlyResourceName()..., rptSetId: " +
                      rptSetId + " scope: " +
                      flyScope + " resource: " + resourceName);
        }

        ReportViewCenter rvCenter = getCurViewCenter(rptSetId, flyScope.getReportName());

        rvCenter = findViewCenterByKeyword(rvCenter, flyScope.getKeyword());

        JetRptReport rptView = rvCenter.getReportView();
        JetUUniverse catalog = findUniverse(rvCenter);

        Scope scope = createFlyScope(rptView, catalog, flyScope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        boolean exist = logic.checkOnTheFlyFormulaMeasureDisplayNameExists(scope, resourceName);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.checkFlyResourceName()..., " +
                        " return: " + exist);
        }
        // True means the display name is still free. The trace above logs whether the name exists,
        // which is the opposite of what is returned.
        return !exist;
    }

    /**
     * @param rptSetId
     * @param flyScope
     * @param expString
     * @param calcRole
     * @return
     * @throws JRScheduleException
     * @see jet.rptservice.api.design.DesignService#checkFlyFormulaSyntax(java.lang.String, jet.rptservice.api.FlyResourceScope, java.lang.String, java.lang.String)
     */
    public boolean checkFlyFormulaSyntax(String rptSetId, FlyResourceScope flyScope,
                                         String expString, String calcRole) throws JRScheduleException {

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.checkFlyFormulaSyntax()..., rptSetId: " +
                      rptSetId + " scope: " +
                      flyScope + " expression: " + expString);
        }

        ReportViewCenter rvCenter = getCurViewCenter(rptSetId, flyScope.getReportName());

        rvCenter = findViewCenterByKeyword(rvCenter, flyScope.getKeyword());

        JetRptReport rptView = rvCenter.getReportView();
        JetUUniverse catalog = findUniverse(rvCenter);

        Scope scope = createFlyScope(rptView, catalog, flyScope);
        ResourceStore rStore = rvCenter.getReportViewEngine().
            getRptSetEngine().getEngineEnv().getResourceStore();

        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        try {
            logic.checkOnTheFlyFormulaGrammar(scope, expString, calcRole, rStore);
        }
        catch (ParseFormulaFailedException e) {
            // Parse failures are wrapped so callers only deal with JRScheduleException.
            throw new JRScheduleException(e);
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.checkFlyFormulaSyntax()..., " +
                        "  return:  true. ");
        }
        // Always true. An invalid expression shows up only as the JRScheduleException thrown
        // above.
        return true;
    }

    private String[] getAllDataContainerNames(FlyResourceScope scope) throws
            JRScheduleException {
        return ReportTools.getDataPara(scope);
    }

    private Scope createFlyScope(JetRptReport rptView, JetUUniverse catalog,
                                    FlyResourceScope scope) throws JRScheduleException {
        QueryInfo database = createFlyQueryInfo(catalog, scope);

        return new Scope(rptView, catalog, database);
    }

    /**
     * The data source, query and BL names all come from the catalog entry found by the scope's BL
     * name. The first constructor argument is an empty string.
     */
    private QueryInfo createFlyQueryInfo(JetUUniverse catalog, FlyResourceScope flyScope) {
        IDataSourceInfo dsInfo = new ParseDHTMLActionParameterTool().getDataSourceInfo(catalog,
                flyScope.getBLName());
        QueryInfo info = new QueryInfoImpl("",
                                           dsInfo.getDataSourceName(),
                                           dsInfo.getQueryName(),
                                           dsInfo.getBLName(),
                                           flyScope.getResourceType());
        return info;
    }

    /**
     * Get the parameter environment variable of the report.
     * @param rptSetId : the report set id(file name) .
     * @return the parameter environment variable of the report.
     * @throws JRScheduleException if any error occurs.
     */
    public ParameterInteractiveModeEnv getParameterInteractiveModeEnv(String rptSetId) throws
            JRScheduleException {

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getParameterInteractiveModeEnv()...," +
                        " rptSetId = " + rptSetId);
        }
        // Stays null when the engine has no buffered parameters, either because the buffer is null
        // or because it is empty.
        ParameterInteractiveModeEnv result = null;
        JRptSetEngine engine = findRptSetEngine(rptSetId);
        // An unknown report set id is logged at error level 2 with code 86017 and then thrown as
        // 250001.
        if (engine == null) {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250001,
                    new String[]{rptSetId}, null);
            if (JRLog.isError(2)) {
                JRLog.error(2, 86017, new String[]{rptSetId}, e);
            }
            throw e;
        }

        Hashtable paramsBuffer = engine.getParamsBuffer();
        if (paramsBuffer != null && !paramsBuffer.isEmpty()) {
            // Hashtable.clone is shallow, so the copy and the original share their keys and
            // values. Both are passed on.
            Hashtable paramsCopy = (Hashtable) paramsBuffer.clone();

            // Collect the sort parameters.
            List sortParamList = ObjectLogicFactory.getReportSetLogic().getSortParameters(engine.getUniverse(),
                                                         engine.getReportSet(),
                                                         null, true);
            result = createRelatedParamEnv(paramsCopy, paramsBuffer, engine, engine.getReportNames(),
                                       sortParamList, null);

        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getParameterInteractiveModeEnv(), " +
                        "return = " + result);
        }
        return result;
    }

    /**
     * Get all DataSets' information about database modification.
     */
    private BackupDataSetInfo[] backupDataSetInfos(DataSet[] sets, ReportSetCenter reportSetCenter) {
        // Null sets give a null array. Otherwise there is one entry per set in the same order,
        // which refreshDataSetCenters relies on when it reads info[i].
        BackupDataSetInfo[] info = null;
        if (sets != null) {
            info = new BackupDataSetInfo[sets.length];
            for (int i = 0; i < sets.length; i++) {
                DataSetCenter dsCenter = reportSetCenter.getDataSetCenter(sets[i].getName());
                info[i] = new BackupDataSetInfo(dsCenter);
            }
        }
        return info;
    }

    /**
     * Clear the DataSetCenter of each data set.
     */
    private void clearDataSetCenters(DataSet[] sets, ReportSetCenter reportSetCenter) {
        DataSetCenter dsCenter;
        // Null or empty sets leave every DataSetCenter untouched.
        if (sets != null && sets.length > 0) {
            for (int i = 0; i < sets.length; i++) {
                dsCenter = reportSetCenter.getDataSetCenter(sets[i].getName());
                dsCenter.clear();
            }
        }
    }

    /**
     * Refresh the DataSetCenter of each data set and restore its backed up query state.
     */
    private void refreshDataSetCenters(DataSet[] sets, BackupDataSetInfo[] info,
                                  ReportSetCenter reportSetCenter) {
        // The info array must be index-aligned with sets, in the order backupDataSetInfos builds it.
        // Each center is refreshed from the universe and then from every report view engine. The
        // backed-up flags are written last, so they are the values left after all refreshes.
        DataSetCenter dsCenter;
        if (sets != null && sets.length > 0) {
            // Refresh DataSetCenter.
            JRptSetEngine engine = reportSetCenter.getRptSetEngine();
            for (int i = 0; i < sets.length; i++) {
                dsCenter = reportSetCenter.getDataSetCenter(sets[i].getName());
                dsCenter.refresh(engine.getUniverse());

                // The engine list is read again for each data set, and every report view engine
                // refreshes every data set center.
                Vector rvEngines = engine.getAllReportViewEngines();
                JReportEngine rvEnging;
                for (int j = 0; j < rvEngines.size(); j++) {
                    rvEnging = (JReportEngine) rvEngines.get(j);
                    dsCenter.refresh(rvEnging.getReportViewCenter());
                }

                // Restore the backed up query state.
                dsCenter.setNeedInitQuery(info[i].needInitRawQuery());
                dsCenter.setNeedRefresh(info[i].needRefresh());
                dsCenter.setNeedInitCubeQuery(info[i].needInitCubeQuery());
                dsCenter.setNeedRefreshCube(info[i].needRefreshCube());
            }
        }
    }

    public void setCurrentValues(String rptSetId, String rptName, String rvEngineKey, String osfInstName,
                                 List currValue) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.setCurrentValues()..., rptSetId: " +
                      rptSetId + " rptName: " +
                      rptName + " engineKeyword: " +
                      rvEngineKey + " compName: " + osfInstName + " values: " +
                      currValue);
        }
        ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
        rvCenter = findViewCenterByKeyword(rvCenter, rvEngineKey);
        // The value is stored on the center resolved for the engine keyword, not on the one found
        // by report name alone.
        rvCenter.setCurrValue(osfInstName, currValue);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.setCurrentValues().");
        }
    }

    /**
     * @param rptSetId
     * @param rptName
     * @param engineKeyword
     * @param compName a double click filter control.
     * @return DrillFilterInfo the DrillFilterInfo of the filter control.
     * @throws JRScheduleException if any error occurs.
     */
    public DrillFilterInfo getDrillFilterInfo(String rptSetId, String rptName,
                                              String engineKeyword, String compName) throws
            JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getDrillFilterInfo()..., rptSetId: " +
                      rptSetId + " rptName: " +
                      rptName + " engineKeyword: " +
                      engineKeyword + " compName: " + compName + " values: " +
                      compName);
        }
        ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
        ReportViewCenter engineCenter = findViewCenterByKeyword(rvCenter, engineKeyword);
        // The universe comes from the engine found by report name, but the report set comes from
        // the engine resolved by the keyword. The two can differ.
        JRptSetEngine rptSetEngine = rvCenter.getReportViewEngine().getRptSetEngine();
        JRptSetEngine engine = engineCenter.getReportViewEngine().getRptSetEngine();
        JetUUniverse catalog = rptSetEngine.getUniverse();
        JetRptReportSet reportSet = engine.getReportSet();

        DrillFilterInfo info = null;

        try {
            info = ReportTools.getDrillFilterInfo(catalog, reportSet, rptName, compName);
        }
        catch (ConditionException ex) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, ex);
            }
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.getDrillFilterInfo().");
            }
            throw new JRScheduleException(ex);
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getDrillFilterInfo(), " +
                      "return: \n" + info);
        }
        return info;
    }

    /**
     * @param rptSetId
     * @param rptName
     * @param rvEngKey
     * @param servantFor
     * @return
     * @throws JRScheduleException
     */
    public ParameterInteractiveModeEnv getParameterFormEnv(String rptSetId, String rptName,
            String rvEngKey, String servantFor) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getParameterFormEnv()..., rptSetId: " +
                      rptSetId + " rptName: " + rptName +
                      " engineKeyword: " + rvEngKey +
                      " compName: " + servantFor);
        }
        ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
        rvCenter = findViewCenterByKeyword(rvCenter, rvEngKey);

        JReportEngine rvEngine = rvCenter.getReportViewEngine();

        // servantFor is passed to the report view engine unchanged.
        ParameterInteractiveModeEnv env = rvEngine.getParameterFormEnv(servantFor);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getParameterFormEnv()..., " +
                        "return: " + env);
        }
        return env;
    }

    /**
     * Method description
     * @param rptSetId report set id
     * @param rptName report view name
     * @param rvEngineKeyword report view engine key word
     * @param dataSourceName data source name
     * @param queryName business view name
     * @return array of their names
     * @throws JRScheduleException if any error occurs.
     */
    public String[] getDataContainerNames(String rptSetId, String rptName,
    		String  rvEngineKeyword, String dataSourceName,
    		String  queryName) throws JRScheduleException {
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "DesignServiceImpl.getDataContainerNames()..., rptSetId: "
    				+ rptSetId + " rptName: " + rptName + " engineKeyword: " + rvEngineKeyword
    				+ " dataSourceName: " + dataSourceName + " bvName: " + queryName);
    	}

    	ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
    	rvCenter = findViewCenterByKeyword(rvCenter, rvEngineKeyword);

    	String[] containerNames = null;

    	List dcList = new ArrayList();
    	String[] fcDcNames = rvCenter.getAllDataContainerNames();  // Gets the names of data container in rptView, and the names of filter controls in widgets.

    	// When there are no containers or filter controls, null is returned rather than an empty
    	// array.
    	if (fcDcNames != null && fcDcNames.length > 0) {
    		JetUUniverse catalog = rvCenter.getRptCenter().getRptSetCenter().getCatalog();
    		JetRptReport rptView = rvCenter.getOriReportView();

    		// queryName goes in the slot that createFlyQueryInfo fills with the BL name, and the
    		// query name slot is left null.
    		QueryInfo queryInfo = new QueryInfoImpl("", dataSourceName, null, queryName, 2);

    		List infoList = ObjectLogicFactory.getOnScreenFilterLogic().getSameQueryDataContainerForOSF(catalog, queryInfo, rptView);

    		// Names keep the order of infoList. A null or empty list leaves the result null.
    		if (infoList != null && !infoList.isEmpty()) {
    			containerNames = new String[infoList.size()];
    			for (int i = 0; i < infoList.size(); i++) {
    				containerNames[i] = ((IDataContainer) infoList.get(i)).getInstName();
    			}
    		}
    	}

    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "End of DesignServiceImpl.getDataContainerNames()..., return: "
    				+ Tools.toString(containerNames));
    	}

    	return containerNames;
    }

    public void continueRunForFilterControl(String rptSetId, String rptName, String rvEngineKeyword, String filterCtrlInstName)
    		throws JRScheduleException {
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "DesignServiceImpl.continueRunForFilterControl()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: "
    				+ rvEngineKeyword + " filterControlInstName: " + filterCtrlInstName);
    	}

    	ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
    	rvCenter = findViewCenterByKeyword(rvCenter, rvEngineKeyword);

    	try {
			// Engine stop exceptions are traced at level 5 and rethrown as JRScheduleException.
			rvCenter.getReportViewEngine().continueRunForFilterControl(filterCtrlInstName);
		}
		catch (JRStopEngineException ex) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, ex);
			}
			throw new JRScheduleException(ex);
		}

    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "End of DesignServiceImpl.continueRunForFilterControl().");
    	}
    }

    @Override
	public IOnScreenFilterValue getFilterCtrlCurrValues(String rptSetId, String rptName, String  rvEngineKeyword,
			String filterCtrlInstName) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "DesignServiceImpl.getFilterCtrlCurrValues()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: "
    				+ rvEngineKeyword + " filterControlInstName: " + filterCtrlInstName);
    	}

		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
    	rvCenter = findViewCenterByKeyword(rvCenter, rvEngineKeyword);

		// The lookup uses the original report view, not the current one.
		JetRptFilterControl filterControl = (JetRptFilterControl) (Object) rvCenter.getOriReportView().nameToObject(filterCtrlInstName);

		IOnScreenFilterValue value = null;
		// An unknown control name gives a null value, not an exception.
		if (filterControl != null) {
	    	value = rvCenter.getOnScreenFilterValue(filterControl);
		}
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "End of DesignServiceImpl.getFilterCtrlCurrValues(), " + "return: " + Tools.toString(value));
    	}
		return value;
    }

	@Override
	public JDbBufferData[] getFilterCtrlValueList(String rptSetId, String rptName, String  rvEngineKeyword,
			String filterCtrlInstName, String refDataFilterCtrlInstName, boolean useEmptyFlag,int resultDataType)
    	throws JRScheduleException {
		if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "DesignServiceImpl.getFilterCtrlValueList()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: "
    				+ rvEngineKeyword + " filterControlInstName: " + filterCtrlInstName + " runtimeColName: " + refDataFilterCtrlInstName + " includeNull: "
    				+ useEmptyFlag + " resultDataType: " + resultDataType);
    	}

		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
    	rvCenter = findViewCenterByKeyword(rvCenter, rvEngineKeyword);

		JetRptFilterControl filterControl = (JetRptFilterControl) (Object) rvCenter.getOriReportView().nameToObject(filterCtrlInstName);

		JDbBufferData[] value = null;
		if (filterControl != null) {
			JReportEngine rvEngine = rvCenter.getReportViewEngine();
			// For cascading filter controls the data comes from the filter control info provider.
			IFilterControlInfoProvider filterControlInfoProvider = rvCenter.getFilterControlInfoProvider();
			try {
				// When a provider exists, refDataFilterCtrlInstName and useEmptyFlag are not used,
				// and only the instance name and result type are passed on.
				if (filterControlInfoProvider != null){
					value = filterControlInfoProvider.getFilterControlValueList(filterCtrlInstName,resultDataType);
				}
				else{
					// The request id from registration is used to fetch the list and then to
					// unregister it.
					int requestId = rvEngine.registForFCValueList(filterControl, refDataFilterCtrlInstName, useEmptyFlag, resultDataType);
			        value = rvEngine.getFCValueList(requestId);
			        rvEngine.unregistForFCValueList(requestId);
				}
			}
			catch (JRInterruptedException ex) {
				if (JRLog.isTrace(4)) {
					JRLog.trace(4, ex);
				}
				throw new JRScheduleException(ex);
			}
			catch (Exception ex) {
				if (JRLog.isTrace(4)) {
					JRLog.trace(4, ex);
				}
				throw new JRScheduleException(ex);
			}
		}

    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "End of DesignServiceImpl.getFilterCtrlValueList(), " + "return: " + value + " len: " + (value == null ? 0 : value.length));
    	}
		return value;
	}

    public boolean canForward(String rptSetId, String rptName, String rvEngineKeyword)
			throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.canForward()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + rvEngineKeyword);
		}

		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
    	rvCenter = findViewCenterByKeyword(rvCenter, rvEngineKeyword);

    	// The field holds 0, the same value canBack passes as a literal.
    	boolean ret = rvCenter.canForward(ALIGNMENT_HOR_STR_NAMES);

    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "End of DesignServiceImpl.canForward()..., " + "return: " + ret);
    	}
		return ret;
	}

    public boolean canBack(String rptSetId, String rptName, String rvEngineKeyword)
			throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.canBack()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + rvEngineKeyword);
		}

		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
    	rvCenter = findViewCenterByKeyword(rvCenter, rvEngineKeyword);

    	boolean ret = rvCenter.canBackward(0);

		if (JRLog.isTrace(6)) {
    		JRLog.trace(6, "End of DesignServiceImpl.canBack()..., " + "return: " + ret);
    	}
		return ret;
	}

    /**
     * To back all bl names that are statically used as column in the data container.
     * If a same data set is used recursively, the recursively used resources should also be appended.
     * That is to say use the resource field names, not the data set field names.
     * @param rptSetId
     * @param rptName
     * @param engineKeyword
     * @param dcName
     * @return A List of String object that are fully qualified names of bl nodes
     * @throws JRScheduleException If any error occurs.
     */
    public List getDirectUsedBlNames(String rptSetId, String rptName, String engineKeyword,
                                             String dcName) throws JRScheduleException {
        List result = null;

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getDirectUsedBlNames()..., rptSetId: " + rptSetId + " rptName: "+ rptName
                      + " engineKeyword: " + engineKeyword + " dcName: " + dcName);
        }

        //get data container center.
        ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
        rvCenter = findViewCenterByKeyword(rvCenter, engineKeyword);
        JReportEngine engine = rvCenter.getReportViewEngine();
        // The list comes straight from the report view engine, without copying or filtering.
        result = engine.getDirectlyUsedBlNames(dcName);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getDirectUsedBlNames()..., return: " +
                      result);
        }
        return result;
    }

    /**
     * Always returns null.
     */
    public ReportRst relayout(final String rptSetId, final String rptName) {
        return null;
    }

    /**
     * Returns the one shared key for this report set, report and engine keyword, adding a new key
     * on first use. It is synchronized because the list is shared and an unguarded check-then-add
     * could store two equal keys.
     */
    private synchronized _KeyReportView getSharedViewKey(String rptSetId,
            String rptName, String engineKeyword) {

    	_KeyReportView rvKey = new _KeyReportView(rptSetId, rptName, engineKeyword);

    	// The list is searched with indexOf, so key matching depends on how _KeyReportView defines
    	// equals. On a hit the stored key is returned instead of the new one, so every caller with
    	// the same report set, report and keyword gets one shared instance.
    	int index = viewKeys.indexOf(rvKey);
        if (index < 0)
            viewKeys.add(rvKey);
        else // here we use the old key which may have report view already loaded
            rvKey = (_KeyReportView) viewKeys.get(index);
        return rvKey;
    }

	
	/**
	 * key of a report view inside a report set
	 */ 
	private class _KeyReportView
	{
		private String rptSetId = null;
		private KeyReportView reportViewKey = null;
		
		private _KeyReportView(String rptSetId, String rptName, String viewName)
		{
			this.rptSetId = rptSetId;
			reportViewKey = new KeyReportView(rptName, viewName);
		}
		
		@Override
		public boolean equals(Object o)
		{
			if (o == this)
			{
				return true;
			}
			if (!(o instanceof _KeyReportView))
			{
				return false;
			}
			_KeyReportView other = (_KeyReportView) o;
			// Keys are equal only when both the set id and the report-view key match, with null
			// matching null.
			return (rptSetId == null ? other.rptSetId == null : rptSetId.equals(other.rptSetId))
					&& (reportViewKey == null ? other.reportViewKey == null : reportViewKey.equals(other.reportViewKey));
		}
		
		@Override
		public int hashCode()
		{
			// Uses the same fields as equals, so equal keys hash alike, and a null field adds 0.
			// For example, set id "a" gives 31 * 97 + reportViewKey.hashCode().
			return 31 * (rptSetId == null ? 0 : rptSetId.hashCode()) + (reportViewKey == null ? 0 : reportViewKey.hashCode());
		}
		
		@Override
		public String toString()
		{
			return new StringBuffer().append("rptSetId: [").append(rptSetId).append("] ").append("reportName: [")
					.append(reportViewKey == null ? "null" : reportViewKey.getRptName()).append("] ").append("viewName: [")
					.append(reportViewKey == null ? "null" : reportViewKey.getViewName()).append("] ").toString();
		}
	}
	
	@Override
	public int getDataSqlType(String rptSetId, String rptName, String resourceName, int resourceType, BLNode qualifiedNameNode, String viewEngineKeyword) throws JRScheduleException
	{
		ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);
		viewCenter = findViewCenterByKeyword(viewCenter, viewEngineKeyword);
		JetUUniverse universe = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(universe, resourceName);
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		
		
		// Only data elements get a resolved SQL type; any other node yields -1.
		if (qualifiedNameNode instanceof DataElementInfo) 
		{
			Scope scope = new Scope(viewCenter.getReportView(), universe, dataSource, query, dataSourceInfo.getBLName());
			DataElementInfo dataElement = (DataElementInfo)qualifiedNameNode;
			int dataSqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(universe, scope, dataElement);
			
			return dataSqlType;
		}
		return -1;
	}
	
	public Hashtable getResouceDefaultProps(String rptSetId, String rptName, String blName, int dataType, String fieldName, String filterKeyword) throws JRScheduleException
	{
		// A null field name returns null before any engine lookup.
		if(fieldName == null)			
		{
			return null;
		}
		
		ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);
		viewCenter = findViewCenterByKeyword(viewCenter, filterKeyword);
		viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine();
		JetUUniverse universe = findUniverse(viewCenter);
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(universe, blName);
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		JetRptReport rptReport = viewCenter.getReportView();
		Scope scope = new Scope(rptReport, universe, dataSourceInfo.getDataSourceName(), dataSourceInfo.getQueryName(), dataSourceInfo.getBLName(), dataType);
		
		Hashtable hsDefaultProps = ObjectLogicFactory.getDataSetLogic().getFieldStyleProps(universe, rptReport, dataSource, query, dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType(), fieldName, true, null, true); 
		// When the display name resolves to no node, the props from getFieldStyleProps are
		// returned without any defaults filled in.
		BLNode qualifiedNameNode = scope.getBLNodeByQualifiedDisplayName(fieldName);
		if (qualifiedNameNode == null)
		{
			return hsDefaultProps;
		}
		
		int dataSqlType = 0;
		
		if (qualifiedNameNode instanceof DataElementInfo)
		{
			dataSqlType = ObjectLogicFactory.getDataSetLogic().getDataSqlType(universe, scope, (DataElementInfo) qualifiedNameNode);
		}
		
		// For measures, format and both alignments are always overwritten, derived from the
		// referenced element and the aggregation function.
		if (qualifiedNameNode instanceof MeasureInfo)
		{
			JetUResourceEntity refDataElement = doGoDown(scope, (DataElementInfo) qualifiedNameNode);
			String format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(refDataElement, ((MeasureInfo) qualifiedNameNode).getAggFunction());
			hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.Format), format);
			hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment), ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(refDataElement, ((MeasureInfo) qualifiedNameNode).getAggFunction()));
			hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.VerticalAlignment), ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(refDataElement, ((MeasureInfo) qualifiedNameNode).getAggFunction()));
		}
		else
		{ // 	for dimension, detail and link
			
			// Defaults are filled only when absent, so values already supplied by
			// getFieldStyleProps are kept.
			if (hsDefaultProps.get(PropertyNames.getDefinitionName(PropertyNames.Format)) == null) {				
				String format = DataTypeUtils.getDefaultFormat(dataSqlType);
				hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.Format), format);
			}
			if (hsDefaultProps.get(PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment)) == null) {
				int hAliment = DataTypeUtils.getDefaultHAlignment(dataSqlType);
				// The alignment code is used as an index into ALIGNMENT_HOR_STR_NAMES, so it must
				// be within that array's bounds. The table stores the string name.
				String hStr = EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[hAliment];
				hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.HorizontalAlignment), hStr);
			}
			if (hsDefaultProps.get(PropertyNames.getDefinitionName(PropertyNames.VerticalAlignment)) == null) {
				int vAliment = DataTypeUtils.getDefaultVAlignment(dataSqlType);
				// Same rule for the vertical alignment names.
				String vStr = EnumerationConstant.ALIGNMENT_VER_STR_NAMES[vAliment];
				hsDefaultProps.put(PropertyNames.getDefinitionName(PropertyNames.VerticalAlignment), vStr);
			}
		}
		
		return hsDefaultProps;
	}
	
	
	/**
	 * A null qualifiedName returns null, but only after the report view and data source are
	 * resolved, so an unknown set or report still fails first.
	 */
	@Override
	public BLNode getRefDataElementWithScope(String rptSetId, String rptName, String blName, int dataResourceType, String qualifiedName, String viewEngineKeyword) throws JRScheduleException
	{
		ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);
		viewCenter = findViewCenterByKeyword(viewCenter, viewEngineKeyword);
		JetRptReport reportView = viewCenter.getReportView();
		JetUUniverse universe = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(universe,blName);
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		if(qualifiedName == null)			
		{
			return null;
		}
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSource, query, dataSourceInfo.getBLName(), dataResourceType);
		// The report view is passed here, unlike getRefDataElementFromUnv.
		return findBLNodeInQuery(reportView,universe,queryInfo,qualifiedName);
	}
	
	/**
	 * just get field instance from field name
	 */ 
	public BLNode getRefDataElementFromUnv(String rptSetId, String rptName, String resourceName, int resourceType, String qualifiedName, String viewEngineKeyword) throws JRScheduleException
	{
		// The null check comes before any lookup, so a null name returns null even for an unknown
		// report set.
		if(qualifiedName == null)			
		{
			return null;
		}
		
		ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);
		viewCenter = findViewCenterByKeyword(viewCenter, viewEngineKeyword);
		JetUUniverse universe = viewCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(universe,resourceName);
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSource, query, dataSourceInfo.getBLName(), resourceType);
		// The report is passed as null, so the lookup uses only the universe and query info.
		BLNode refDataElement = findBLNodeInQuery(null,universe,queryInfo,qualifiedName);
		
		return refDataElement;
	}

	/**
	 * Joins data source, query and business view names into one dotted name.
	 */ 
	private String joinDottedName(String ds, String res, String bis)	{
		// Parts are joined as they are. For example, ("db", "q", "bv") gives "db.q.bv", and a null
		// part appears as the text "null". Dots inside a part are not escaped.
		return ds + "." + res + "." + bis;
	}
	
	/**
	 */ 
	private JUnifiedBusinessView findUsedBusinessView(String rptSetId, IDataSourceInfo dataSourceInfo) throws JRScheduleException
	{
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse universe = rptSetEngine.getUniverse();
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSourceInfo.getDataSourceName(), dataSourceInfo.getQueryName(), dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType());
		JUnifiedBusinessView usedBv = findBusinessView(universe, queryInfo);
		if (usedBv != null)
		{
			// The view is returned only when its display name exactly equals the requested BL
			// name, compared case-sensitively. Otherwise the result is null.
			if (usedBv.getDisplayName().equals(dataSourceInfo.getBLName()))
			{
				return usedBv;
			}
		}
		
		return null;
	}
	
	/**
	 */ 
	public IExpressionInfo[] getAllPreFilterInfo(String rptSetId, String resourceName) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getAllPreFilterInfo()..., rptSetId: " + rptSetId + " blName: " + resourceName);
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JUnifiedBusinessView jetBv = null;
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(jetUniverse,resourceName);
		jetBv = findUsedBusinessView(rptSetId, dataSourceInfo);
		FilterInfo[] filterInfos = jetBv.getPrefilterInfo();
		if(filterInfos == null)
		{
			return null;
		}
		
		// The output has the same length and order as the filter infos.
		IExpressionInfo[] iExpressions = new IExpressionInfo[filterInfos.length];
		IExpressionInfo temp = null;
		FilterInfo filterInfo = null;
		for(int i=0; i<filterInfos.length; i++)
		{
			filterInfo = filterInfos[i];
			temp = new IExpressionInfo(filterInfo.getQualifyDisplayName());
			temp.setDisplayName(filterInfo.getTitle());
			temp.setName(filterInfo.getQualifyDisplayName());
			temp.setDescription(filterInfo.getComment());
			// A filter that fails to parse does not abort the list. Its ConditionException is
			// stored on that entry, and the remaining filters are still converted.
			try {
				temp.setIExp(filterInfo.getFilter());
			} catch (ConditionException e) {
				temp.setException(e);
			}
			
			iExpressions[i] = temp;
		}
		
		return iExpressions;
	}
	
	/**
	 */ 
	public ResourceListInfo getAvailableRscNames(String rptSetId, String resourceName, String fieldName) throws JRScheduleException
	{
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(jetUniverse,resourceName);
		if (dataSourceInfo == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {resourceName}, null);
		}
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSource, query, dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType());
		// The field name must resolve to a DataElementInfo, otherwise the cast throws
		// ClassCastException.
		DataElementInfo field = (DataElementInfo)findBLNodeInQuery(null,jetUniverse,queryInfo,fieldName);  
		ResourceNameInfo ii = createElementResource(jetUniverse, dataSource, query, field, -1);
		// The filtering starts from the full list built by the two-argument overload.
		ResourceListInfo t = getAvailableRscNames(rptSetId, resourceName);
		int type = ii.getSqlType();
		
		// Walk from the end so that removing an item does not shift the indices still to be
		// visited; a forward loop would skip the element after each removal.
		for(int i = t.getMeasures().size() - 1; i >= 0 ; i-- )
		{
			ResourceNameInfo item = (ResourceNameInfo)t.getMeasures().get(i);
			int tp = item.getSqlType();
			if (tp != type)
			{
				t.removeMeasures(item);
			}
		}
				
		for(int i = t.getDimensions().size() - 1; i >= 0 ; i-- )
		{
			ResourceNameInfo item = (ResourceNameInfo)t.getDimensions().get(i);
			int tp = item.getSqlType();
			if (tp != type)
			{
				t.removeDimensions(item);
			}
		}
				
		for(int i = t.getDetailInfos().size() - 1; i >= 0 ; i-- )
		{
			ResourceNameInfo item = (ResourceNameInfo)t.getDetailInfos().get(i);
			int tp = item.getSqlType();
			if (tp != type)
			{
				t.removeDetailInfo(item);
			}
		}
		
		for(int i = t.getParameters().size() - 1; i >= 0 ; i-- )
		{
			ResourceNameInfo item = (ResourceNameInfo)t.getParameters().get(i);
			int tp = item.getSqlType();
			if (tp != type)
			{
				t.removeParameters(item);
			}
		}
		
		return t;
	}
	
	/**
	 */ 
	public ResourceListInfo getAvailableRscNames(String rptSetId, String resourceName) throws JRScheduleException
	{
		ResourceListInfo resourceListInfo = new ResourceListInfo();
		
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(jetUniverse,resourceName);
		JUnifiedBusinessView jetBv = findUsedBusinessView(rptSetId, dataSourceInfo);
		
		if (jetBv == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {resourceName}, null);
		}
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		
		TreeIterater treeIterater = new TreeIterater(jetBv, false);
		
		// A failure to build the access controller is only traced at level 4. The controller then
		// stays null, the whole tree walk is skipped, and the result holds only data source
		// parameters.
		Exception error = null;
		AccessController accessController = null;
		try {
			accessController = findAccessController(rptSetEngine, jetBv);
		} catch (DSException e) {
			error = e;
		}
		if(error != null)
		{
			if (JRLog.isTrace(4))
				JRLog.trace(4, error);
		}

		if (accessController != null)
		{
			Object node = null;
			while ((node = treeIterater.next()) != null) {
				if (!(node instanceof BLNode)) {
					continue;
				}
				BLNode jn = (BLNode) node;
				
				try {
					// A denied node skips its whole branch, so none of its descendants are listed.
					// An InvalidResource is only logged and skips this node alone, and its
					// children are still visited.
					if (!accessController.hasPermission(jn.getQualifyDisplayName(), 1)) {
						treeIterater.skipBranch();
						continue;
					}
				} catch (InvalidResource e) {
					if (JRLog.isError(1)) {
						JRLog.error(1, e.getMessage(), e);
					}
					continue;
				}
				
				// Element type 4 goes to dimensions and 7 to details. Other types add nothing, and
				// a null from createElementResource is dropped.
				if (jn.getElementType() == 4)
				{
					ResourceNameInfo ii = createElementResource(jetUniverse, dataSource, query, (DataElementInfo)jn, 3);
					if(ii != null)
					{
						resourceListInfo.addDimensions(ii);
					}
				}
				else if (jn.getElementType() == 7)
				{
					ResourceNameInfo ii = createElementResource(jetUniverse, dataSource, query, (DataElementInfo)jn, 4);
					if(ii != null)
					{
						resourceListInfo.addDetailInfo(ii);
					}
				}
			}
		}
		
		// Parameters are added whether or not the access controller was built, with no per-item
		// permission check.
		JetUDatabase database = jetUniverse.getDatabase(dataSource);
		if (database != null)
		{
			Vector paras = database.getParameters();
			for (int i=0; i<paras.size(); i++) {
				JetUParameter para = (JetUParameter) paras.elementAt(i);
				ResourceNameInfo paraNameField = createParamResource(para);
				resourceListInfo.addParameters(paraNameField);
			}
		}
		
		addUserNameField(resourceListInfo);
		
		return resourceListInfo;
	}
	
	/**
	 */ 
	public String getBlDisplayName(String rptSetId, String resourceName) throws JRScheduleException
	{
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JUnifiedBusinessView jetBv = null;
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(jetUniverse,resourceName);
		
		jetBv = findUsedBusinessView(rptSetId,dataSourceInfo);
		// Returns null, rather than throwing, when no matching business view exists.
		if (jetBv == null)
		{
			return null;
		}
		
		return jetBv.getDisplayName();
	}
	
	public List getValueList(String rptSetId, String resourceName, String fieldName, boolean isDistinct) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getValueList()..., rptSetId: " + rptSetId + " blName: " + resourceName + " blColumnName: " + fieldName + " isDistinct: " + isDistinct);
		
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		if(jrEngine == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {rptSetId}, null);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		DataElementInfo field = null;
		
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(jetUniverse,resourceName);
		if (dataSourceInfo == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {resourceName}, null);
		}
		String dataSource = dataSourceInfo.getDataSourceName();
		String query = dataSourceInfo.getQueryName();
		QueryInfoImpl queryInfo = new QueryInfoImpl("", dataSource, query, dataSourceInfo.getBLName(), dataSourceInfo.getDataResourceType());
		BLNode node = findBLNodeInQuery(null,jetUniverse,queryInfo,fieldName);
		int type = -1;
		// The name must resolve to a DataElementInfo whose element type is 4 or 7. Anything else,
		// including a name that does not resolve, throws.
		if(node instanceof DataElementInfo)
		{
			field = (DataElementInfo)node;
			type = field.getElementType();
			// only dimensions and details have value lists
			if (type != 4 && type != 7)
			{
				throw new JRSInvalidParameterException(250004, new String[] {fieldName}, null);
			}
		}
		else
		{
			throw new JRSInvalidParameterException(250004, new String[] {fieldName}, null);
		}
		String refMappingName = field.getRefMappingName();
		JetRptReportSet rptReportSet = rptSetEngine.getReportSet();
		// Values are loaded through the engine of the set's current report and its current view,
		// not a report chosen by the caller.
		String reportId = rptReportSet.getCurReportId();
		String viewName = rptReportSet.getReport(reportId).getCurViewName();
		JReportEngine viewRptEngine = rptSetEngine.getReportViewEngine(reportId, viewName);
		
		DataHelper dataHelper = new DataHelper(rptSetEngine);

		QueryInfoImpl valueListQueryInfo;
		// A non-empty resource name gives BL-scoped query info; otherwise only the data source and
		// query are used.
		if (resourceName != null && !resourceName.equals(""))
		{
			valueListQueryInfo = new QueryInfoImpl(null, dataSource, query, resourceName, dataSourceInfo.getDataResourceType());
		}
		else
		{
			valueListQueryInfo = new QueryInfoImpl(null, dataSource, query);
		}
		
		DbBufferDataAdapterRelation resultDataAdapter = dataHelper.getValueListLoader(viewRptEngine, 
																					valueListQueryInfo,
																					refMappingName,
																					isDistinct,
																					Integer.MAX_VALUE);

		resultDataAdapter = loadValueList(resultDataAdapter);
		
		List valueList = null;
		if(resultDataAdapter != null)
		{
			valueList = dataHelper.getValueList(resultDataAdapter, refMappingName);
		}
		
		// An empty list and a missing list both come back as null, so callers need to check for
		// null only.
		return (valueList == null || valueList.isEmpty()) ? null : valueList;
	}
	
	public IExpressionFactory getIExpFactory(String rptSetId, String resourceName) throws JRScheduleException
	{
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		IDataSourceInfo dataSourceInfo = getDataSourceInfo(jetUniverse,resourceName);
		JUnifiedBusinessView jetBv = findUsedBusinessView(rptSetId,dataSourceInfo);
		if (jetBv == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] {resourceName}, null);
		}
		
		return ExpressionFactoryCreator.getIExpressionFactory(jetUniverse, dataSourceInfo.getDataSourceName(), jetBv);
	}
	
	public Vector getReportUsedRCName(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getReportUsedRCName()..., rptSetId: " + rptSetId + " rptName: " + rptName + " engineKeyword: " + engineKeyword);
		
		ReportViewCenter viewCenter = getCurViewCenter(rptSetId, rptName);
		viewCenter = findViewCenterByKeyword(viewCenter, engineKeyword);
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		
		Vector dataSetList = getUsedDataSet(rptSetId, rptName, engineKeyword);
		DataSourceInfo ii;
		JUnifiedBusinessView jetBv;
		Vector result = new Vector();
		Vector datacontainers = null;
		for (int i=0; i< dataSetList.size(); i++)
		{
			DataSet dataSet = viewCenter.getDataSet((String)dataSetList.elementAt(i));
			datacontainers = ObjectLogicFactory.getDataSetLogic().getDataContainers((JetRptDataSet)dataSet);
			boolean isHavingDataContainer = false;
			for (int j = 0; j < datacontainers.size(); j++) {
				IDataContainer dataContainer = (IDataContainer) datacontainers.elementAt(j);
				if (ObjectLogicFactory.getDataContainerLogic().getDataContainerType(dataContainer) == 2) {
					isHavingDataContainer = true;
					break;
				}
			}
			
			// Only data sets that hold at least one container of type 2 are considered.
			if (!isHavingDataContainer) continue;
			
			dataSet.getBlName();
			jetBv = findBusinessView(jetUniverse, dataSet.getQueryInfo());
			String dataSource = dataSet.getDataSourceName();
			String query = dataSet.getQueryName();
			
			if (jetBv != null)
			{
				ii = new DataSourceInfo();
				ii.setDataSourceName(dataSource);
				// The query part is stored as an empty string when the business view has no query.
				ii.setQueryName(jetBv.getQuery() == null ? "" : query);
				ii.setBLName(jetBv.getDisplayName());
				ii.setDataResourceType(2);
				// Entries equal under DataSourceInfo.equals are added only once, keeping
				// first-seen order.
				if(!result.contains(ii))
				{
					result.add(ii);
				}
			}
		}
		
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getReportUsedRCName()..., return: " + result);
		
		// Each entry becomes a dotted "dataSource.query.blName" string, for example "db.q.bv".
		Vector ds = new Vector();
		for (int i=0; i<result.size(); i++)
		{
			IDataSourceInfo info = (IDataSourceInfo)result.get(i);
			ds.add(joinDottedName(info.getDataSourceName(), info.getQueryName(), info.getBLName()));
		}
		
		return ds;
	}
	
	/**
	 */ 
	public List getAllBLNames(String rptSetId, Map mBlName) throws JRScheduleException
	{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignServiceImpl.getAllBLNames()..., rptSetId: " + rptSetId + " mBlName: " + mBlName);
		
		JREngine jrEngine = (JREngine)jrEngines.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetUUniverse jetUniverse = rptSetEngine.getUniverse();
		Vector dbNames = jetUniverse.getAllDatabaseNames();
		JetUDatabase jd;
		Vector<UnifiedBusinessView> jls;
		Vector bss;
		String temp;
		JUnifiedBusinessView bs;
		// The database names are returned whether or not mBlName is given.
		ArrayList list =new ArrayList(dbNames);
		// The map is filled only when it is non-null: database name to a Vector of dotted names.
		// Databases with no business views are left out, and an existing entry for the same name
		// is replaced.
		if(mBlName != null)
		{
			for (int i=0; i< dbNames.size(); i++)
			{
				bss = new Vector();
				String dbName = (String)dbNames.elementAt(i);
				jd = jetUniverse.getDatabase(dbName);
				jls = (Vector)jd.getBvs();
				for (int j=0; j< jls.size(); j++)
				{
					bs = jls.elementAt(j);
					JetUDemandQuery query = (JetUDemandQuery)bs.getQuery();
					// A view without a query gives an empty middle segment, for example "db..bv".
					temp = joinDottedName(dbName, query == null ? "" : query.getResourceName(), bs.getDisplayName());
					bss.add(temp);
				}

				if (bss.size() > 0)
				{
					mBlName.put(dbName, bss);
				}
			}
			
		}
		return list;
	}
	

	/**
	 * Returns null when the component has no data set, when the mapping list source is 3, or when
	 * no business view resolves; throws 250004 when the name is not a data container.
	 */
	public String getRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getRCNameForComp()...,"
				+ " rptSetId: " + rptSetId
				+ " rptName: " + rptName
				+ " compName: " + compName
				+ " engineKeyword: " + engineKeyword);
		}
		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
		rvCenter = findViewCenterByKeyword(rvCenter, engineKeyword);

		JetObject jtobj = rvCenter.getReportView().nameToObject(compName);
		// instanceof is also false for null, so an unknown component name ends in 250004 too.
		if (!(jtobj instanceof IDataContainer)) {
			throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
		}
		DataSet ds = ReportTools.getDataSet((JetRptObject) jtobj);
		if (ds == null || ds.getMappingListSrc() == 3) {
			return null;
		}
		String dsName = ds.getDataSourceName();
		String qrName = ds.getQueryName();
		// Stays null unless a business view is found, and a null here makes the method return
		// null.
		DataSourceInfo dataSourceInfo = null;
		JUnifiedBusinessView ubv = findBusinessView(
			rvCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse(), ds.getQueryInfo());
		if (ubv != null) {
			dataSourceInfo = new DataSourceInfo();
			dataSourceInfo.setDataSourceName(dsName);
			// the business view may have no query
			JetUDemandQuery jtQuery = ubv.getQuery();
			dataSourceInfo.setQueryName((jtQuery == null) ? "" : jtQuery.getResourceName());
			dataSourceInfo.setBLName(ubv.getDisplayName());
			dataSourceInfo.setDataResourceType(2);
		}
		// This traces the intermediate DataSourceInfo, not the string actually returned.
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getRCNameForComp()..., return: " + dataSourceInfo);
		}

		String reVal = null;
		if (dataSourceInfo != null) {
			reVal = joinDottedName(dataSourceInfo.getDataSourceName(), dataSourceInfo.getQueryName(), dataSourceInfo.getBLName());
		}
		return reVal;
	}

	/**
	 * Delegates to getRCNameForComp, so null results and exceptions are the same.
	 */
	public String getUsableRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getUsableRCNameForComp()...,"
				+ " rptSetId: " + rptSetId
				+ " rptName: " + rptName
				+ " compName: " + compName
				+ " engineKeyword: " + engineKeyword);
		}
		String result = getRCNameForComp(rptSetId, rptName, compName, engineKeyword);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getUsableRCNameForComp()..., return: " + result);
		}
		return result;
	}

	/**
	 * Returns one joinDottedName string per distinct DataSourceInfo, in the order the
	 * used data sets are listed.
	 */
	public Vector getRCNameForUsedDataSet(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getRCNameForUsedDataSet()...,"
				+ " rptSetId: " + rptSetId
				+ " rptName: " + rptName
				+ " engineKeyword: " + engineKeyword);
		}
		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
		rvCenter = findViewCenterByKeyword(rvCenter, engineKeyword);

		Vector vec = getUsedDataSet(rptSetId, rptName, engineKeyword);
		JREngine jtengine = (JREngine) jrEngines.get(rptSetId);
		JRptSetEngine rptsetEngine = jtengine.getRptSetEngine();
		JetUUniverse jtUniverse = rptsetEngine.getUniverse();
		Vector result = new Vector();
		for (int i = 0; i < vec.size(); i++) {
			DataSet ds = rvCenter.getDataSet((String) vec.elementAt(i));
			String blName = ds.getBlName();
			JUnifiedBusinessView ubv = findBusinessView(jtUniverse, ds.getQueryInfo());
			String dsName = ds.getDataSourceName();
			String qrName = ds.getQueryName();
			// For any resource type other than 2, the first business view registered for this data
			// source and query replaces the findBusinessView result; if that list is null or empty, the
			// findBusinessView result is kept.
			if (ds.getDataResourceType() != 2) {
				List ds_bvCol = jtUniverse.getUbvByQuery(dsName, qrName);
				if (ds_bvCol != null && ds_bvCol.size() > 0) {
					ubv = (JUnifiedBusinessView) ds_bvCol.get(0);
				}
			}
			if (ubv != null) {
				DataSourceInfo dataSourceInfo = new DataSourceInfo();
				dataSourceInfo.setDataSourceName(dsName);
				JetUDemandQuery jtQuery = ubv.getQuery();
				dataSourceInfo.setQueryName((jtQuery == null) ? "" : jtQuery.getResourceName());
				dataSourceInfo.setBLName(ubv.getDisplayName());
				dataSourceInfo.setDataResourceType(2);
				// Vector.contains compares with DataSourceInfo.equals(Object), so data sets mapped
				// to one view are listed once only when that method treats them as equal.
				if (!result.contains(dataSourceInfo)) {
					result.add(dataSourceInfo);
				}
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getRCNameForUsedDataSet()..., return: " + result);
		}

		// Second pass turns each distinct entry into its name string; result2 has exactly as many
		// elements as result.
		Vector result2 = new Vector();
		for (int i = 0; i < result.size(); i++) {
			IDataSourceInfo usedDatasource = (IDataSourceInfo) result.get(i);
			result2.add(joinDottedName(usedDatasource.getDataSourceName(), usedDatasource.getQueryName(),
				usedDatasource.getBLName()));
		}

		return result2;
	}

	/**
	 * Returns null when the name resolves to no business view; on InvalidResource or DSException
	 * the unconverted view is returned after logging.
	 */
	public JUnifiedBusinessView getBusinessViewFromName(String rptSetId, String rptName, String viewFullName, String engineKeyword)
		throws JRScheduleException {
		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
		rvCenter = findViewCenterByKeyword(rvCenter, engineKeyword);
		JUnifiedBusinessView result;

		JetUUniverse universe = rvCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		IDataSourceInfo dsInfo = getDataSourceInfo(universe, viewFullName);
		result = findBusinessView(universe, new QueryInfoImpl("", dsInfo.getDataSourceName(), dsInfo.getQueryName(), dsInfo
			.getBLName(), dsInfo.getDataResourceType()));

		if (result == null) {
			return result;
		}
		else {
			JRptSetEngine engine = findRptSetEngine(rptSetId);
			try {
				// If the call throws, result keeps the view from findBusinessView, so callers still get a
				// non-null view.
				result = copyPermittedView(result, findAccessController(engine, result), 1);
			}
			catch (InvalidResource e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e.getMessage(), e);
				}
			}
			catch (DSException ds) {
				if (JRLog.isTrace(4)) {
					JRLog.trace(4, ds);
				}
				if (JRLog.isError(1)) {
					JRLog.error(1, ds.getMessage(), ds);
				}

			}

		}

		return result;
	}

	/**
	 * Null when the view engine has no report set engine.
	 */
	private JetUUniverse findUniverse(ReportViewCenter rvCenter) {
		JRptSetEngine rptEngine =
			rvCenter.getReportViewEngine().getRptSetEngine();
		return rptEngine == null ? null : rptEngine.getUniverse();
	}

	@Override
	public JetUUniverse getUniverse(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getUniverse()..., rptSetId: " + rptSetId +
				" rptName: " + rptName +
				" engineKeyword: " + engineKeyword);
		}
		if (rptName == null) { // fall back to the current report of the set
			JetRptReportSet rptSet = getReportSetById(rptSetId);
			if (rptSet == null) {
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "End of DesignServiceImpl.getUniverse(), invalid report set id.");
				}
				throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			}
			rptName = rptSet.getCurReportId();
		}
		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
		rvCenter = findViewCenterByKeyword(rvCenter, engineKeyword);

		JetUUniverse universe = findUniverse(rvCenter);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getUniverse(), return: " + universe);
		}
		return universe;
	}

	/**
	 * Rejects RSD and bursting RSD sets with 250036. Returns status 0 when nothing needs a rerun,
	 * -1 with the exception when the rerun is rejected, otherwise the listener result.
	 */
	public ReportRst changeNLSParam(String rptSetId, NLSApplyParam nlsParam) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.changeNLSParam()..., rptSetId: " + rptSetId + " nlsParam: " + nlsParam);
		}
		JREngine jtEngine = (JREngine) jrEngines.get(rptSetId);
		if (jtEngine == null) {
			JRSInvalidParameterException jrspe = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);

			if (JRLog.isError(2)) {
				JRLog.error(2, 86017, new String[]{ rptSetId}, jrspe);
			}
			throw jrspe;
		}

		JRptSetEngine rptsetEngine = jtEngine.getRptSetEngine();
		if (rptsetEngine.isRsd() || rptsetEngine.isBurstingRsd()) {
			JRScheduleException ex = new JRScheduleException(250036);
			Tools.logTrace(4, ex);
			throw ex;
		}

		JetRptReportSet jtRptSet = rptsetEngine.getReportSet();
		String rptName = jtRptSet.getCurReportId();
		String viewName = jtRptSet.getReport(rptName).getCurViewName();

		ActionHelper actionHelper = new ActionHelper(rptsetEngine);
		HashMap actions = actionHelper.changeNLSParam(nlsParam);

		ReportRst rst = null;

		// No rerun happens here, so no engine listener is attached.
		if (actions == null) { // same record number
			rst = new ReportRst(rptSetId, rptName, viewName, 0, null, this);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "End of DesignServiceImpl.changeNLSParam(), same record number, return: " + rst);
			}
			return rst;
		}
		ScheduleHelper schHelper = new ScheduleHelper(rptsetEngine);
		// Reports made invalid by the change are stopped before subreports are prepared and the
		// report reruns; this call sits outside the try, so its exceptions propagate.
		schHelper.stopInvalidReports(rptName, viewName);
		try {
			schHelper.prepareRunInvalidSubReport(rptName, viewName);
			schHelper.runReport(rptName, viewName, actions);
		}
		catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, e);
			}
			rst = new ReportRst(rptSetId, rptName, viewName, -1, // error result
				e, null);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "End of DesignServiceImpl.changeNLSParam()..., return: " + rst);
			}
			return rst;
		}

		// Reached only after the run has been started.
		rst = createReportRst(rptSetId, rptName, viewName);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.changeNLSParam(), return: " + rst);
		}
		return rst;
	}

	/**
	 * Unlike getUniverse, this reads the view engine directly, without findViewCenterByKeyword
	 * or an engine keyword.
	 */
	public RuntimeColMapPool getRuntimeColMapPool(String rptSetId, String rptName) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getRuntimeColMapPool()..., rptSetId: " + rptSetId + " rptName: " + rptName);
		}
		if (rptName == null) { // fall back to the current report of the set
			JetRptReportSet rptSet = getReportSetById(rptSetId);
			if (rptSet == null) {
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "End of DesignServiceImpl.getLinkMainColNameMap(), invalid report set id.");
				}
				throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			}
			rptName = rptSet.getCurReportId();
		}

		ReportViewCenter rvCenter = getCurViewCenter(rptSetId, rptName);
		JReportEngine viewEngine = rvCenter.getReportViewEngine();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "viewEngine: " + viewEngine);
		}
		RuntimeColMapPool pool = viewEngine.getRuntimeColMapPool();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getRuntimeColMapPool()..., return: " + pool);
		}
		return pool;
	}

	/**
	 * Rejects RSD and bursting RSD sets with 250038; returns null when the change produces no
	 * action to run.
	 */
	public ReportRst changeSpecialPath(String rptSetId, JROAttributes rptSetAttr, JROAttributes catalogAttr)
		throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.changeSpecialPath()..., rptSetId: " + rptSetId
				+ " rptSetAttr: " + rptSetAttr
				+ " catalogAttr: " + catalogAttr);
		}
		JREngine jtEngine = (JREngine) jrEngines.get(rptSetId);
		if (jtEngine == null) {
			JRSInvalidParameterException jrspe = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			Tools.logTrace(4, jrspe);
			throw jrspe;
		}

		JRptSetEngine rptsetEngine = jtEngine.getRptSetEngine();
		if (rptsetEngine.isRsd() || rptsetEngine.isBurstingRsd()) {
			JRScheduleException ex = new JRScheduleException(250038);
			Tools.logTrace(4, ex);
			throw ex;
		}

		ActionHelper actionHelper = new ActionHelper(rptsetEngine);
		// The action is computed while jtEngine still holds the old attributes; the new ones are
		// stored only afterwards, even when no action results.
		ReportSetActionResult actionResult = actionHelper.changeSpecialPath(rptSetAttr, catalogAttr);
		if (rptSetAttr != null) {
			jtEngine.setReportSetAttributes(rptSetAttr);
		}
		if (catalogAttr != null) {
			jtEngine.setUnvAttributes(catalogAttr);
		}

		ReportRst rst = null;
		if (actionResult != null) {
			HashMap actions = new HashMap();
			// A single action under key "0". Unlike changeNLSParam, no subreports are prepared and
			// runReport exceptions are not turned into an error result.
			actions.put(String.valueOf(0), actionResult);
			JetRptReportSet jtRptSet = rptsetEngine.getReportSet();
			String rptName = jtRptSet.getCurReportId();
			String viewName = jtRptSet.getReport(rptName).getCurViewName();
			ScheduleHelper schHelper = new ScheduleHelper(rptsetEngine);
			schHelper.stopInvalidReports(rptName, viewName);
			schHelper.runReport(rptName, viewName, actions);
			rst = createReportRst(rptSetId, rptName, viewName);
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.changeSpecialPath()..., return: " + rst);
		}
		return rst;
	}

	/**
	 * Any JRSInvalidParameterException while resolving the view is reported as 250004 with the
	 * three ids joined by commas, e.g. ids s1, r1 and a null keyword give "s1,r1,null".
	 */
	public Record getLinkToContentRecord(String rptSetId, String rptName, String engineKeyword, ActionWithValueInfo valueInfo)
		throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getLinkToContentRecord()..., rptSetId: " + rptSetId
				+ " rptName: " + rptName
				+ " valueInfo: " + valueInfo);
		}
		String objectName = valueInfo.getObjectName();
		List values = valueInfo.getAvailableValues();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "####log link report values.");
			// A null value list skips the loop.
			for (int i = 0; values != null && i < values.size(); i++) {
				DbValueComparer comparer = (DbValueComparer) values.get(i);
				DbValue value = comparer.getValue();
				JRLog.trace(6, "col: " + comparer.columnName + " value: " + value
					+ (value == null ? "" : " valueHash: " + value.hashCode()));
				// DbChar values also log their raw value, with "##NULL##" marking a null one.
				if (((Object) value) instanceof DbChar) {
					DbChar dbChar = (DbChar) (Object) value;
					JRLog.trace(6, "dbChar.v: " + (dbChar.value == null ? "##NULL##" : dbChar.value));
				}
			}
			JRLog.trace(6, "####end log link report values.");
		}

		ReportViewCenter rvCenter;
		try {
			rvCenter = findViewCenterByKeyword(getCurViewCenter(rptSetId, rptName), engineKeyword);
		}
		catch (JRSInvalidParameterException e) {
			throw new JRSInvalidParameterException(250004, new String[]{rptSetId + "," + rptName + "," + engineKeyword}, null);
		}
		JRptSetEngine rptsetEngine = rvCenter.getReportViewEngine().getRptSetEngine();
		JReportEngine viewEngine = rvCenter.getReportViewEngine();
		JetRptObject rptObj = (JetRptObject) viewEngine.getReport().nameToObject(objectName);
		LinkToContentInfo linkInfo = new LinkToContentInfo(rptObj);
		LinkToContentContext linkContext = new LinkToContentContext(linkInfo, values, rptsetEngine.getParamsBuffer(),
			rptsetEngine.getUniverse());
		QueryInfo targetQueryInfo = linkInfo.getTargetQueryInfo();
		JEngineRawDataQueryEnv queryEnv = new JEngineRawDataQueryEnv(viewEngine, targetQueryInfo);
		LinkToContentValueProvider provider = new LinkToContentValueProvider(rptsetEngine.getDataService(), linkInfo,
			linkContext, queryEnv, rptsetEngine.getEngineEnv());
		// The four checked exceptions are wrapped so callers only ever see JRScheduleException.
		Record result;
		try {
			result = provider.getResult();
		}
		catch (DSException e) {
			throw new JRScheduleException(e);
		}
		catch (ConditionException e) {
			throw new JRScheduleException(e);
		}
		catch (IOException e) {
			throw new JRScheduleException(e);
		}
		catch (InvalidParameterException e) {
			throw new JRScheduleException(e);
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getLinkToContentRecord()..., return: " + result);
		}
		return result;
	}

	/**
	 * Path and full file name are set on the duplicate before createNamingSystem and afterInit run
	 * on it.
	 */
	private JetRptReportSet duplicateReportSet(JetRptReportSet jtRptSet) {
		JetRptReportSet jtRptSetDup = (JetRptReportSet) jtRptSet.deepDupWithName();
		jtRptSetDup.setPath(jtRptSet.getPath());
		jtRptSetDup.setFullFileName(jtRptSet.getFullFileName());
		jtRptSetDup.createNamingSystem();
		jtRptSetDup.afterInit();
		return jtRptSetDup;
	}

	/**
	 * Needs both an engine and stored open parameters for the id; if either is missing, it throws
	 * 250001.
	 */
	public JREngine createJREngine(String rptSetId) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.createJREngine()..., rptSetId: " + rptSetId);
		}
		JREngine oriEngine = (JREngine) jrEngines.get(rptSetId);
		Hashtable openParams = (Hashtable) engineOpenParams.get(rptSetId);
		if (oriEngine == null || openParams == null) {
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, "oriEngine: " + oriEngine + " openParams: " + openParams);
			}
			JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
			throw e;
		}
		// The Hashtable copy constructor gives a shallow copy, so the puts and removes below leave
		// the stored open parameters unchanged.
		Hashtable params = new Hashtable(openParams);

		JRptSetEngine edngine = oriEngine.getRptSetEngine();
		PrincipalAttributes attrs = edngine.getRptSetAttributes();
		JetRptReportSet rptSet = (JetRptReportSet) attrs.getPrincipal();
		JROAttributes rptSetAttrs = attrs.getAttributes();
		JetRptReportSet rpt = duplicateReportSet(rptSet);
		PrincipalAttributes attrs2 = new PrincipalAttributes(rpt);
		attrs2.setDiskPath(rptSetAttrs.getDiskPath());
		attrs2.setServerPath(rptSetAttrs.getServerPath());
		params.put("report_set", attrs2);

		PrincipalAttributes cataLogAttrs = edngine.getCataLogAttributes();
		params.put("catalog", cataLogAttrs);

		NLSApplyParam apParam = edngine.getNLSParam();
		// Hashtable rejects null values, so a missing NLS parameter is removed rather than put.
		if (apParam == null) {
			params.remove("nls_apply_param");
		}
		else {
			params.put("nls_apply_param", apParam);
		}
		clearFiltersAndSorts(rpt, edngine, true, true);

		JREngine result = createEngine(params);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.createJREngine()..., return: " + result);
		}
		return result;
	}

	/**
	 * Throws 250001 for an unknown id; returns null when the engine has no parameter buffer.
	 */
	public Map getParamBuff(String rptSetId) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.getParamBuff()..., rptSetId: " + rptSetId);
		}
		JREngine oriEngine = (JREngine) jrEngines.get(rptSetId);
		if (oriEngine == null) {
			JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
			throw e;
		}
		JRptSetEngine rptSetEngine = oriEngine.getRptSetEngine();
		Hashtable paramsBuffer = rptSetEngine.getParamsBuffer();
		// Shallow copy: callers adding or removing keys do not change the engine's buffer, though
		// the values are shared.
		Hashtable result = paramsBuffer == null ? null : new Hashtable(paramsBuffer);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.getParamBuff()..., return: " + result);
		}
		return result;
	}

	/**
	 * Throws 250001 for an unknown id; the result may be null when no NLS parameter is applied.
	 */
	public NLSApplyParam getNLSApplyParam(String rptSetId) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.getNLSApplyParam()..., rptSetId: " + rptSetId);
		}
		JREngine oriEngine = (JREngine) jrEngines.get(rptSetId);
		if (oriEngine == null) {
			JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
			throw e;
		}
		JRptSetEngine rptSetEngine = oriEngine.getRptSetEngine();
		NLSApplyParam result = rptSetEngine.getNLSParam();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.getNLSApplyParam()..., return: " + result);
		}
		return result;
	}
}
