package jet.rptservice.design;
import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.util.JRLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.bean.JREngine;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.report.JetRptArea;
import jet.report.JetRptObject;
import jet.report.JetRptParamLink;
import jet.report.JetRptView;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.ActionWithValueInfo;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.impl.PropValueProviderImpl;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.LinkReportContext;
import jet.rptservice.pub.LinkToReportContext;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUUniverse;
import jet.util.DbValueComparer;
import jet.util.EngineErrorListener;
import jet.util.RuntimeInfo;
import jet.util.link.LinkTransmissionToolkit;

public class DesignServiceImpl implements DesignService {
	private final int CHAR_DESC = 2;
	/**
	 * This is the report status meaning opened. openLinkReport sets 0 on the linked report and
	 * view.
	 */
	private static final int HorizontalAlignment = 0;

	/**
	 * Engines keyed by report set id.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();
	private Hashtable VerticalAlignment = new Hashtable();
	private Vector Z = new Vector();

	/**
	 * Break points of link reports waiting for parameters, keyed by the session index as a string.
	 */
	private Hashtable access$302 = new Hashtable();

	private ArrayList add = new ArrayList();

	/**
	 * Opens the bursting .rsd report of an opened report set, using the
	 * providor given in the params.
	 */
	public ReportRst openBurstingRSDReport(Hashtable param) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.openBurstingRSDReport(), params: "
					+ HorizontalAlignment(param));
		RSDBurstingProvidor providor = (RSDBurstingProvidor) param
				.get("bursting_rsd_providor");
		String newRptSetId = (String) param.get("rpt_set_id");

		// an unknown report set id gives no result
		if (newRptSetId == null || !Z.contains(newRptSetId)) {
			if (JRLog.isError(1))
				JRLog.error(1, "invalid report set id: "
						+ newRptSetId);
			return null;
		}
		CHAR_DESC(param);
		JREngine engine = (JREngine) this.SYSTEM_FIELD_TYPE.get(newRptSetId);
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
		if (reportSet.getReport(reportName).getStatus() != HorizontalAlignment) {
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

			ReportRst rstInfo = addEngineListener(newRptSetId, reportName,
					viewName);

			// The names are collected again after addEngineListener, so equalsIgnoreCase sees the
			// reports and views as they are after that call. The snapshot taken before the
			// listener is used only by deepDupWithName.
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
			equalsIgnoreCase(rptSetEngine, priviousReportNames, priviousRptset);

			// The snapshot taken before the listener is used only when the pipeline is neither
			// DHTML nor on-demand.
			if (!rptSetEngine.isDhtmlPipeline()) {
				if (!rptSetEngine.isOnDemandReport()) {
					deepDupWithName(rptSetEngine, reportNames, rptset);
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
	private String _access$402(JREngine engine) {
		// Hashtable.contains tests values, so an engine that is not stored skips the key scan. The
		// scan compares with ==, and if the engine is stored under several ids, the first one the
		// enumeration reaches is returned.
		if (SYSTEM_FIELD_TYPE != null && SYSTEM_FIELD_TYPE.contains(engine)) {
			Enumeration keys = SYSTEM_FIELD_TYPE.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (SYSTEM_FIELD_TYPE.get(key) == engine) {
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
	private void _access$700(String rptSetId, String linkToRptName,
			String linkToViewName, LinkToReportContext contextParam,
			boolean newEngineId) {
		Tools.logTrace(6, "DesignServiceImpl.runReport()...");

		JRptSetEngine rstEngine = ((JREngine) SYSTEM_FIELD_TYPE.get(rptSetId))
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
				String resultKey = displayName(String.valueOf(0));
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
	private String[] _access$800(MasterDetailInfo info) {
		Vector targetCompNames = info.getTargetCompName();
		// The result is null when the info has no target names.
		return targetCompNames == null ? null
				: (String[]) targetCompNames.toArray(new String[targetCompNames.size()]);
	}

	/**
	 * Returns the based area when the area uses the default, else the area.
	 */
	private JetRptArea _access$900(JetRptArea area) {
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
					+ HorizontalAlignment(param));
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
		JREngine reportEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);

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
			reportViewCenter = continueRunForFilterControl(
					contains(rptSetId, rptName), engineKeyword);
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

			// The engine is registered before it is run, because _access$700 looks the engine up
			// by rptSetId in this table.
			SYSTEM_FIELD_TYPE.put(rptSetId, thisReportEngine);

			thisReportEngine.setReportName(linkInfo.getRptSetName());
		} else {
			newEngineId = false;
			linkedReportSet = thisReportEngine.getRptSetEngine().getReportSet();
			// For a shared engine, the id comes from a reverse lookup over SYSTEM_FIELD_TYPE by
			// engine identity.
			rptSetId = _access$402(thisReportEngine);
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
					add(rptSetEngineLinkedRpt, linkToRptName,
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
					int sessionIndex = clearEngine();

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
						pime = _access$302(all, interactPramsCollection, rptSetEngineLinkedRpt,
								rptNames, sortParam, sortGroups);
					} catch (JRScheduleException e) {
						return new ReportRst(rptSetId, linkToRptName,
								linkToViewName, 3, e, null);
					}

					JRInteractionException interactEx = new JRInteractionException(
							1,
							sortGroups.toArray(new ParamDesc[0]), pime);

					interactEx.setSceneId(sessionIndex);

					String[] lackedDataSetNames = addDetailInfo(rptSetEngineLinkedRpt
							.getAllDataSetName());

					Vector vector = new Vector();
					vector.addElement(linkToViewName);

					BreakPoint breakPoint = new BreakPoint(lackedDataSetNames,
							0, new String[] {linkToRptName},
							new Vector[] {vector}, linkToRptName, linkToViewName, null);

					breakPoint.setRptSetId(rptSetId);

					breakPoint.setLinkReportInfo(linkInfo, actionValuesInfo);

					this.access$302.put(String.valueOf(sessionIndex), breakPoint);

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
				add(rptSetEngineLinkedRpt, linkToRptName,
						linkToViewName, contextParam);
			} catch (InvalidParameterException e) {
				return new ReportRst(rptSetId, linkToRptName, linkToViewName,
						3, new JRScheduleException(220014,
								e), null);
			}
		}

		_access$700(rptSetId, linkToRptName, linkToViewName, contextParam,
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
			jrCheckedEx = VerticalAlignment(rptSetId, linkToRptName,
					linkToViewName);
		} else {
			jrCheckedEx = null;
		}

		// Only the linked report and view are passed on.
		equalsIgnoreCase(thisReportEngine.getRptSetEngine(), rptNames, viewVector);
		ReportRst rst_ = new ReportRst(rptSetId, linkToRptName, linkToViewName,
				errorCode, jrCheckedEx, this);
		Tools.logTrace(6, "End of DesignService.openLinkReport(), return: "
				+ rst_);
		return rst_;
	}

}
