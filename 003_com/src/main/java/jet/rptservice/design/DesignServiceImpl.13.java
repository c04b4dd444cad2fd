package jet.rptservice.design;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.security.api.exception.NoPermissionException;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.exception.InvalidParameterException;
import jet.ireport.IDataContainer;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.ActionResultInfo;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.impl.RSCQueryInfo;
import jet.rptservice.security.AccessController;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DetailInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.UnifiedBusinessView;

/**
 * SYSTEM_FIELD_TYPE maps a report set id to its JREngine. Public methods that look up an id
 * missing from it throw 250001.
 */
public class DesignServiceImpl implements DesignService {
    private final int ALIGNMENT_HOR_STR_NAMES = 0;
    private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();

    public ReportRst refresh(String rptSetId) throws JRScheduleException {
    	if (JRLog.isTrace(6))
    		JRLog.trace(6, "DesignServiceImpl.refresh()..., rptSetId: "+rptSetId);
        JREngine reportEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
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
        ReportRst rst = addEngineListener(rptSetId, rptName, viewName);
        if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignServiceImpl.refresh(), return: "
							+ rst);
        return rst;
    }
    
    private void createLinkedReportEngine(Map detailEngines,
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

		ReportViewCenter viewCenter = contains(rptSetId, rptName);
		viewCenter = continueRunForFilterControl(viewCenter, engineKeyword);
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
		bv = canUndo(universe, dataSet.getQueryInfo());

		// 220036 carries the data set name, data source name and query name, in that order.
		if (bv == null) {
			throw new JRScheduleException(220036, new String[] { dsName, dsCat, dsCod }, null);
		}

		JRptSetEngine rse = ALIGNMENT_HOR_STR_NAMES(rptSetId);
		try {
			AccessController ac = formulainfo(rse, bv);
			// access$402 is the level passed to every hasPermission check during the walk.
			bv = createNamingSystem(bv, ac, access$402);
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

	private JUnifiedBusinessView access$400 = null;
	private static final int access$402 = 1;
	private static final int access$700 = 2;
	private static final int access$800 = 3;
	private static final int access$900 = 4;

	/**
	 * Copies the business view and removes the children that the access
	 * controller does not permit.
	 */
	private JUnifiedBusinessView createNamingSystem(JUnifiedBusinessView namingSystem,
			AccessController securedContext, int level) throws InvalidResource {
		// Removals are made on the object returned by copy(), not on the view passed in.
		// access$400 must point at this copy so that createProvider treats it as the root.
		namingSystem = namingSystem.copy();
		access$400 = namingSystem;
		// Failures inside the walk are logged and retried by createParameterInteractiveModeEnv, so
		// no NoPermissionException reaches the caller.
		createParameterInteractiveModeEnv(namingSystem, securedContext, level);
		return namingSystem;
	}

	private void createParameterInteractiveModeEnv(CategoryInfo provider,
			AccessController securedContext, int level) {
		try {
			createProvider(provider, securedContext, level);
		} catch (InvalidResource ire) {
			if (JRLog.isError(1))
				JRLog.error(1, ire.getMessage(), ire);
			// Restarts the walk from the same provider after a denied child was removed and
			// NoPermissionException was raised. Each pass removes at most one denied child, so the
			// walk repeats until a pass finds nothing to remove.
			createParameterInteractiveModeEnv(provider, securedContext, level);
		} catch (NoPermissionException e) {
			createParameterInteractiveModeEnv(provider, securedContext, level);
		}
	}

	private void createProvider(CategoryInfo provider,
			AccessController securedContext, int level) throws InvalidResource,
			NoPermissionException {
		// The root is recognised by identity with access$400, which createNamingSystem sets to the
		// copy. Only the root skips the permission check, so access$400 must be set before the
		// walk starts.
		if (provider != access$400) {
			String displayName = provider.getQualifyDisplayName(); // security id
			boolean permission = securedContext.hasPermission(displayName, level);
			if (permission) {
				createReportSet(provider, securedContext, level);

			} else {
				// A denied category is removed from its parent before the throw, so the restarted
				// walk no longer meets it.
				provider.getBLParent().removeChildByDisplayName(
						provider.getQualifyDisplayName());
				throw new NoPermissionException("permission: visible");
			}
		} else
			// root provider.
			createReportSet(provider, securedContext, level);
	}

	/**
	 * Details, then dimensions, then measures are checked before any child category is entered.
	 * The first denied entry is removed and ends the pass by throwing.
	 */
	private void createReportSet(CategoryInfo provider, AccessController securedContext,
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
			createProvider(chidrenProvider[i], securedContext, level);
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
		ReportViewCenter viewCenter = contains(rptSetId, rptName);
		viewCenter = continueRunForFilterControl(viewCenter, engineKeyword);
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
        
        JREngine reportEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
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
        ReportViewCenter rptViewCenter = contains(rptSetId, rptName);
        ReportViewCenter viewCenter = continueRunForFilterControl(rptViewCenter, engineKeyword);
        JetRptReport oriReportView = viewCenter.getOriReportView();
        
        // Check data structure compatible, get the DataContainer.
        IDataContainer dataContainer = current((JetRptObject)oriReportView.nameToObject(compName));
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
					IDataContainer viewContainer = current((JetRptObject) reportView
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
        delOnTheFlyMeasure("ACTION_EXECUTE", System.currentTimeMillis() - other);
         
        // other is reset after each measurement, so each named timing covers one phase:
        // ACTION_RUNRPTVIEW is the report run and ACTION_AFTERPROC is listener attachment.
        other = System.currentTimeMillis();
        
        // An empty map is passed to runReport when the action produced no report set result.
        // Otherwise the result is keyed by displayName(engineKeyword).
        HashMap scenseResults = new HashMap();
        ReportSetActionResult rsr = rst.getReportSetActionResult();
        if (rsr != null)
            scenseResults.put(displayName(engineKeyword), rsr);
        
        ScheduleHelper.notifyDetailEngineRemoved(viewCenter.getReportViewEngine(), 
                lastScene);
        lastScene = null;
        ScheduleHelper scheduleHelper = new ScheduleHelper(rptSetEngine);
        ReportRst reportRst = null;
        try  {
            scheduleHelper.runReport(rptName, viewName, scenseResults);
            
            delOnTheFlyMeasure("ACTION_RUNRPTVIEW", System.currentTimeMillis() - other);
            other = System.currentTimeMillis();
            
            reportRst = addEngineListener(rptSetId, rptName, viewName);
        } catch (JRSInvalidParameterException ex) {
            JRLog.trace(5, ex);
            
            reportRst = new ReportRst(actionParam.getRptSetId(), rptName, viewName,
                    -1, ex, null);
        } catch (Throwable ex) {
            if (JRLog.isTrace(5)) JRLog.trace(5, ex );
             
            reportRst = new ReportRst(actionParam.getRptSetId(), rptName, viewName,
                    -1, ex, null);
        }
       
        delOnTheFlyMeasure("ACTION_AFTERPROC", System.currentTimeMillis() - other);
        if (JRLog.isTrace(6))
			JRLog.trace(6, "End of DesignService.toBusinessCubeComp(), return: "
							+ reportRst);
        return reportRst;
    }
    
    /**
     * Returns null when the climb passes the top without meeting a convertible type. Example: a
     * field inside a table section returns the enclosing container of a listed type.
     */
    private IDataContainer current(JetRptObject obj){
    	if (obj == null)
			return null;
		IDataContainer container = ReportTools.getDataContainer(obj, true);
		if (currentTimeMillis(container))
			return container;
		return current((JetRptObject) container.getParent());
	}
	
	// Whether the container is of a type that can be converted.
	private boolean currentTimeMillis(IDataContainer container) {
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
		ReportViewCenter viewCenter = contains(rptSetId, rptName);
		viewCenter = continueRunForFilterControl(viewCenter, engineKeyword);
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

	private void cvIExpresstion(JReportEngine reportEngine) {
		reportEngine.waitFinished();
	}
    
}
