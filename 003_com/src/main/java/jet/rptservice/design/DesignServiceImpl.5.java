package jet.rptservice.design;
import com.mirevo.resstore.MemoryStore;
import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.util.JRLog;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.bean.EngineToolkit;
import jet.bean.ExportInfo;
import jet.bean.JREngine;
import jet.bean.ReportInfo;
import jet.bean.XmlParameter;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.RptSetIdGenerator;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.util.RuntimeInfo;

public class DesignServiceImpl implements DesignService {

	/**
	 * Maps each report set id to its JREngine. Most methods here look up an id and use the engine
	 * without a null check, so the id must already be registered.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();
	private Hashtable VerticalAlignment = new Hashtable();
	/**
	 * Holds break points keyed by the scene id as a decimal string. This is the same id that is
	 * set on the interaction exception returned to the caller.
	 */
	private Hashtable access$302 = new Hashtable();

	private final int Format = 3;

	/**
	 * A null reportName or viewName falls back to the report set's current report and that
	 * report's current view.
	 */
	private ReportRst addElement(String rptSetId, String[] dataSetNames, int runType, String[] formulaNames,
			Vector[] formulaValues, String reportName, String viewName, Map properties)
			throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.runReport()..., rptSetId: " + rptSetId + " dataSetName: "
					+ Tools.toString(dataSetNames));
		}

		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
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
			int sceneId = clearEngine();
			JRInteractionException interactionException = interaction.getInteractionException();
			interactionException.setSceneId(sceneId);
			BreakPoint breakPoint = interaction.getBreakPoint();
			breakPoint.setRptSetId(rptSetId);
			access$302.put(String.valueOf(sceneId), breakPoint);
			// Status 4 marks a run paused for interaction. The exception carries the scene id
			// needed to find the stored break point.
			result = new ReportRst(rptSetId, runReportName, runViewName, 4, interactionException, null);
		} else {
			result = addEngineListener(rptSetId, reportName, viewName);
		}
		return result;
	}

	/**
	 * Returns null when the id has no engine. A nonzero engine error code gives a result with that
	 * code, the error, and no service reference. Only a clean run passes this service on to the
	 * result.
	 */
	private ReportRst addEngineListener(String rptSetId, String reportName, String viewName) {
		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (jrEngine == null) {
			return null;
		}

		int errorCode = jrEngine.getEngineErrorCode(reportName);
		Throwable throwRe = null;
		if (errorCode != 0) {
			throwRe = this.VerticalAlignment(rptSetId, reportName, viewName);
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
	private Hashtable addOnTheFlyFormula(Hashtable formulas, String[] formulaName, Vector[] formulaVal) {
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
	 * @param measureName
	 *            String[]
	 */
	private ReportRst addOnTheFlyMeasure(String rptSetId, String[] measureName) {
		// measureName must be non-empty. Every named report is run, but the result describes only
		// the first one, with its current view.
		JREngine jrengine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		jrengine.runReport(Tools.toVector(measureName));
		return new ReportRst(rptSetId, measureName[0], jrengine.getReportSet().getReport(
				measureName[0]).getCurViewName(), 0, null, this);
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

		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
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
			JRLog.trace(6, "DesignService.getParameterInteractiveModeEnv()..., params = " + params);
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

			SYSTEM_FIELD_TYPE.put(rptSetId, jrEngine);

			Format(jrEngine, params);
		} else {
			jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		}

		// Any failure here is logged and swallowed, so null means either an error or a report set
		// without parameters.
		try {
			Vector reportParams = jrEngine.getReportParams();

			if (reportParams != null && !reportParams.isEmpty()) {
				JRptSetEngine jrptSetEngine = jrEngine.getRptSetEngine();

				String[] allReportNames = jrptSetEngine.getReportNames();
				paramEnv = _access$400(reportParams, jrptSetEngine.getParameters(), jrptSetEngine,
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

				SYSTEM_FIELD_TYPE.remove(rptSetId);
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
		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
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
		JREngine jrengine = (JREngine) SYSTEM_FIELD_TYPE.get(rsdId);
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
			addScheduleListeners(params);
		} catch (JRScheduleException re) {
			return new ReportRst(rptSetId, reportId, viewName, -1, re, null);
		}

		JREngine rptSetEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		JetRptReportSet rptSet = rptSetEngine.getReportSet();

		// A missing rpt_name or view_name defaults to the current report and its current view, as
		// in a run.
		if (reportId == null) {
			reportId = rptSet.getCurReportId();
		}
		if (viewName == null) {
			viewName = rptSet.getReport(reportId).getCurViewName();
		}

		_KeyReportView allPosterityComponentByClass = getAllPosterityComponentByClass(rptSetId,
				reportId, viewName);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "reportName: " + reportId + " viewName: " + viewName);
			JRLog.trace(6, "viewKey: " + allPosterityComponentByClass + " hashCode: "
					+ allPosterityComponentByClass.hashCode());
		}

		boolean runtimeChanged = false;
		RuntimeInfoAgent runtimeInfo = null;

		// Locks on the key of this report view, so exports of the same view run one at a time.
		// This keeps one export's runtime-info swap and restore from mixing with another's.
		synchronized (allPosterityComponentByClass) {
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
				isSucceed = rptSetEngine.exportToHtml(btn, addSpecialFiedls(params));
				break;
			case 2:
				isSucceed = rptSetEngine.exportToPDF(btn, afterChangeParamValues(params));
				break;
			case 3:
				isSucceed = rptSetEngine.exportToPS(btn, aggFunc(params));
				break;
			case 5:
				isSucceed = rptSetEngine.exportToText(btn, asList(params));
				break;
			case 7:

				XmlParameter parameter = afterInitParameter(params);

				try {
					isSucceed = rptSetEngine.exportToXML(btn, parameter);
				} catch (ClassNotFoundException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
				}
				break;

			case 6:
				isSucceed = rptSetEngine.exportToXls(btn, afterInit(params));
				break;
			case 4:
				isSucceed = rptSetEngine.exportToRtf(btn, append(params));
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

	private void addJoinName(ReportViewCenter curReportViewCenter) {
		// For a sub-report view, the work restarts from the main view's center, so the main view
		// and all its sub-reports are always cleared together.
		if (curReportViewCenter.getReportViewEngine() instanceof JSubReportEngine) {
			addJoinName(((JSubRptSetEngine) (Object) curReportViewCenter.getReportViewEngine()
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

}
