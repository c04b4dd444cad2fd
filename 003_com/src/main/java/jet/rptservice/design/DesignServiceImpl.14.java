package jet.rptservice.design;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidationException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.report.JetRptObject;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ParameterHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.design.util.GetValueTools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ConstFmlExecInfoProviderFactory;
import jet.rptservice.util.ParameterTools;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;

public class DesignServiceImpl implements DesignService {

	/**
	 * Maps a report set id to its JREngine. Every lookup below casts the value straight to
	 * JREngine, so an id absent from this table fails with a NullPointerException.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();

	/**
	 * Holds the BreakPoint of each parameter prompt, keyed by the scene id as a string. That id is
	 * the same one set on the JRInteractionException returned to the caller.
	 */
	private Hashtable access$302 = new Hashtable();

	// Waits until every listed report view engine has finished running.
	private void deepDupWithName(JRptSetEngine engine, String[] rptNames, Vector[] viewNames) {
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
			// is handed to cvIExpresstion in list order.
			for (int rptIndex = 0; rptIndex < rptNames.length; ++rptIndex) {
				for (int viewIndex = 0; viewIndex < viewNames[rptIndex].size(); ++viewIndex) {
					String viewName = (String) viewNames[rptIndex].elementAt(viewIndex);
					JReportEngine reportViewEngine = engine.getReportViewEngine(rptNames[rptIndex], viewName);
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "wait finished, rptName: " + rptNames[rptIndex] + " viewName: " + viewName);
					}

					this.cvIExpresstion(reportViewEngine);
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
			JREngine jrEngine = (JREngine) this.SYSTEM_FIELD_TYPE.get(setId);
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
		JRptSetEngine rptSetEngine = ((JREngine) this.SYSTEM_FIELD_TYPE.get(rptSetId)).getRptSetEngine();
		String rptName = parameter.getRptName();
		String viewName = parameter.getViewName();
		String engineKeyWord = parameter.getEngineKeyWord();

		ReportViewCenter center;
		try {
			center = this.continueRunForFilterControl(this.contains(rptSetId, rptName), engineKeyWord);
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

		this.delOnTheFlyMeasure("ACTION_CHKVALIDITY", System.currentTimeMillis() - startTime);
		startTime = System.currentTimeMillis();
		Hashtable paramsBuffer = rptSetEngine.getParamsBuffer();
		JetUUniverse universe = rptSetEngine.getUniverse();
		InteractionParameterInfo[] infos = null;

		// If the needed parameters cannot be exported, the failure is only traced. infos stays
		// null, so the action runs as if no parameter were missing.
		try {
			infos = this.exportToXML(rptSetId, op, params);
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

			ArrayList descNames = this.delOnTheFlyFormula(sortedDescs);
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
			int sceneId = this.clearEngine();
			interaction.setSceneId(sceneId);
			// Keeps the original params and op together with the parameter environment. The scene
			// id stored with them is the only way to find this entry again.
			BreakPoint point = new BreakPoint((ReportRst) null, 0, (JReportEngine) null, (DetailReportScene) null, (Object) null,
					(Vector) null, true, params, op);
			point.setRptSetId(rptSetId);
			point.setParameterEnv(env);
			this.access$302.put(String.valueOf(sceneId), point);
			Tools.logTrace(6, "End of DesignService.doAction()  , need input parameter");
			return new ReportRst(rptSetId, parameter.getRptName(), parameter.getViewName(), 5, interaction, (DesignService) null);
		} else {
			// startTime was reset after the validity check, so this figure covers only the
			// parameter check.
			this.delOnTheFlyMeasure("ACTION_CHKPARAMETER", System.currentTimeMillis() - startTime);
			ReportRst rst = this.doActionWithOutParamCheck(op, params);
			Tools.logTrace(6, "End of DesignService.doAction(), return: " + rst);
			return rst;
		}
	}

	/**
	 * Returns the upper-cased names in the same order as descs; an empty array gives an empty
	 * list.
	 */
	private ArrayList delOnTheFlyFormula(ParamDesc[] descs) {
		ArrayList names = new ArrayList();

		for (int index = 0; index < descs.length; ++index) {
			names.add(descs[index].getName().toUpperCase());
		}

		return names;
	}

	/**
	 * Logs one timing step at trace level 4, for example "ACTION_EXECUTE, [ELAPSED]: 120 [ms]".
	 */
	private void delOnTheFlyMeasure(String step, long elapsed) {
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
			JREngine jrEngine = (JREngine) this.SYSTEM_FIELD_TYPE.get(setId);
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
		JRptSetEngine rptSetEngine = ((JREngine) this.SYSTEM_FIELD_TYPE.get(rptSetId)).getRptSetEngine();
		ReportSetCenter reportSetCenter = rptSetEngine.getReportSetCenter();
		ReportRst combinedRst = null;
		switch (op) {
		case 125:
			combinedRst = this.error(rptSetId, params);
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
				baseCenter = this.contains(rptSetId, rptName);
				center = this.continueRunForFilterControl(baseCenter, engineKeyWord);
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
			this.delOnTheFlyMeasure("ACTION_EXECUTE", System.currentTimeMillis() - startTime);
			startTime = System.currentTimeMillis();
			ReportSetActionResult reportSetActionResult = actionRst.getReportSetActionResult();
			if (reportSetActionResult != null) {
				// A null or empty keyword is stored under "0" (see displayName).
				actionResults.put(this.displayName(engineKeyWord), reportSetActionResult);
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

				this.delOnTheFlyMeasure("ACTION_RUNRPTVIEW", System.currentTimeMillis() - startTime);
				startTime = System.currentTimeMillis();
				rst = this.addEngineListener(rptSetId, rptName, viewName);
			} catch (JRSInvalidParameterException e) {
				JRLog.trace(5, e);
				rst = new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
			} catch (Throwable e) {
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, e);
				}

				rst = new ReportRst(parameter.getRptSetId(), rptName, viewName, -1, e, (DesignService) null);
			}

			this.delOnTheFlyMeasure("ACTION_AFTERPROC", System.currentTimeMillis() - startTime);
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
		ReportViewCenter baseCenter = this.contains(rptSetId, rptName);
		ReportViewCenter center = this.continueRunForFilterControl(baseCenter, engineKeyWord);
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
	private String displayName(String engineKeyWord) {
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

		ReportViewCenter baseCenter = this.contains(rptSetId, rptName);
		ReportViewCenter center = this.continueRunForFilterControl(baseCenter, engineKeyWord);
		ReportSetCenter reportSetCenter = center.getReportViewEngine().getReportSetCenter();
		DataSetCenter dataSetCenter = reportSetCenter.getDataSetCenter(dataSetName);
		if (dataSetCenter == null) {
			throw new JRSInvalidParameterException(250009, new String[] { dataSetName }, (Throwable) null);
		} else {
			JetRptDataSet dataSet = dataSetCenter.getDataSet();
			JetUUniverse universe = this.getAllRptDBFields(center);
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
			Vector formulaList = this.equals(dataSet);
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
					information.addDisplayName(this.doActionWithOutParamCheck(universe, dataSet, null,
							(String) dbFieldNames.elementAt(index), fromBl, center, formulaValueList));
				}
			}

			if (formulaNames != null) {
				for (index = 0; index < formulaNames.size(); ++index) {
					information.addDisplayName(this.doActionWithOutParamCheck(universe, dataSet, null,
							(String) formulaNames.elementAt(index), fromBl, center, formulaValueList));
				}
			}

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "End of DesignServiceImpl.getDisplayNameInfomationInDataSet(), return: " + information);
			}

			return information;
		}
	}

}
