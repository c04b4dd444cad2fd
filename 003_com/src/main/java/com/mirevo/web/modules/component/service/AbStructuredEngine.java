/*
 * Serves one open report to its callers by pairing a parameter engine (curPE) with a structure
 * engine (jE) and turning report objects into data models for charts, crosstabs, tables, maps,
 * value lists and multi-value containers. The constructor takes a reference on the WebReport and
 * creates the shared maps. setUserInfo must come next, because locale, time zone, user name and
 * the NLS flag are all read from the user. buildEngineEnv then fills the xmap environment with
 * security, resource store, runtime info and deny-list entries, and initParameterEngine and
 * initJetEngine build the two engines. Each data getter first enters the component's lock from
 * dcCriticals, if one exists, then configures the AdapterInfo from the report object and request
 * properties and calls jE.getData. closeEngine releases the engines and the report and reports the
 * audit task; destroy also clears every map and unregisters cached filter-control queries.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.api.crd.ApplyCubeListener;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.ExternalEventResult;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ValuesDataModelImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.util.AdapterInfoTool;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DCScope;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.ExpressionKit;
import com.mirevo.web.modules.component.service.util.NLSKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.component.service.util.error.Description;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.service.util.ParametersUtil;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.ManagedObject;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import jet.JRException;
import jet.controls.JetObject;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.DatabaseMetadataInfo;
import jet.dataservice.api.FCValLstQuery;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JDenyListProvider;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.CrosstabGridViewerDataModel;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.GMapInfo;
import jet.dataservice.api.adapter.MVContainerDataModel;
import jet.dataservice.api.adapter.MVContainerInfo;
import jet.dataservice.api.adapter.SimpleDCDataModel;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.dataservice.impl.adapter.CrosstabInfoImpl;
import jet.dataservice.impl.adapter.GMapDataModelImpl;
import jet.dataservice.impl.adapter.MVContainerDataModelImpl;
import jet.dataservice.impl.adapter.TableDataModelImpl;
import jet.dataservice.impl.adapter.TableInfoImpl;
import jet.dataservice.impl.adapter.WGroupModelImpl;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptFilterControl;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.gmap.JetRptGMap;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IFilterControlInfoProvider;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.api.ISecurityProvider;
import jet.rptservice.api.IShareInfoProvider;
import jet.rptservice.api.ParamDescShareProvider;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.rptservice.structurengine.api.StructureJetEngineFactory;
import jet.rptservice.util.ReportTools;
import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.api.SecurityContext;
import jet.server.api.exception.ActionEventException;
import jet.server.api.http.HttpUtil;
import jet.server.api.profiling.TaskAuditor;
import jet.server.api.ria.ActionEvent;
import jet.server.intf.ria.ExInteractiveReportTaskService;
import jet.server.intf.ria.InteractiveReportListener;
import jet.server.jrc.JRTaskManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrserver.JRResourceManager;
import jet.server.jrserver.JRRptServer;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.MemberSecurityEntry;
import jet.universe.businesslogic.impl.DataElement;
import jet.util.EngineRuntimeInfo;
import jet.util.NLSResourceBundle;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

/**
 * engine composite a ParameterEngine and a StructureJetEngine
 */
public abstract class AbStructuredEngine extends ManagedObject implements StructuredEngine, EngineEnv, Discardable,
		InteractiveReportListener {
	/**
	 * Count of holders of this engine, changed only through addRef, release and count under this
	 * object's monitor; it never drops below zero.
	 */
	protected int ref;

	/**
	 * Parameter engine built by initParameterEngine and used whenever no form name is given;
	 * closeEngine closes it and sets it to null.
	 */
	protected ParameterEngine curPE;

	/**
	 * Named parameter form engines keyed by form name; setParameter and getParameters route to
	 * them when a non-blank form name is passed.
	 */
	protected Map formMap;

	/**
	 * Report this engine serves; the constructor calls addRef on it, closeEngine calls release,
	 * and destroy calls destroy and clears the field.
	 */
	protected WebReport wrpt;
	
	/**
	 * Engine environment shared by key: plain keys such as "styleGroup", "limitedRecordNum",
	 * "SecurityContext" and "ResourceStore", and prefixed keys such as "QueryInfo.",
	 * "WhereRefName.", "WherePortion.", "RuntimeInfo." and "MetaInfo.". buildEngineEnv also hands
	 * this same map to the query info provider under "xmap".
	 */
	protected Map xmap;
	
	public static final int TASK_FLAG_SUCCESS = 0;
	public static final int TASK_FLAG_FAILURE = 1;
	/**
	 * Id from the server task auditor, set by registerTask; finishTask reports completion or
	 * failure under it.
	 */
	private String auditorTaskID;
	/**
	 * Key in taskAuditorError whose value is the Throwable that finishTask turns into the failure
	 * message.
	 */
	public static final String TASK_EXCEPTION = "exception";
	/**
	 * When non-null, finishTask reports the audit task as failed instead of finished.
	 */
	public Map taskAuditorError = null;
	// reusable buffer for building xmap keys
	protected StringBuilder sbuf = new StringBuilder(128);

	/**
	 * Query info provider created by buildEngineEnv and null before that; copyEngineEnv clones it
	 * into another engine and destroy destroys it.
	 */
	protected RuntimeQueryInfoProviderImpl dsProvider;
	
	/**
	 * File name to IExpression map replaced as a whole by setLinkExp and read by
	 * getLinkExpression.
	 */
	protected Map linkExp;

	/**
	 * Engine-wide lock object exposed through getCritical; the methods here only enter the
	 * per-component locks in dcCriticals.
	 */
	protected Critical critical;
	/**
	 * Component instance name to Critical. Each data getter enters the entry for its component, if
	 * present, and exits it in finally. Nothing here adds entries; callers reach the map through
	 * getDCCriticals.
	 */
	protected Map dcCriticals;

	/**
	 * Structure engine built by initJetEngine; all data, value-list, filter and undo calls go
	 * through it, and closeEngine closes it and sets it to null.
	 */
	protected StructureJetEngine jE;
	
	/**
	 * Current user, set through setUserInfo; encoding, locale, time zone, user name, the NLS flag
	 * and the security provider are all read from it.
	 */
	protected UserInfo user;
	
	/**
	 * Data service found in the constructor by the organisation name of the report owner. It is
	 * passed to both engines, and destroy unregisters cached filter-control queries through it.
	 */
	protected JDataService DS;
	
	/**
	 * External environment wrapping this engine, passed to both engine factories.
	 */
	protected ExternalEnv EXT;
	
	/**
	 * Set through setNLSEngine; when NLS is enabled and this is unset, getNLSParam returns null.
	 */
	private NLSEngineImpl nlsEngine = null;

	private ApplyCubeListener applyCubeListener;

	//Map<DC_name, query_id>
	protected Map cachedFCQry;

	/**
	 * Holds at most ten ActionResults in insertion order; addActionStack drops the oldest when
	 * full.
	 */
	private LinkedList actionStack = new LinkedList();
	/**
	 * Service context singleton, used for the data service, the report server and the opened-sheet
	 * counter that closeEngine decreases.
	 */
	protected ServiceContext ctx;

	/**
	 * Identifiers set by setJRIDs or their own setters; setJRIDs leaves rptId untouched.
	 */
	protected String pId;
	protected String appId;
	protected String productId;
	protected String rptsetId;
	protected String rptId;
	private boolean updateEnv=true;//if the parameter in report or value of filtercontrol is changed  updateEnv =true

	/**
	 * Leaves wrpt and every map unset; getObject returns null while xmap is null, but most other
	 * members need the WebReport constructor.
	 */
	public AbStructuredEngine() {
	}
	
	/**
	 * The engine's own ref count starts at zero and is separate from the reference taken on wrpt
	 * here, which closeEngine gives back with release.
	 */
	public AbStructuredEngine(WebReport wrpt) {
		super();
		ref = 0;
		this.wrpt = wrpt;
		wrpt.addRef();
		
		xmap = new HashMap();

		formMap = new HashMap();
		
		critical = new Critical();

		EXT = new ExternalEnvImpl(this);
		cachedFCQry = new HashMap();
		
		ctx = ServiceContext.getInstance();
		// The data service is chosen by the organisation of the report's owner, not by the later
		// session user.
		DS = ctx.getDataService(wrpt.getReportInfo().getOwner().getOrgName());

		dcCriticals = new HashMap();
	}

	/**
	 * Empty hook here; the map argument is not read.
	 */
	public void init(Map map) throws WRException {

	}

	/**
	 * initParameterEngine
	 *
	 * @param re
	 * @throws WRException
	 */
	public void initParameterEngine(RuntimeEnv... re)
			throws WRException {
		// A null dictionary selects the createParameterEnv overload without a display-name
		// dictionary.
		initParameterEngine(null, re);
	}

	/**
	 * Init ParameterEngine
	 *
	 * @param dic to resolve display name
	 * @param re  RuntimeEnv
	 * @throws WRException
	 */
	public void initParameterEngine(ParamDescShareProvider dic, RuntimeEnv... re)
			throws WRException {
		// On success curPE is replaced by a new ParameterEngineImpl. If any step throws, the
		// method throws before curPE is assigned, so an earlier curPE stays in place.
		ReportSetParameterEnv RPE = null;
		long t = System.currentTimeMillis();
		try {
			RuntimeEnv me = null;
			// Only the first runtime env is used; any further ones are ignored, and with none this
			// engine serves as its own runtime env.
			if (re != null && re.length > 0) {
				// The proxy gets the provider re[0] returns now. If that is null, the proxy keeps
				// asking re[0] on every call.
				me = new RuntimeEnvProxy(re[0]);
				((RuntimeEnvProxy) me).setRuntimeQueryInfoProvider(re[0].getRuntimeQueryInfoProvider());
			} else {
				me = this;
			}
			
			// Needs setUserInfo to have run, because getUserName reads the user ID.
			ResourceStore rws = ResourceKit.getResourceStoreByUser(getUserName());

			if (dic == null)
				RPE = ParameterEnvFactory.createParameterEnv(rws, wrpt.getCatalog(),
						wrpt.getRptSetDirectInfo(), wrpt.getReportInfo().getAllSheetsName(),
						me, DS, wrpt.getCatalogID(), null, EXT);
			else
				RPE = ParameterEnvFactory.createParameterEnv(rws, wrpt.getCatalog(),
						wrpt.getRptSetDirectInfo(), wrpt.getReportInfo().getAllSheetsName(),
						me, DS, wrpt.getCatalogID(), null, EXT, dic);
		} catch (Throwable t1) {
			// JRException and every other Throwable map to two different WRException codes, so
			// callers can tell report-load failures apart.
			if (t1 instanceof JRException)
				throw new WRException(327680, t1);
			throw new WRException(393217, t1);
		} finally {
			// Runs on failure too, so the cost is logged for every attempt.
			long cost = System.currentTimeMillis() - t;
			Logger.logT("ReportSetParameterEnv initialization cost " + cost);
		}

		// Locale, time zone and the NLS flag are captured from the user at this point; later
		// changes to the user need a new parameter engine.
		curPE = new ParameterEngineImpl(RPE, getLocale(), getTimeZone(), isEnableNLS());
	}

	/**
	 * Init JetEngine
	 *
	 * @throws WRException
	 */
	public void initJetEngine() throws WRException {
		// Builds the structure engine for the currently open sheets with this engine as its
		// environment, the shared DS and EXT, and getID as its id, then calls init. Any Exception
		// from either step becomes one WRException code, and the time is logged in every case.
		long t = System.currentTimeMillis();
		String[] sheets = wrpt.getOpenSheets();
		try {
			jE = StructureJetEngineFactory.createStructureJetEngine(wrpt.getRptSetDirectInfo(), wrpt.getCatAttrs(), 
					wrpt.getJetRptSet().getInstName(), sheets, this, DS, wrpt.getCatalogID(), getID(), EXT);
			jE.init();
		} catch (Exception e) {
			throw new WRException(327681, e);
		} finally {
			long cost = System.currentTimeMillis() - t;
			Logger.logT("StructureJetEngine initialization cost " + cost);
		}
	}

	public ExternalEnv getExternalEnv() {
		return EXT;
	}

	/**
	 * get InteractiveExpression by a component name
	 *
	 * @param dcInstName
	 * @return ExtendExpression
	 */
	public IBooleanExpression getBrowseFilter(String dcInstName) {
		// Looks up the browse-filter map of the current sheet and returns the entry for the DC
		// instance; null when the sheet has no map or the DC has no filter.
		String crs = getCurrentReportSheet();
		Map bfMap = jE.getBrowseFilters(crs);
		if (bfMap != null)
			return (IBooleanExpression) bfMap.get(dcInstName);
		return null;
	}

	/**
	 * @param dcInstName the DC instance name
	 * @return JetRptSortContainer instance
	 */
	public JetRptSortContainer getBrowseSort(String dcInstName) {
		// Same lookup as getBrowseFilter but over the sheet's sort containers.
		String crs = getCurrentReportSheet();
		Map bfMap = jE.getBrowseRptSortContainers(crs);
		if (bfMap != null)
			return (JetRptSortContainer) bfMap.get(dcInstName);
		return null;
	}

	/**
	 * This and the next four filter-control accessors return null for every argument at this
	 * level.
	 */
	public List getFilterControlBLQualifyNames(String dcInstName) {
		return null;
	}

	public IExpression getFilterControlExpression(String fcInstName) {
		return null;
	}

	public JDbBufferData getFilterControlValueList(String fcInstName) {
		return null;
	}

	public List getFilterControlCurrValues(String fcInstName) {
		return null;
	}

	public IFilterControlInfoProvider getFilterControlInfoProvider() {
		return null;
	}

	/**
	 * @return Map instance
	 */
	public Map getEngineEnvMap() {
		// Returns xmap itself, not a copy, so entries a caller adds become part of the engine
		// environment.
		return xmap;
	}

	/**
	 * @return Object instance
	 */
	public Object getObject(String key) {
		// Null-safe on xmap, so lookups after destroy return null instead of failing.
		return xmap != null ? xmap.get(key) : null;
	}

	/**
	 * @param key   flag
	 * @param value Object value
	 */
	public void putObject(String key, Object value) {
		// Null values are stored as given; the null checks live in the typed setters below.
		xmap.put(key, value);
	}

	/**
	 * @param key
	 * @param pfe
	 * add form engine
	 */
	public void putParamFormENV(String key, ParameterFormEngine pfe) {
		// A second put under the same key replaces the earlier form engine without closing it.
		formMap.put(key, pfe);
	}

	/**
	 * @param key
	 * @return ParameterFormEngine instance
	 */
	public ParameterFormEngine getParamFormENV(String key) {
		// Returns null when no form engine is registered under the key.
		return (ParameterFormEngine) formMap.get(key);
	}

	public Map getFormMap() {
		return formMap;
	}

	/**
	 * @return ReportInfoImpl instance
	 * @throws WRException
	 */
	public ReportInfoImpl getReportInfo() throws WRException {
		return wrpt.getReportInfo();
	}

	/**
	 * update the ReportInfo, include status information
	 */
	public void updateReportInfo() throws WRException {
		// Does nothing until initJetEngine has run, and again after closeEngine clears jE.
		if (jE != null)
			wrpt.updateReportInfo(this);
	}

	public final void addRef() {
		synchronized (this) {
			ref++;
		}
	}

	/**
	 * Extra releases clamp at zero, so the count never goes negative, for example two releases
	 * after one addRef leave 0.
	 */
	public final void release() {
		synchronized (this) {
			ref--;
			if (ref < 0)
				ref = 0;
		}
	}

	public final int count() {
		synchronized (this) {
			return ref;
		}
	}

	/**
	 * @return current sheet's name
	 */
	public String getCurrentReportSheet() {
		// Returns the literal string "null", not a null reference, once destroy has cleared wrpt.
		return wrpt == null ? "null" : wrpt.getCurrentReportSheet();
	}

	/**
	 * return all opened sheets, include path
	 *
	 * @return String array
	 */
	public String[] getOpenReportSheets() {
		return wrpt.getOpenSheets();
	}

	public int getMemoryVersion() {
		return wrpt.getMemoryVersion();
	}

	/**
	 * Get report output encoding
	 *
	 * @return encoding
	 */
	public String getEncoding() {
		// This and the locale and time-zone getters need setUserInfo first.
		return user.getRptEncoding();
	}

	/**
	 * @return locale
	 */
	public Locale getLocale() {
		return user.getRptLocale();
	}

	/**
	 * @return TimeZone instance
	 */
	public TimeZone getTimeZone() {
		return user.getRptTimeZone();
	}

	/**
	 * No-op; the locale always comes from the user info.
	 */
	public void setLocale(Locale loc) {

	}

	/**
	 * @return user name
	 */
	public String getUserName() {
		// The user name reported to engines is the user ID.
		return user.getUserID();
	}

	public void setUserInfo(UserInfo uf){
		this.user = uf;	
	}
	
	public UserInfo getUserInfo() {
		return user;
	}

	/**
	 * @param comp
	 * @return style name
	 */
	public String getStyleGroup(String comp) {
		// The component argument is ignored; all components share the single "styleGroup" entry in
		// xmap.
		return (String) getObject("styleGroup");
	}

	/**
	 * @param comp
	 * @param style style name
	 */
	public void setStyleGroup(String comp, String style) {
		putObject("styleGroup", style);
	}

	/**
	 * @return NLS parameters model
	 */
	public NLSApplyParam getNLSParam() {
		// With the user's "enableNLS" property false or absent, returns a fresh NLSApplyParam with
		// NLS model 2. Otherwise it asks nlsEngine for the report language and country, and
		// returns null if no NLS engine was set.
		UserInfo ui = getUserInfo();
		// Defaults to Boolean.FALSE so a missing property means NLS is off; the cast result is
		// unboxed by the if.
		Boolean eNLS = (Boolean) (ui.getProperty("enableNLS", Boolean.FALSE));
		if (!eNLS) {
			NLSApplyParam nlsap = new NLSApplyParam();
			nlsap.setNLSModel(2);
			return nlsap;
		}
		String lan = ui.getRptLanguage();
		String cou = ui.getRptCountry();
		if (nlsEngine != null) {
			return nlsEngine.getNLSApplyParam(lan, cou);
		}
		return null;
	}

	/**
	 * Get MSIS Server Resource Bundle
	 *
	 * @param dataMappingName data mapping name
	 * @return "ReportDataMapping" instance
	 */
	public NLSResourceBundle getNLSDataMappingBundle(String dataMappingName) {
		// Returns null when NLS is off; otherwise resolves the bundle by report language, country,
		// catalog and mapping name, which needs nlsEngine to be set.
		UserInfo ui = getUserInfo();
		Boolean eNLS = (Boolean) (ui.getProperty("enableNLS", Boolean.FALSE));
		if (!eNLS) {
			return null;
		}
		String lan = ui.getRptLanguage();
		String cou = ui.getRptCountry();
		return nlsEngine.getNLSDataMappingBundle(lan, cou, wrpt.getCatalog(), dataMappingName);
	}

	/**
	 * @param dcinst  instance which use data mapping under catalog
	 * @param dmpname data mapping name under catalog
	 * @return NLSResourceBundle instance
	 */
	public NLSResourceBundle getCatalogNLSDataMappingBundle(String dcinst, String dmpname) {
		// The DC's query info identifies which catalog owns the mapping; null is returned when NLS
		// is off or the DC has no query info.
		UserInfo ui = getUserInfo();
		Boolean eNLS = (Boolean) (ui.getProperty("enableNLS", Boolean.FALSE));
		if (!eNLS) {
			return null;
		}
		String lan = ui.getRptLanguage();
		String cou = ui.getRptCountry();
		QueryInfo qryInfo = TemplateKit.getDCQueryInfo(dcinst, wrpt.getJetRptSet());
		if (qryInfo == null)
			return null;
		return nlsEngine.getCatalogNLSDataMappingBundle(lan, cou, dmpname, qryInfo, getWebReport().getCatalog());
	}

	/**
	 * @param dcinst  instance which use data mapping under catalog;
	 *                in order to confirm the owner catalog
	 * @param dmpname data mapping name
	 * @return Map(key=language, value=CatalogNLSData/ResourceBundle)
	 */
	public Map getCatalogNLSDataMappingBundleMap(String dcinst, String dmpname) {
		// Same checks as getCatalogNLSDataMappingBundle, but returns the per-language map the NLS
		// engine builds.
		UserInfo ui = getUserInfo();
		Boolean eNLS = (Boolean) (ui.getProperty("enableNLS", Boolean.FALSE));
		if (!eNLS) {
			return null;
		}
		String lan = ui.getRptLanguage();
		String cou = ui.getRptCountry();
		QueryInfo qryInfo = TemplateKit.getDCQueryInfo(dcinst, wrpt.getJetRptSet());
		if (qryInfo == null)
			return null;
		return nlsEngine.getCatalogNLSDataMappingBundleMap(lan, cou, dmpname, qryInfo, getWebReport().getCatalog());
	}

	public IShareInfoProvider getShareInfoProvider() {
		return null;
	}

	/**
	 * @return current temporary path
	 */
	public String getTemporaryPath(){
		// Reads the "tempPath" entry; null until someone stores it.
		return (String)getObject("tempPath");
	}
	
	public EngineListener[] getListeners() {
		return null;
	}

	/**
	 * Get webreport component
	 * @param url
	 * @param instName instance name, if the instance name is null, get main report
	 */
	public WebRptObject getComponent(String url, String instName)
			throws WRException {
		// A null instance name returns the whole report set; otherwise the name is looked up in
		// the report's instance map. A miss throws WRException carrying the name, and the cost is
		// logged only on success.
		long t = System.currentTimeMillis();
		WebRptObject comp = null;
		if (instName == null)
			comp = wrpt.getWebRptSet();
		else
			comp = (WebRptObject) wrpt.getInstanceMap().get(instName);
		if (comp == null)
			throw new WRException(524296, "Can not found component: " + instName);
		logCost(0, t, url, instName);
		return comp;
	}

	/**
	 * @param adapterInfo instance
	 * @return ChartDataModel instance
	 */
	public ChartDataModel getChartData(String url, String compName, AdapterInfo adapterInfo)
			throws WRException {
		// Enters the chart's lock, resolves the chart from the report set and fills the adapter
		// info with chart info built from the formula map, conditional-format controls, DC scope
		// and parameter names. It then fetches the model for the current sheet. The adapter info
		// must be an AdapterInfoImpl.
		long t = System.currentTimeMillis();
		ChartDataModel cdm = null;
		Critical critical= (Critical)dcCriticals.get(compName);
		try{
			// The lock is entered before any lookup and left in finally, so early returns and
			// exceptions also release it.
			if(critical!=null){
				critical.enter();
			}
			JetRptChartPlatform chart = (JetRptChartPlatform) wrpt.getJetRptSet().nameToObject(compName);
			// A missing chart returns null without logging the cost.
			if (chart == null)
				return null;

			Set prNames = null;
			// A parameter engine failure is logged and turned into a null result instead of an
			// exception.
			try {
				prNames = curPE.getAllParamDescs().keySet();
			} catch (WRException e) {
				Logger.logE(e);
				return null;
			}
			DCScope scope = new DCScope(chart, wrpt);
			Map osFilter = wrpt.getFormulaMap();

			Map conditionalFormatControl = TemplateKit.createChartConditionalControlObj(this, compName);

			((AdapterInfoImpl) adapterInfo).setDataContainerInfo(
					AdapterInfoTool.getChartAdapterInfo(chart, osFilter, conditionalFormatControl, scope, prNames));

			long t1 = System.currentTimeMillis();
			Logger.logT("B-0-GetChartData [engine = " + getID() + ", comp = " + compName + "] from engine");
			cdm = (ChartDataModel)jE.getData(getCurrentReportSheet(), compName, adapterInfo);
			long a1 = System.currentTimeMillis() - t1;
			Logger.logT("A-0-GetChartData [engine = " + getID() + ", comp = " + compName + "] from engine cost = " + a1);
		} catch ( JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Exception e) {
			throw new WRException(16711681, e);
		} finally {
			if(critical!=null){
				critical.exit();	
			}
		}
		logCost(0, t, url, compName);
		return cdm;
	}

	/**
	 * @param adapterInfo instance
	 * @return CrosstabDataModel instance
	 */
	public CrosstabDataModel getCrosstabData(String url, String compName, AdapterInfo adapterInfo)
			throws WRException {
		// Builds crosstab adapter info from the formula map and DC scope, then applies a row and
		// column window taken from the request properties before fetching the model.
		long t = System.currentTimeMillis();
		CrosstabDataModel ctdm = null;
		Critical critical= (Critical)dcCriticals.get(compName);
		try {
			if(critical!=null){
				critical.enter();	
			}
			
			Map conditionControlMap = wrpt.getFormulaMap();
			JetRptCTCrossTab crosstab = (JetRptCTCrossTab) wrpt.getJetRptSet().nameToObject(compName);
			DCScope scope = new DCScope(crosstab, wrpt);
			CrosstabInfoImpl jInfo = (CrosstabInfoImpl) AdapterInfoTool.getCrosstabAdapterInfo(crosstab, conditionControlMap, scope);	
			((AdapterInfoImpl) adapterInfo).setDataContainerInfo(jInfo);

			Properties p = adapterInfo.getProperties();
			// Without properties the window starts at 0 and spans Integer.MAX_VALUE-1 (2147483646)
			// cells, in effect the whole grid. colPos=10 and colCnt=5 ask for five columns
			// starting at position 10. A non-numeric value throws NumberFormatException, which the
			// catch below wraps.
			jInfo.setColumnStartPosition(Integer.parseInt(p.getProperty("colPos", "0")));			
			jInfo.setColumnCount(Integer.parseInt(p.getProperty("colCnt", String.valueOf(Integer.MAX_VALUE-1))));
			jInfo.setRowStartPosition(Integer.parseInt(p.getProperty("rowPos", "0")));
			jInfo.setRowCount(Integer.parseInt(p.getProperty("rowCnt", String.valueOf(Integer.MAX_VALUE-1))));
			
			long t1 = System.currentTimeMillis();
			Logger.logT("B-0-GetCrosstabData [engine = " + getID() + ", comp = " + compName + "] from engine");
			ctdm = (CrosstabDataModel)jE.getData(getCurrentReportSheet(), compName, adapterInfo);
			long a1 = System.currentTimeMillis() - t1;
			Logger.logT("A-0-GetCrosstabData [engine = " + getID() + ", comp = " + compName + "] from engine cost " + a1);
		} catch (JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Exception e) {
			throw new WRException(16711681, e);
		} finally {
			if(critical!=null){
				critical.exit();
			}
		}
		logCost(0, t, url, compName);
		return ctdm;
	}
	/**
	 * get crosstabGridViewer data
	 * @param compName
	 * @param adapterInfo
	 * @return
	 * @throws WRException
	 */
	public CrosstabGridViewerDataModel getCTGridViewerData(String url, String compName, AdapterInfo adapterInfo) throws WRException {
		// Passes the caller's adapter info unchanged and logs a warning for each failure before
		// rethrowing it.
		long t = System.currentTimeMillis();
		CrosstabGridViewerDataModel cdm = null;
		Critical critical= (Critical)dcCriticals.get(compName);
		try{
			if(critical!=null){
				critical.enter();
			}
			
			long t1 = System.currentTimeMillis();
			Logger.logT("B-0-GetCTGridViewerData [engine = " + getID() + ", comp = " + compName + "] from engine");
			cdm = (CrosstabGridViewerDataModel)jE.getData(getCurrentReportSheet(), compName, adapterInfo);
			long a1 = System.currentTimeMillis() - t1;
			Logger.logT("A-0-GetCTGridViewerDataengine = " + getID() + ", comp = " + compName + "] from engine cost " + a1);
		} catch ( JRScheduleException ex) {
			WRException wre = new WRException(327682, ex);
			Logger.logW(wre);
			throw wre;
		} catch (Exception e) {
			WRException wre = new WRException(16711681, e);
			Logger.logW(wre);
			throw wre;
		} finally {
			if(critical!=null){
				critical.exit();	
			}
		}
		logCost(0, t, url, compName);
		return cdm;
	}

	/**
	 * @param adapterInfo instance
	 * @return TableDataModel instance
	 * @throws WRException EX
	 */
	public TableDataModel getTableData(String url, String compName, AdapterInfo adapterInfo)
			throws WRException {
		// Builds table adapter info, then sets record and group paging from the request
		// properties, with defaults rowPos 1, rowCnt 20, gPos 0, gCnt 20 and gLevel -1. For
		// group-only tables it can set the lowest header and footer level of one group level. A
		// null engine result becomes an empty TableDataModelImpl.
		long t = System.currentTimeMillis();
		TableDataModel tdmp = null;
		Critical critical= (Critical)dcCriticals.get(compName);
		try {
			if(critical!=null){
				critical.enter();
			}
			JetRptNewTable table = (JetRptNewTable) wrpt.getJetRptSet().nameToObject(compName);

			Map conditionControlMap = wrpt.getFormulaMap();
			Set prNames = null;
			try {
				// Parameter-engine failure is logged and returns null, the one path where this
				// method yields null.
				prNames = curPE.getAllParamDescs().keySet();
			} catch (WRException e) {
				Logger.logE(e);
				return null;
			}

			DCScope scope = new DCScope(table, wrpt);
			((AdapterInfoImpl) adapterInfo).setDataContainerInfo(
					AdapterInfoTool.getTableAdapterInfo(table, conditionControlMap, prNames, scope));

			TableInfoImpl jInfo = (TableInfoImpl) adapterInfo.getDataContainerInfo();
			Properties p = adapterInfo.getProperties();
			// Record positions default to 1 while group positions default to 0, so the two
			// counters use different bases.
			jInfo.setCureRecordPos(Integer.parseInt(p.getProperty("rowPos", "1")));
			jInfo.setRecordCnt(Integer.parseInt(p.getProperty("rowCnt", "20")));
			jInfo.setCurGroupPos(Integer.parseInt(p.getProperty("gPos", "0")));
			jInfo.setGroupCount(Integer.parseInt(p.getProperty("gCnt", "20")));
			int gl = Integer.parseInt(p.getProperty("gLevel", "-1"));
			jInfo.setCurGroupLevel(gl);
			
			// The do/while(false) block runs once; break jumps past the group settings when the
			// table has detail rows or no group level was requested.
			do{
				//if detail, ignore these properties
				if (jInfo.hasDetail() || gl == -1)
					break;
				// Walks the group model from the root through getNext and sets the lowest header
				// level on the first node whose level equals gLevel. For example, gLevel=2 with
				// nodes at levels 1, 2, 3 updates only the second node, and no match leaves every
				// node unchanged.
				String llh = p.getProperty("gLowestHeader");
				if (llh != null) {
					WGroupModelImpl root = (WGroupModelImpl)jInfo.getGroupModel();
					if (gl == root.getGroupLevel())
						root.setGroupLowestLevelInHeader(Integer.parseInt(llh));
					else {
						root = (WGroupModelImpl)root.getNext();
						while (root != null) {
							if (gl == root.getGroupLevel()) {
								root.setGroupLowestLevelInHeader(Integer.parseInt(llh));
								break;
							}
							root = (WGroupModelImpl)root.getNext();
						}
					}
				}
		
				// Same walk, done on its own for the footer level, so a request may set header,
				// footer, both or neither.
				String llf = p.getProperty("gLowestFooter");
				if (llf != null) {
					WGroupModelImpl root = (WGroupModelImpl)jInfo.getGroupModel();
					if (gl == root.getGroupLevel())
						root.setGroupLowestLevelInFooter(Integer.parseInt(llf));
					else {
						root = (WGroupModelImpl)root.getNext();
						while (root != null) {
							if (gl == root.getGroupLevel()) {
								root.setGroupLowestLevelInFooter(Integer.parseInt(llf));
								break;
							}
							root = (WGroupModelImpl)root.getNext();
						}
					}
				}
			}while(false);

			long t1 = System.currentTimeMillis();
			Logger.logT("B-0-GetTableData [engine = " + getID() + ", comp = " + compName + "] from engine");
			tdmp = (TableDataModel) jE.getData(getCurrentReportSheet(), compName, adapterInfo);
			long a1 = System.currentTimeMillis() - t1;
			Logger.logT("A-0-GetTableData [engine = " + getID() + ", comp = " + compName + "] from engine cost " + a1);
		} catch (JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Exception e) {
			throw new WRException(16711681, e);
		} finally {
			if(critical!=null){
				critical.exit();	
			}
		}
		logCost(0, t, url, compName);
		// Callers always get a non-null model here even when the engine returns nothing.
		if (tdmp == null)
			tdmp = new TableDataModelImpl();
		return tdmp;
	}

	/**
	 * @param adapterInfo instance
	 * @return ValuesDataModel instance
	 */
	public ValuesDataModel getColumnValues(String url, String compName, AdapterInfo adapterInfo)
			throws WRException {
		// Serves a column's value list for a data container or filter control. It resolves the
		// column to its mapping name and data source, adds rounding mode and an optional filter
		// expression to the adapter info, and picks the engine call from the required "type"
		// property. A missing "type" makes parseInt fail, and that failure is wrapped as a general
		// WRException.
		long t = System.currentTimeMillis();
		ValuesDataModel vdm = null;
		Critical critical= (Critical)dcCriticals.get(compName);
		try {
			if(critical!=null){
				critical.enter();	
			}
			Properties p = adapterInfo.getProperties();
			int type = Integer.parseInt(p.getProperty("type"));
			
			String csheet = wrpt.getCurrentReportSheet();

			String dataSource = null;
			JetUUniverse catalog = wrpt.getCatalog();
			// Stays -1 and no "DRMode" property is set unless the data source is found in the
			// catalog.
			int round = -1;
			String colName = p.getProperty("column") ;
			String mapName = null;
			// Looked up in the current report only, unlike the chart and table getters, which
			// search the whole report set.
			JetRptObject jro = (JetRptObject)wrpt.getJetRptSet().getCurReport().nameToObject(compName);
			if(jro instanceof IDataContainer){ // If get values for a data container.
				IDataContainer idc = (IDataContainer)jro;
				Scope scope = DataKit.buildBusinessScope(wrpt.getCatalog(), (IDataContainer)jro);

				DataSet dataSet = idc.getBindedDataSet();
				dataSource = dataSet.getDataSourceName();
				BLNode bln = scope.getBLNodeByQualifiedDisplayName(colName);
				if(bln instanceof JetRptFlyFormula){
					int formulaType = ReportTools.getFormulaType(wrpt.getCatalog(), dataSet.getDataSourceName(),((JetRptFlyFormula)bln).getJetUFormula());
					// Formulas of type 103 get an empty value list without querying the engine.
					if(formulaType == 103){
						return new ValuesDataModelImpl();
					}
					mapName = ((JetRptFlyFormula)bln).getMappingName();
				} else if (bln instanceof JetRptFlyMeasure){
					return new ValuesDataModelImpl();
				} else {
					mapName = ((DataElement)bln).getRefMappingName();
				}
			}else if (jro instanceof JetRptFilterControl){ // If get values for a Filter Control.
				List l = ((JetRptFilterControl)jro).getFilterEntries();
				// Only the first field of the first filter entry decides the data source and
				// column; an empty entry list throws and is wrapped below.
				dataSource = ((OnScreenFilter.OSFEntry)l.get(0)).getFieldAt(0).getQueryInfo().getDatasourceName();
				mapName = ((OnScreenFilter.OSFEntry)l.get(0)).getFieldAt(0).getRuntimeColumnName();
			}
			// Rewrites the "column" property to the mapping name; colName still holds the
			// requested display name, which the deny-list checks below compare.
			if(mapName!=null)adapterInfo.getProperties().setProperty("column",mapName);
			
			if (dataSource != null) {
				JetUDatabase ds = catalog.getDatabase(dataSource);
				if (ds != null) {
					round = ds.getDisplayRoundingMode();
					adapterInfo.getProperties().setProperty("DRMode", String.valueOf(round));
				}
			}

			if (Logger.T) {
				StringBuilder sb = new StringBuilder();
				sb.append("WR-Get column value list from component [ ");
				sb.append(compName);
				sb.append("], adapter info [");
				sb.append(adapterInfo.getProperties());
				sb.append("].");
				Logger.logT(sb.toString());
			}

			// An optional "exp" property is parsed and translated into an IExpression that
			// replaces the container info on the adapter info.
			String exp = (String)adapterInfo.getProperty("exp");
			if (exp != null) {
				Expression e = Expression.parse(exp);
				IExpression ie = ExpressionKit.transExpression(e, null, false);
				((AdapterInfoImpl)adapterInfo).setDataContainerInfo(ie);
			}
			
			// BEFORE and AFTER map to engine value-list modes 3 and 4; a column on the container's
			// deny list yields an empty model without an engine call.
			if (type == ColumnValuesDef.BEFORE.intType()) {
				if(getDenyList(compName).contains(colName)){
					return new ValuesDataModelImpl();
				}
				vdm = (ValuesDataModel) jE.getValueList(csheet, compName, 3, adapterInfo);
			} else if (type == ColumnValuesDef.AFTER.intType()) {
				if(getDenyList(compName).contains(colName)){
					return new ValuesDataModelImpl();
				}
				vdm = (ValuesDataModel) jE.getValueList(csheet, compName, 4, adapterInfo);
			} else if (type == ColumnValuesDef.FILTERCTRL.intType()) {
				// Filter-control lists go through the registered-query path with the resolved
				// mapping name.
				vdm = getFilterCtrlValueList(compName, mapName, adapterInfo);
			} else {
				throw new WRException(524297, "Unknow column value type [" + type + "].");
			}
		} catch (JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Exception e) {
			throw new WRException(16711681, e);
		} finally {
			if(critical!=null){
				critical.exit();	
			}
		}
		// A null list becomes an empty model, and on this path the cost is not logged.
		if(vdm==null){
			return new ValuesDataModelImpl();
		}
		logCost(0, t, url, compName);
		return vdm;
	}
		
	@SuppressWarnings("unchecked")
	private ValuesDataModel getFilterCtrlValueList(String filterCtrlObjInstName, String colName, AdapterInfo adapterInfo) {
		long t = System.currentTimeMillis();
		ValuesDataModel vdmp = null;
		String csheet = wrpt.getCurrentReportSheet();
		try{
			List<String> dcInstNames = (List<String>) jE.getRptSetFullInfo().getReportFullInfo(csheet)
					.getDCInstNameWithOSFApplyTo(filterCtrlObjInstName);
			// Each DC lock is entered and left around its own getData call, so at most one DC lock
			// is held at a time here.
			for(String dcInstName : dcInstNames){
				Critical critical= (Critical)dcCriticals.get(dcInstName);
				try{
					if(critical!=null){
						critical.enter();
					}
					// The result is discarded; the call only makes sure the DC's data is prepared
					// before the value list is read.
					jE.getData(csheet, dcInstName,null);
				} catch ( JRScheduleException ex) {
					throw new WRException(327682, ex);
				} catch (Throwable e) {
					throw new WRException(16711681, e);
				} finally {
					if(critical!=null){
						critical.exit();
					}
				}
			}
			Long cost1 = (System.currentTimeMillis() - t);
			Logger.logT("Prepared data costs " + cost1);
			long t2 = System.currentTimeMillis();
			Properties p = adapterInfo.getProperties();
			// Return type defaults to FCValLstQuery.ALLVALUE when the request gives none.
			int returnType = Integer.parseInt(p.getProperty("returnType", Integer.toString(FCValLstQuery.ALLVALUE)));
			boolean reuse = Boolean.parseBoolean(p.getProperty("reuse", "false"));
			Integer qryId = (Integer)cachedFCQry.get(filterCtrlObjInstName);
			// With reuse=true the first call registers and caches an id and later calls reuse it.
			// With reuse=false any cached id is unregistered and a new one is registered on every
			// call.
			if (reuse) {
				if (qryId == null) {//no cached query, register a new one
					qryId = jE.registFilterControlValueList(csheet, filterCtrlObjInstName, colName, false, returnType);
				}//otherwise reuse the cached query id
			} else {
				if (qryId != null) {//not reuse the old fcId.
					jE.unregistFilterControlValueList(qryId);
				}
				qryId = jE.registFilterControlValueList(csheet, filterCtrlObjInstName, colName, false, returnType);
			}
			// The cache always ends up holding the id just used, whether it was new or reused.
			cachedFCQry.put(filterCtrlObjInstName, qryId);
			Long cost2 = (System.currentTimeMillis() - t2);
			Logger.logT("Register filter control costs " + cost2);
			long t3 = System.currentTimeMillis();

			String exp = (String)adapterInfo.getProperty("exp");	
			if (exp != null) {
				Expression e = Expression.parse(exp);
				IExpression ie = ExpressionKit.transExpression(e, null, false);
				((AdapterInfoImpl)adapterInfo).setDataContainerInfo(ie);
			}

			vdmp = (ValuesDataModel) jE.getValueList(qryId.intValue(), adapterInfo);

			Long cost3 = (System.currentTimeMillis() - t3);
			Logger.logT("Get Filter control value list costs " + cost3);
		}catch (JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Exception e) {
			throw new WRException(16711681, e);
		}
		return vdmp;
	}
	
	/**
	 * Builds map info from the formula map and catalog and fetches the model under the map's lock.
	 * A null result becomes a GMapDataModelImpl flagged as null that still carries the map info,
	 * so callers always get the map settings back.
	 */
	public GMapDataModel getGMapDataModel(String url, String instName, AdapterInfo adapterInfo)
			throws WRException {
		long t = System.currentTimeMillis();
		GMapDataModel tdmp = null;
		Critical critical= (Critical)dcCriticals.get(instName);
		try {
			if(critical!=null){
				critical.enter();	
			}
			JetRptGMap jetRptGMap = (JetRptGMap) wrpt.getJetRptSet().nameToObject(instName);

			GMapInfo gMapInfo = AdapterInfoTool.getGMapInfo(jetRptGMap, wrpt.getFormulaMap(), wrpt.getCatalog());
			((AdapterInfoImpl) adapterInfo).setDataContainerInfo(gMapInfo);

			long t1 = System.currentTimeMillis();
			Logger.logT("B-0-GetGMapDataModel [engine = " + getID() + ", comp = " + instName + "] from engine");//record acquiring process length.
			tdmp = (GMapDataModel) jE.getData(getCurrentReportSheet(), instName, adapterInfo);
			long a1 = System.currentTimeMillis() - t1;
			Logger.logT("A-0-GetGMapDataModel [engine = " + getID() + ", comp = " + instName + "] from engine cost " + a1);

			if (tdmp == null)
			{
				tdmp = new GMapDataModelImpl();
				((GMapDataModelImpl)tdmp).setNull(true);
				((GMapDataModelImpl)tdmp).setgMapinfo(gMapInfo);
			}
		} catch ( JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Exception e) {
			throw new WRException(16711681, e);
		} finally {
			if(critical!=null){
				critical.exit();
			}
		}
		logCost(0, t, url, instName);
		return tdmp;
	}
	
	/**
	 * Get simple data component's data model.
	 * @param instName
	 * @param adapterInfo
	 * @return
	 * @throws WRException
	 */
	public SimpleDCDataModel getSimpleDCDataModel(String url, String instName, AdapterInfo adapterInfo)
		throws WRException {

		// Takes no lock and leaves the adapter info as given; the engine result, null included, is
		// returned directly.
		long t = System.currentTimeMillis();

		SimpleDCDataModel dataModel = null;
		try {
			long t1 = System.currentTimeMillis();
			Logger.logT("B-0-GetSimpleDCDataModel [engine = " + getID() + ", comp = " + instName + "] from engine");
			dataModel = (SimpleDCDataModel) jE.getData(getCurrentReportSheet(), instName, adapterInfo);
			long a1 = System.currentTimeMillis() - t1;
			Logger.logT("A-0-GetSimpleDCDataModel [engine = " + getID() + ", comp = " + instName + "] from engine cost " + a1);
		} catch (JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Exception e) {
			throw new WRException(16711681, e);
		}

		logCost(0, t, url, instName);
		return dataModel;
	}
	
	/**
	 * get mv container data
	 * @param url
	 * @param instName
	 * @param adapterInfo
	 * @return
	 * @throws WRException
	 */
	public MVContainerDataModel getMVContainerData(String url, String instName, AdapterInfo adapterInfo)
			throws WRException {
		// Takes no lock. When the container's info has no metadata it returns an empty model
		// without querying the engine or logging the cost, and it wraps any Throwable, not only
		// Exception.
		long t = System.currentTimeMillis();
		MVContainerDataModel dataModel = null;
		JetRptMultiValueContainer mv = null;
		try {
			mv = (JetRptMultiValueContainer) wrpt.getJetRptSet().nameToObject(instName);
			MVContainerInfo info = AdapterInfoTool.getMVContainerInfo(mv, wrpt.getFormulaMap());
			if (info.getMetaData().size() <= 0){
				return new MVContainerDataModelImpl();			
			}
			((AdapterInfoImpl) adapterInfo).setDataContainerInfo(info);

			long t1 = System.currentTimeMillis();
			Logger.logT("B-0-GetMVContainerData [engine = " + getID() + ", comp = " + instName + "] from engine");
			dataModel = (MVContainerDataModel) jE.getData(getCurrentReportSheet(), instName, adapterInfo);
			long a1 = System.currentTimeMillis() - t1;
			Logger.logT("A-0-GetMVContainerData [engine = " + getID() + ", comp = " + instName + "] from engine cost " + a1);
		} catch (JRScheduleException ex) {
			throw new WRException(327682, ex);
		} catch (Throwable e) {
			throw new WRException(16711681, e);
		}
		logCost(0, t, url, instName);
		return dataModel;
	}
	
	/**
	 * Get current values of filter control
	 * @param ctrlObjInstName
	 * @return
	 */
	public List getFilterCtrlValues(String ctrlObjInstName) throws WRException {
		// The lock is looked up by the filter-control name, and any failure, schedule errors
		// included, gets the general code.
		String csheet = wrpt.getCurrentReportSheet();
		Critical critical= (Critical)dcCriticals.get(ctrlObjInstName);
		try{
			if(critical!=null){
				critical.enter();	
			}		
			return jE.getFilterCtrlCurrValues(csheet, ctrlObjInstName);
		}catch (Exception e) {
			throw new WRException(16711681, e);
		}finally{
			if(critical!=null){
				critical.exit();
			}
		}
	}
	
	
	/**
	 * Get component properties
	 *
	 * @return all Properties about this component except "Elements".
	 */
	public Collection getComponentProperties(String url, String componentInstName, Property... property) {
		// Collects the component's properties for the requested Property filters, then adds the
		// available formulae to the same collection using the report's NLS.
		JetRptReportSet reportSet = wrpt.getJetRptSet();
		Collection curProps = ComponentKit.getComponentProperties(wrpt.getCatalog(), reportSet, componentInstName, property);

		ComponentKit.fillAvailableFormulae(wrpt.getReportInfo(), wrpt.getCatalog(), reportSet, componentInstName, curProps, wrpt.getNLS());

		return curProps;
	}

	public JRRptServer getJRRptServer() {
		return ctx.getJRRptServer();
	}
	
	/**
	 * Key is "QueryInfo." plus the identifier, or just "QueryInfo." for null; a null query info is
	 * ignored so any existing entry stays.
	 */
	public void putQueryInfo(String andesIdentifier,IDynamicQueryInfo qi) {
		if (qi == null) return;		
		sbuf.setLength(0);
		sbuf.append("QueryInfo.").append(andesIdentifier==null?"":andesIdentifier);
		putObject(sbuf.toString(), qi);
	}

	/**
	 * @return size by int
	 */
	public int getLimitedRecordNumber() {
		// Stored as a string in xmap: setLimitedRecordNumber(500) stores "500" and this returns
		// 500; with no entry it returns -1.
		String lsize = (String) getObject("limitedRecordNum");
		if (lsize != null)
			return Integer.parseInt(lsize);
		return -1;
	}

	/**
	 * @param size
	 */
	public void setLimitedRecordNumber(int size) {
		putObject("limitedRecordNum", Integer
				.toString(size));
	}
	
	/**
	 * @param componentName  reuse name
	 * @param runtimeName runtime EUP name
	 * @return WhereReportName by string
	 */
	public String getWhereName(String componentName, String runtimeName) {
		// Tries "WhereRefName.<component>.<runtime>" first, then the bare "WhereRefName." key. For
		// example, putWhereName(null, "w") stores "w" under "WhereRefName.", which any miss then
		// returns.
		sbuf.setLength(0);
		sbuf.append("WhereRefName.").append(
				componentName).append(".").append(runtimeName);
		String m1 = (String) getObject(sbuf.toString());
		if(m1 == null) m1 = (String) getObject("WhereRefName.");
		return m1;		
	}

	/**
	 * Add WhereReportName
	 *
	 * @param componentName   reuse name
	 * @param whereReportName whereReportName
	 */
	public void putWhereName(String componentName, String whereReportName) {
		// Key is "WhereRefName." plus the component name, with an empty name for null; null
		// where-names are ignored.
		if (whereReportName == null) return;		
		sbuf.setLength(0);
		sbuf.append("WhereRefName.").append(componentName==null?"":componentName);
		putObject(sbuf.toString(), whereReportName);
	}
	
	/**
	 * @param componentName reuse name
	 * @param runtimeName   MSIS portion instance name, if exists
	 * @return WherePortion flag
	 */
	public String getWherePortion(String componentName, String runtimeName) {
		// Same two-step lookup as getWhereName with the "WherePortion." prefix.
		sbuf.setLength(0);
		sbuf.append("WherePortion.").append(
						componentName).append(".").append(runtimeName);
		String m1 = (String) getObject(sbuf.toString());
		if(m1 == null) m1 = (String) getObject("WherePortion.");
		return m1;		
	}
	
	/**
	 * Add WherePortion flag
	 *
	 * @param componentName reuse name
	 * @param wherePortion  for old version, can get value by key that is reuse name
	 */
	public void putWherePortion(String componentName, String wherePortion) {
		// Null portions are ignored; a null component name stores under the bare "WherePortion."
		// fallback key.
		if (wherePortion == null) return;		
		sbuf.setLength(0);
		sbuf.append("WherePortion.").append(componentName==null?"":componentName);
		putObject(sbuf.toString(), wherePortion);
	}
	
	/**
	 * @param pRuntimeName reuseName.sheetname. or reuseName.srsname. 
	 * @return
	 */
	public RuntimeInfoAgent getRuntimeInfo(String pRuntimeName) {
		// Tries "RuntimeInfo.<name>" first and falls back to "RuntimeInfo.", which buildEngineEnv
		// fills through putRuntimeInfo(null, ...), so every name resolves to the default runtime
		// info unless a specific one was stored.
		sbuf.setLength(0);
		sbuf.append("RuntimeInfo.").append(pRuntimeName);		
		RuntimeInfoAgent ui = (RuntimeInfoAgent) getObject(sbuf.toString());
		if(ui == null) 
			ui = (RuntimeInfoAgent) getObject("RuntimeInfo.");
		return ui;
	}
	
	/**
	 * @param pRuntimeName reuseName.sheetname. or reuseName.srsname. 
	 * @param rtInfo RuntimeInfo
	 */
	public void putRuntimeInfo(String pRuntimeName, RuntimeInfo rtInfo) {	
		// Wraps the RuntimeInfo in an agent with its flag set to false before storing it.
		setRuntimeInfo(pRuntimeName, new RuntimeInfoAgent(rtInfo, false));
	}
	
	public void setRuntimeInfo(String pRuntimeName, RuntimeInfoAgent rtInfo) {
		if (rtInfo == null) return;		
		sbuf.setLength(0);
		sbuf.append("RuntimeInfo").append(".").append(pRuntimeName==null?"":pRuntimeName);
		putObject(sbuf.toString(), rtInfo);		
	}		

	public  IRuntimeQueryInfoProvider getRuntimeQueryInfoProvider() {
		// Null until buildEngineEnv has run.
		return dsProvider;
	}

	/**
	 * @return SecurityContext instance
	 */
	public SecurityContext getSecurityContext() {
		return (SecurityContext) getObject("SecurityContext");
	}

	/**
	 * @param sc  SecurityContext instance
	 */
	public void setSecurityContext(SecurityContext sc) {
		// Null contexts are ignored, so an existing context is never cleared through this setter.
		if (sc == null) return;		
		putObject("SecurityContext", sc);
	}
	
	public SecurityData getSecurityData()
	{
		return (SecurityData) getObject("SecurityData");
	}

	public void setSecurityData(SecurityData securityData)
	{
		if (securityData == null) return;		
		putObject("SecurityData", securityData);
	}
	

	/**
	 * Set DenyListProvider instance which for data set
	 */
	public void setDenyListProvider(JDenyListProvider denyListProvider)
	{
		if (denyListProvider == null) return;		
		putObject("DenyListProvider", denyListProvider);
	}
	
	public JDenyListProvider getDenyListProvider()
	{
		return (JDenyListProvider) getObject("DenyListProvider");
	}

	/**
	 * Get deny list
	 * @param dcName container name
	 * @return Set instance
	 */
	public Set getDenyList(String dcName)
	{
		// Without a deny-list provider, or when the DC uses no data set, returns a fresh empty
		// set. Otherwise it asks the provider by catalog id, data source and business-logic name,
		// passing the member-security entry for the data set's query when a security provider
		// exists.
		JDenyListProvider denyListProvider = (JDenyListProvider) getObject("DenyListProvider");
		if(denyListProvider == null) return new HashSet();
		IDataContainer idc = (IDataContainer)wrpt.getJetRptSet().nameToObject(dcName);
		DataSet dataSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(idc);
		if(dataSet != null){
			ISecurityProvider sp = getSecurityProvider();
			MemberSecurityEntry entry = null;
			if(sp != null){
				entry = sp.getMemberSecurity(dataSet.getQueryInfo());
			}
			return denyListProvider.getDenyList(wrpt.getCatalogID(), dataSet.getDataSourceName(), dataSet.getBlName(), entry);
		}else{
			return new HashSet();
		}
		
	}
	
	/**
	 * put some initialized data into DataEngine runtime environment
	 * @param reportInfo
	 * @param envmap
	 * @throws WRException
	 */
	public void buildEngineEnv(ReportInfoImpl reportInfo, Map envmap) throws WRException {
		// Fills the engine environment before the engines run. It creates the query info provider,
		// resolves the security file and security provider, and stores the security context,
		// security data, resource store, default runtime info and deny-list provider in xmap. It
		// also records the catalog name on the report owner's user info.
		JRRptServer jrsrv = getJRRptServer();
		JRTaskManager jrTaskMgr = (JRTaskManager)jrsrv.getTaskManager();
		JRResourceManager jrResMgr = (JRResourceManager)jrsrv.getResourceManager();
	
		UserInfo userInfo = reportInfo.getOwner();
		String userName = userInfo.getUserID();
		
		String ctlgName = reportInfo.getCatalogName();
		JetUUniverse pUniverse = wrpt.getCatalog();
		StringBuilder buf = new StringBuilder();
		userInfo.setProperty("jrs.catalog", ctlgName);

		Map map = new HashMap();
		// Works on a copy so the caller's map is not changed; xmap itself is added by reference,
		// so the provider sees later xmap changes.
		map.putAll(envmap);
		map.put("ReportInfoImpl", reportInfo);
		map.put("catalog", pUniverse);
		map.put("xmap", xmap);
		dsProvider = new RuntimeQueryInfoProviderImpl(map, false);
		
		String securityFile = (String)envmap.get("jrs.security_file_name");
		String _securityFile = null;
		try {
			// Precedence: "jrs.security_file_name" as given; else the "catalog_security" JSON
			// array, taking the first element whose "catalog_name" equals this catalog; else the
			// "name" field of the "jrd_security_file_name" JSON object. For example,
			// [{"catalog_name":"A","security_file_name":"fileA"}] with catalog "A" gives "fileA",
			// and no match leaves the file null.
			if (securityFile == null) {
				if (envmap.get("catalog_security") != null) {
					if (Logger.T)
						buf.append("[WR-buildEngineEnv] ").append("catalog_security").append("=").append(envmap.get("catalog_security")).append("\n");
					JSONArray ja = new JSONArray((String)envmap.get("catalog_security"));
					for (int i = 0, len = ja.length(); i < len; i++) {
						JSONObject jo = ja.optJSONObject(i);
						if (ctlgName.equals(jo.getString("catalog_name"))) {
							_securityFile = jo.getString("security_file_name");
							break;
						}
					}
				} else if (envmap.get("jrd_security_file_name") != null) {
					if (Logger.T)
						buf.append("[WR-buildEngineEnv] ").append("jrd_security_file_name").append("=").append(envmap.get("jrd_security_file_name")).append("\n");
					JSONObject jo = new JSONObject((String)envmap.get("jrd_security_file_name"));
					_securityFile = jo.getString("name");
				}
			} else {
				_securityFile = securityFile;
			}
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		if (Logger.T) {
			buf.append("[WR-buildEngineEnv] ").append("securityFile").append("=").append(_securityFile).append("\n");
		}

		
		ISecurityProvider sp1 = DataKit.getISecurityProvider(userInfo.getUserID(), ctlgName, _securityFile);
		if(Logger.T) {
			buf.append("[WR-buildEngineEnv] ").append("ISecurityProvider").append("=").append(sp1).append("\n");
		}

		// getSecurityProvider reads this back from the engine's user info under the same
		// "con_provider" key.
		if(sp1 != null)
			userInfo.setProperty("con_provider", sp1);

		String realm = jrResMgr.getRealm();
		String rptName = reportInfo.getReportName();
		int version = reportInfo.getReportVersion();
		// The security context is keyed by the server realm, the owner's user name, report name
		// and report version.
		setSecurityContext(jrTaskMgr.getSecurityContext(realm, userName, rptName, version));
		
		setSecurityData(UserDataToolkit.getSecurityData());
		
		ResourceStore rws = ResourceKit.getResourceStoreByUser(userInfo.getUserID());
		setResourceStore(rws);
		
		// Default runtime info switched to high precision; its export style group comes from the
		// "style" property of "jrd_userinfo" when present, else null.
		RuntimeInfo runTimeInfo = (RuntimeInfo)EngineRuntimeInfo.createDefaultRuntimeInfo();
		runTimeInfo.setHighPrecision(true);
		UserInfo userinfo = (UserInfo)envmap.get("jrd_userinfo");
		if (userinfo != null) {
			String style = (String)userinfo.getProperty("style");    // style of the designer
			runTimeInfo.setExportStyleGroup(style);
		} else {
			runTimeInfo.setExportStyleGroup(null);
		}
		// A null name stores it under the bare "RuntimeInfo." key, the fallback getRuntimeInfo
		// uses for every name.
		putRuntimeInfo(null, runTimeInfo);

		try {
			JDenyListProvider denyProvider = UserDataToolkit.getDenyListProvider(userName, rptName, version);
			setDenyListProvider(denyProvider);
		}catch(DSException e)
		{
			Logger.logE(new WRException(458753, e));
		}
	}
	
	/**
	 * Copies every xmap entry by reference into the target, overwriting equal keys, and gives the
	 * target a clone of this engine's query info provider. buildEngineEnv must have run first so
	 * dsProvider exists. The target is returned for chaining.
	 */
	public AbStructuredEngine copyEngineEnv(AbStructuredEngine impl) {
		Iterator iter = xmap.keySet().iterator();
		
		while(iter.hasNext()) {
			String key = (String)iter.next();
			
			impl.putObject(key, xmap.get(key));
		}

		impl.dsProvider = dsProvider.cloneIt();
		
		return impl;
	}

	/**
	 * @return StructureJetEngine instance
	 */
	public StructureJetEngine getJetEngine() {
		return jE;
	}

	/**
	 * @return status of the next step
	 */
	public boolean canUndo() {
		return jE.canUndo();
	}

	/**
	 * @return status of the before step
	 */
	public boolean canRedo() {
		return jE.canRedo();
	}

	/**
	 * @param times
	 * @return status of the step (times)
	 */
	public boolean canForward(int times) {
		return jE.canForward(times);
	}

	/**
	 * @param times
	 * @return status of the step (times)
	 */
	public boolean canBckward(int times) {
		// Maps to the structure engine's canBack.
		return jE.canBack(times);
	}

	/**
	 * Set parameter values
	 *
	 * @param formName  form name
	 * @param paramName parameter name
	 * @param value     parameters' value
	 * @return affected array
	 */
	public Collection setParameter(String formName, String paramName,
			String[] value) throws WRException {
		// One timestamp is taken and passed along with the values. A blank or null form name
		// targets the report parameter engine, any other name the registered form engine. The
		// collection of affected items is returned as the engine gives it.
		Timestamp cost = new Timestamp(System.currentTimeMillis());
		Collection m = null;
		
		if (formName == null || formName.trim().length() == 0) {
			m = curPE.setParameterValue(paramName, value, cost);
		} else {
			ParameterFormEngine pfe = (ParameterFormEngine) formMap.get(formName);
			m = pfe.setParameterValue(paramName, value, cost);
		}

		return m;
	}

	/**
	 * A blank form name returns the current sheet's parameters, or null when no parameter engine
	 * exists; a named form returns its report-set parameters. NLS display settings from
	 * getNLSParam are applied before returning.
	 */
	public Collection getParameters(String formName) throws WRException {
		Collection colms = null;
		if (formName == null || formName.trim().length() == 0) {
			String csheet = getCurrentReportSheet();
			if (curPE != null)
				colms = curPE.getReportParameters(csheet);
		} else {
			ParameterFormEngine pfe = (ParameterFormEngine) formMap.get(formName);
			colms = pfe.getReportSetParameters();
		}
		NLSKit.applyParameterNLS(colms, getNLSParam());
		return colms;
	}

	/**
	 * Get components expressions which in current sheet, [filters/sorts]
	 *
	 * @param sheet current sheet
	 */
	public Map getComponentExpressions(String sheet) {
		// Gathers the current filter, sort, drill, screen and pre-filter expressions for a sheet
		// under the "comp.*" keys, adding each one only when its source map is not null.
		Map map = new HashMap();

		Map m2 = jE.getBrowseFilters(sheet);
		if (m2 != null) {
			map.put("comp.filters", m2);
		}
		
		Map m3 = jE.getBrowseRptSortContainers(sheet);
		if (m3 != null) {
			map.put("comp.sorts", m3);
		}

		Map drillFilter = getDrillFilters(sheet);
        if(drillFilter != null){
            map.put("comp.drillfilters", drillFilter);
        }

		Map sfilter = getScreenFilterExpressions(sheet);
		if(sfilter != null){
			map.put("comp.screenfilters", sfilter);
		}

		Map bvfilter = getPreFilterExpressions(sheet);
		if(sfilter != null){
			map.put("comp.bvfilters", bvfilter);
		}
		
		return map;
	}

	/**
	 *get drill filter for drill to detail
	 * @param sheetName
	 */

	public Map getDrillFilters(String sheetName){
        // Returns null when the DC names cannot be listed. A DC whose drill info fails is logged
        // and left out, so the map can be partial.
        Collection dcs = null;
        try {
            dcs = DataKit.getAllDataContainerNames(wrpt.getRptSetDirectInfo(), sheetName);
        }   catch (WRException e){
            Logger.logE(e);
            return null;
        }

        Map filters = new HashMap();
        for(Iterator it = dcs.iterator(); it.hasNext();){
            String dcName = (String)it.next();
            try{
                 filters.put(dcName, ReportTools.getDrillFilterInfo(wrpt.getCatalog(), wrpt.getJetRptSet(), sheetName, dcName));
            }catch(Exception ex){
                 Logger.logE(new WRException(327684, ex));
            }
        }
        return filters;
    }
	
	/**
	 *get screen filter info
	 * 
	 * @param sheetName
	 * @return Map
	 */
	private Map getScreenFilterExpressions(String sheetName){
		// For each DC, pairs every on-screen filter with its current values, skipping filters with
		// null values. It translates them with the report's resource map and the user, and keeps
		// the result only when it holds at least one sub-expression.
		Map filters = new HashMap();

		Collection dcs = null;
		try {
			dcs = DataKit.getAllDataContainerNames(wrpt.getRptSetDirectInfo(), sheetName);
		}   catch (WRException e){
			Logger.logE(e);
			return null;
		}

		JNodeImpl.ResourceMap map = wrpt.getReportInfo().getResourceMap();

		for(Iterator it = dcs.iterator(); it.hasNext();){
			String dcName = (String)it.next();
			List osfList = jE.getRptSetFullInfo().getReportFullInfo(sheetName).getOnScreenFilter(dcName);
			Map filterMap = new HashMap();
			int size = (osfList == null) ? 0:osfList.size();
			for(int i = 0; i < size; i++){				
				OnScreenFilter osf = (OnScreenFilter)osfList.get(i);
				String osfName = ((JetObject)osf).getInstName();
				List values = jE.getFilterCtrlCurrValues(sheetName, osfName);				
				if(values!=null)
					filterMap.put(osf, values);
			}
			// Runs even when no filter had values; the size check below then drops the empty
			// result.
			Expression exp = ExpressionKit.transScreenExpression(filterMap, map,user);
			if (exp.getExpressions().size()>0)
				filters.put(dcName, exp);			
		}
		return filters;

	}
		
	/**
	 *get bv filter info
	 * @param sheetName
	 */
	private Map getPreFilterExpressions(String sheetName){

        // For each DC, translates the pre-filter expression of its used data set into an
        // Expression with the data set, catalog, user and container as context. Null results are
        // skipped, and a ConditionException is logged with that DC left out.
        Collection dcs = null;
        try {
            dcs = DataKit.getAllDataContainerNames(wrpt.getRptSetDirectInfo(), sheetName);
        }   catch (WRException e){
            Logger.logE(e);
            return null;
        }

        Map filters = new HashMap();
        DataSet dSet = null;
        IExpression filter = null;
        Map param = null;
		Expression templateNode = null;
        for(Iterator it = dcs.iterator(); it.hasNext();){
            String dcInstName = (String)it.next();
            IDataContainer idc = (IDataContainer)wrpt.getJetRptSet().nameToObject(dcInstName);
            dSet = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(idc);
            try{
	            filter = dSet.getPreIExpression();

				// A new context map per DC, so one container's entries never reach another's
				// translation.
				param = new HashMap();
				param.put("DSET", dSet);
				param.put("CAT", wrpt.getCatalog());
				param.put("USER", user);
				param.put("DC", idc);

				templateNode = ExpressionKit.transIExpression(filter, param);
				if(templateNode != null)
					filters.put(dcInstName, templateNode);
            }catch(ConditionException ex){
                Logger.logE(new WRException(327684, ex));
            }
        }
        return filters;
    }

	
	/**
	 * Add DatabaseMetadataInfo
	 *
	 * @param reuseName          component's reuse name
	 * @param metaInfo			meta infos
	 */
	public void putMetaInfo(String reuseName, DatabaseMetadataInfo metaInfo) {
		// Key is "MetaInfo." plus the reuse name, empty for null; null metadata is ignored.
		if (metaInfo == null) return;
		sbuf.setLength(0);
		sbuf.append("MetaInfo.").append(reuseName==null?"":reuseName);
		putObject(sbuf.toString(), metaInfo);
	}

	/**
	 * return if single thread mode
	 * @return
	 */
	public boolean isSingleThread()
	{
		return ServerEnv.getEngineSingleThread();    	
	}

	/**
	 * Only runs when trace logging is on; the method name comes from two frames up the stack, the
	 * public getter. A typical line is "A-0-structuredEngine.getChartData engine=<id>
	 * subreport=<url> component=<name> cost=<ms>", with s printed in hex.
	 */
	private void logCost(int s, long t, String url, String compName) {
		if (Logger.T) {
			StackTraceElement ste = Tools.getCaller(2);
			StringBuilder sb = new StringBuilder("A-");
			sb.append(Integer.toHexString(s)).append("-").append("structuredEngine");
			sb.append(".").append(ste.getMethodName()).append(" engine=");
			sb.append(getID()).append(" subreport=").append(url);
			sb.append(" component=").append(compName).append(" cost=");
			sb.append(System.currentTimeMillis() - t);
			Logger.logT(sb.toString());
		}
	}

	/**
	 * Forwards every RuntimeEnv call to the wrapped env except the query info provider, which can
	 * be pinned with setRuntimeQueryInfoProvider.
	 */
	private static class RuntimeEnvProxy implements RuntimeEnv {
		private RuntimeEnv re;
		private IRuntimeQueryInfoProvider runtimeProvider;
		
		public RuntimeEnvProxy(RuntimeEnv re) {
			this.re = re;
		}

		public int getLimitedRecordNumber() {
			return re.getLimitedRecordNumber();
		}

		public Locale getLocale() {
			return re.getLocale();
		}

		public NLSApplyParam getNLSParam() {
			return re.getNLSParam();
		}

		public IRuntimeQueryInfoProvider getRuntimeQueryInfoProvider() {
			// A pinned provider wins; when none was pinned, or null was pinned, each call asks the
			// wrapped env again.
			return runtimeProvider != null ? runtimeProvider : re.getRuntimeQueryInfoProvider();
		}

		public void setRuntimeQueryInfoProvider(IRuntimeQueryInfoProvider rp) {
			runtimeProvider = rp;
		}

		public SecurityContext getSecurityContext() {
			return re.getSecurityContext();
		}

		public SecurityData getSecurityData() {
			return re.getSecurityData();
		}

		public String getUserName() {
			return re.getUserName();
		}

		public String getWhereName(String componentName, String runtimeName) {
			return re.getWhereName(componentName, runtimeName);
		}

		public String getWherePortion(String componentName, String runtimeName) {
			return re.getWherePortion(componentName, runtimeName);
		}

		public ISecurityProvider getSecurityProvider(){
			return  re.getSecurityProvider();
		}
	}
	
	/**
	 * close engine resource as jetengine and parameterengine 
	 */
	public void closeEngine() {
		// Closes in order: structure engine, report parameter engine, every form engine, then
		// gives back the opened-sheet count to the service context and releases the report
		// reference, and finally reports the audit task. wrpt stays set here; destroy clears it.
		if (jE != null) {
			jE.close();
			jE = null;
		}
		
		if (curPE != null) {
			curPE.closeEngine();
			curPE = null;
		}

		if (formMap != null) {
			Iterator i = formMap.keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();
				ParameterFormEngine pe = (ParameterFormEngine) formMap.get(key);
				// Removing through the iterator before closing empties the map while iterating
				// without a ConcurrentModificationException.
				i.remove();
				pe.closeEngine();
				pe = null;
			}
		}

		if (wrpt != null) {
			// The sheet count is read before release so the service context counter is lowered by
			// the number this report opened.
			int size = wrpt.getOpenedSheetCount();
			// release resources that JRC request
			ctx.decreaseNumber(size);
			wrpt.release();
		}
		
		if (Logger.T) {
			StringBuilder sb = new StringBuilder("A-*-closeEngine");
			sb.append(" engine=").append(getID());
		 	Logger.logT(sb.toString());
		}
		
		// Runs on every close, so closing twice reports the audit task twice.
		finishTask();
	}
	
	/**
 	 * destroy the engine, release all objects
 	 */
	public void destroy() {
		// closeEngine has to run first because it still needs wrpt, formMap and ctx, which the
		// steps below clear or destroy.
		closeEngine();

		if (wrpt != null) {
			wrpt.destroy();
			wrpt = null;
		}

		if (xmap != null) {
			xmap.clear();
			xmap = null;
		}

		sbuf = null;

		if (dsProvider != null) {
			dsProvider.destroy();
			dsProvider = null;
		}

		curPE = null;
		jE = null;

		if (formMap != null) {
			formMap.clear();
			formMap = null;
		}
		
		if(linkExp!=null){
			linkExp.clear();
			linkExp = null;
		}

		if(nlsEngine != null){
			nlsEngine.destroy();
		}

		//remove cached Filter Control query.
		if(cachedFCQry != null) {
			// Unregistering goes through DS because closeEngine has already set jE to null.
			String dcName;
			Integer qryId;
			for(Iterator it = cachedFCQry.keySet().iterator(); it.hasNext();){
				dcName = (String)it.next();
				qryId = (Integer)cachedFCQry.get(dcName);
				try{
					DS.unregistFCQry(qryId);
				}catch (DSException e){
					// A DSException stops the loop and is thrown as a WRException.
					throw new WRException(458753, e);
				}
			}
			cachedFCQry.clear();
		}
		// Undoes registerInteractiveReportTask by removing this engine as an action listener.
		unRegisterInteractiveReportTask();
		actionStack.clear();
		actionStack = null;		
		if(dcCriticals!=null){
			dcCriticals.clear();
			dcCriticals = null;
		}

		if (Logger.T) {
			StringBuilder sb = new StringBuilder("A-*-destroy");
			sb.append(" engine=").append(getID());
		 	Logger.logT(sb.toString());
		}
	}
	/**
	 * Returns every parameter descriptor without filtering, or null when no parameter engine
	 * exists.
	 */
	public Map getParamBuf(){
		if(curPE==null) return null;
		return curPE.getAllParamDescsNoFilter();
	}
	
	/**
	 * Returns null here for any component and parameters.
	 */
	public ActionResult doAction(ID compId, ID compRefId, ActionParameter ap) {
		return null;
	}

	public JDataService getDataService() {
		return DS;
	}

	public ParameterEngine getParameterEngine() {
		return curPE;
	}

	public WebReport getWebReport() {
		return wrpt;
	}
	
	public IExpression getLinkExpression(String fileName) {
		// Null when no link map has been set or the file name has no entry.
		if(linkExp!=null){
			return (IExpression)linkExp.get(fileName);
		}
		return null;
	}

	public void setLinkExp(Map m1) {
		this.linkExp = m1;
	}

	/**
	 * No-op; NLS parameters are computed from the user each time in getNLSParam.
	 */
	public void setNLSParam(NLSApplyParam nlsParam)
	{
	}

	public void setNLSEngine(NLSEngineImpl nlsEngine){
		this.nlsEngine = nlsEngine;
	}

	public NLSEngineImpl getNLSEngine(){
		return this.nlsEngine;
	}

	/**
	 * Get ApplyCubeListener
	 *
	 * @return will be used by olap
	 */
	public ApplyCubeListener getApplyCubeListener() {
		return applyCubeListener;
	}

	/**
	 * Set ApplyCubeListener instance
	 *
	 * @param applyCubeListener will be used by olap
	 */
	public void setApplyCubeListener(ApplyCubeListener applyCubeListener) {
		this.applyCubeListener = applyCubeListener;
	}

	/**
	 * remove cached Filter Control query.
	 * @param dcInstName
	 */
	public void removeCachedFCQuery(String dcInstName){
		// The key is the name getFilterCtrlValueList cached the query under; a missing key does
		// nothing, and a cached id is unregistered with the structure engine.
		Integer qryId = (Integer)cachedFCQry.remove(dcInstName);
		if (qryId != null) {
			try {
				jE.unregistFilterControlValueList(qryId);
			} catch (JRScheduleException e) {
				throw new WRException(327682, e);
			}
		}
	}
	
	
	public void registerInteractiveReportTask()throws WRException{
		// Adds this engine as action listener on the server's interactive report task service;
		// actionPerformed does nothing at this level.
		JRRptServer server = (JRRptServer)HttpUtil.getHttpRptServer();
        ExInteractiveReportTaskService service  =
                (ExInteractiveReportTaskService)server.getInteractiveReportTaskService();
        try {
			service.addActionListener(this);
		} catch (RptServerException e) {
			throw new WRException(262164,e);
		}
	}
	
	public void unRegisterInteractiveReportTask()throws WRException{
		JRRptServer server = (JRRptServer)HttpUtil.getHttpRptServer();
		ExInteractiveReportTaskService service  =
			(ExInteractiveReportTaskService)server.getInteractiveReportTaskService();
		try {
			service.removeActionListener(this);
		} catch (RptServerException e) {
			throw new WRException(262164,e);
		}
	}
	
	public void actionPerformed(ActionEvent... actionEvents)throws ActionEventException{
		//do nothing
	}
	
	/**
	 * Keeps the last ten results: when ten are held, adding an eleventh first drops the one at
	 * index 0.
	 */
	protected synchronized void addActionStack(ActionResult ar){
		if(actionStack.size()==10)actionStack.remove(0);
		actionStack.add(ar);
	}
	
	/**
	 * Returns the oldest retained result, not the newest, and a new empty ActionResultImpl when
	 * none is held.
	 */
	public synchronized ActionResult getActionStack(){
		if(actionStack.size()>0){
			return (ActionResult)actionStack.get(0);
		}else{
			return new ActionResultImpl();	
		}
	}

	/**
	 * Reads the provider buildEngineEnv stored under "con_provider"; null if none was set.
	 */
	public ISecurityProvider getSecurityProvider(){
		UserInfo userInfo = this.getUserInfo();
		return (ISecurityProvider)userInfo.getProperty("con_provider");
	}
	
	public void setRuntimeExtFilter(String dcInstName,IExpression exp) {
		// Creates the nested "comp.runtimeExtfilters" map in xmap on first use and then stores one
		// expression per DC instance.
		Map mp = (Map)xmap.get("comp.runtimeExtfilters");
		if (mp == null) {
			mp = new HashMap();
			xmap.put("comp.runtimeExtfilters", mp);
		}
		mp.put(dcInstName, exp);		
	}
	
	public Map getRuntimeExtFilter(String dcInstName) {
		// Returns the whole per-DC map whatever DC name is passed, or null if no filter was ever
		// set.
		return (Map)xmap.get("comp.runtimeExtfilters");
	}

	public void setResourceStore(ResourceStore rws) {
		// A null store is ignored so an existing entry is kept.
		if (rws == null) return;
		putObject("ResourceStore", rws);
	}
	
	public ResourceStore getResourceStore() {
		return (ResourceStore) getObject("ResourceStore");
	}

	public ServiceContext getServiceContext() {
		return ctx;
	}

	public void setRptSetId(String rptsetId) {
		this.rptsetId = rptsetId;
	}

	public String getRptSetId() {
		return this.rptsetId;
	}

	public void setRptId(String rptId) {
		this.rptId = rptId;
	}

	public Critical getCritical() {
		return critical;
	}
	
	public void setJRIDs(String pId, String appId, String productId, String rptsetId) {
		this.rptsetId = rptsetId;
		this.pId = pId;
		this.appId = appId;
		this.productId = productId;
	}
	
	public boolean isEnableNLS() {
		UserInfo ui = getUserInfo();
		// Missing "enableNLS" counts as false.
		return (Boolean) (ui.getProperty("enableNLS", Boolean.FALSE));
	}

    /**
     * Locks on StudioEngine.class so it runs one at a time with other code holding that class
     * lock. It reads the "exts" attribute of the named process file and removes its API key when a
     * trigger exists.
     */
    public void unRegisterTrigger(String dynamicET) {
		synchronized(StudioEngine.class){
			ExternalEventResult trigger = (ExternalEventResult) ServiceContext.getInstance().getVFS().getProc()
					.getFile(dynamicET).getAttribute("exts");
			if(trigger!=null){
				trigger.removeAPIKey();
			}
		}
    }

	public void setAuditorTaskID(String auditorTaskID) {
		this.auditorTaskID = auditorTaskID;
	}
	public String getAuditorTaskID() {
		return auditorTaskID;
	}
	/**
	 * record user  operation .
	 */
	public void registerTask(){
		// Opens an audit task: generates and stores a task id, records the current-sheet parameter
		// values as "All" or as a value array, then submits and starts the task at the same moment
		// with task type 6. The report path is attached only for saved reports and the catalog
		// path only when known.
		TaskAuditor auditor = HttpUtil.getHttpRptServer().getTaskAuditor();
		setAuditorTaskID(auditor.generateTaskID());	
		String userName = getUserName();
		long now = System.currentTimeMillis();
		
		ReportInfoImpl reportInfoImpl = this.getWebReport().getReportInfo();
		reportInfoImpl.getCatalogResourceDef();
		String reportPath = null;		

		if (!reportInfoImpl.isNewReport()) {			
			reportPath = reportInfoImpl.getReportsResourceDef().getPath();			 
		}
		// Goes through getParameters(null), so values come from the report parameter engine for
		// the current sheet, with NLS applied.
		Collection parameters = getParameters(null);
		Map parameterValues = new Hashtable();
		if (parameters != null) {
            ReportParameter parms;
			for (Iterator iter = parameters.iterator(); iter.hasNext();) {
				  parms = (ReportParameter) iter.next();
				String name = parms.getName();
				// All-selected parameters are recorded as the single string "All"; parameters with
				// null current values are left out.
				if (parms.isAllSelected()) {
					parameterValues.put(name, "All");
				} else {
					List values = parms.getCurrentValues();
					if (values != null) {
						parameterValues.put(name, values
                    .toArray(new String[values.size()]));
					}
				}
			}
		}
		
		String catalogPath = wrpt.getCatalogRKey().getPath();
		
		
		auditor.taskSubmitted(getAuditorTaskID(), 6, now, userName, ParametersUtil
				.ToValuesString(parameterValues));
		auditor.taskStarted(getAuditorTaskID(), now);
		
		if (reportPath != null)
			auditor.setTaskReport(getAuditorTaskID(), reportPath);
		if (catalogPath != null)
			auditor.setTaskCatalog(getAuditorTaskID(), catalogPath);
		
	}
	/**
	 * With no recorded error, reports the task finished with -1, and only when a task id exists.
	 * With an error map, reports failure with the message of its TASK_EXCEPTION Throwable, or an
	 * empty message when that entry is null.
	 */
	protected void finishTask() {
		TaskAuditor auditor = HttpUtil.getHttpRptServer().getTaskAuditor();
		if (taskAuditorError == null) {
			String taskId = getAuditorTaskID();
			if (taskId != null) {
				auditor.taskFinished(taskId, System
						.currentTimeMillis(), -1);
			}
		} else {
			Throwable throwable = (Throwable)(taskAuditorError.get(TASK_EXCEPTION));
			String msg = throwable==null?"":Description.getMessage(throwable);
			auditor.taskFailed(getAuditorTaskID(), System
					.currentTimeMillis(),msg);	
		}
	}

	public Map getTaskAuditorError() {
		return taskAuditorError;
	}
	public void setTaskAuditorError(Map taskAuditorError) {
		this.taskAuditorError = taskAuditorError;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}
	
	/**
	 * Returns the live lock map; this is how per-component locks are added for the data getters to
	 * use.
	 */
	public Map getDCCriticals() {
		return dcCriticals;
	}

	public boolean isUpdateEnv() {
		return updateEnv;
	}

	/**
	 * Only stored and returned here; no method in this class reads the flag.
	 */
	public void setUpdateEnv(boolean updateEnv) {
		this.updateEnv = updateEnv;
	}
	
}
