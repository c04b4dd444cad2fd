package jet.rptservice.design;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.JRException;
import jet.controls.JetObject;
import jet.exception.EngingPreinitException;
import jet.ireport.IDataContainer;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;

/**
 * Design-time service for on-the-fly formulas, measures and parameters of a report view. Each call
 * first resolves the view center for the session and report, then lets continueRunForFilterControl
 * pick the center to work on from the scope keyword.
 */
public class DesignServiceImpl implements DesignService
{
    private Vector Z = new Vector<>();

    /**
     * Returns one display name per fly measure of the scope, in list order. An empty measure list
     * gives an empty array.
     */
    public DisplayName [] getFlyMeasureDisplayNames(String sessionId, FlyResourceScope dataSetToken) throws JRScheduleException
    {
        if(JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.getFlyMeasureDisplayNames()..., rptSetId: " + sessionId + " scope: " + dataSetToken);
    
        //1. Get the ReportView Cache
        ReportViewCenter reportView = contains(sessionId, dataSetToken.getReportName());
        reportView = this.continueRunForFilterControl(reportView, dataSetToken.getKeyword());
        
        //2. get data set
        Scope scope = getAllDataSetName(reportView.getReportView(), getAllRptDBFields(reportView), dataSetToken);
        
        //3. get on the fly measures
        List<JetRptFlyMeasure> jetRptFlyMeasures = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getJetRptFlyMeasureList(scope);

        //4. convert to display names
        DisplayName[] displayNames = new DisplayName[jetRptFlyMeasures.size()];
        for(int i=0; i<jetRptFlyMeasures.size(); i++) 
        {
            JetRptFlyMeasure jetMeasure = jetRptFlyMeasures.get(i);
            
            // actionManager
            displayNames[i] = getActionManager(jetMeasure, scope);
            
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
        ReportViewCenter reportView = contains(sessionId, dataSetToken.getReportName());
        reportView = this.continueRunForFilterControl(reportView, dataSetToken.getKeyword());
        
        JetRptReport currReport = reportView.getReportView();
        JetUUniverse universe = this.getAllRptDBFields(reportView);
        
        //2. get data set
        Scope scope = getAllDataSetName(currReport, universe, dataSetToken);
        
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
        
        bUsed = getActionRst(universe, currReport, bloicNode.getQualifyDisplayName(), true);
        if (!bUsed) {
            // The cross-reference check runs only when the report itself does not use the
            // resource.
            bUsedByChildScene = getActiveDetailReportScene(scope, bloicNode);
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
                this.Z(sessionId,  dataSetToken.getReportName());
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
        ReportViewCenter reportView = contains(sessionID, dataSetToken.getReportName());
        reportView = this.continueRunForFilterControl(reportView, dataSetToken.getKeyword());
        
        JetRptReport currReport = reportView.getReportView();
        JetUUniverse universe = this.getAllRptDBFields(reportView);
        
        //2. get data set
        Scope scope = getAllDataSetName(currReport, universe, dataSetToken);
        
        //3. get the resource entity
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        BLNode bloicNode = logic.getBLNode(scope, name);
        if(bloicNode == null) {
            throw new JRSInvalidParameterException(250004,new String[]{name},null);
        }
        
        //4. check whether the resource is used by the report or by other fly resources
        boolean bUsed = false;
        boolean bUsedByChildScene = false;
        
        bUsed = getActionRst(universe, currReport, bloicNode.getQualifyDisplayName(), true);
        if (!bUsed) {
            bUsedByChildScene = getActiveDetailReportScene(scope, bloicNode);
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
        ReportViewCenter reportView = contains(rptSetId, dataSetToken.getReportName());
        reportView = this.continueRunForFilterControl(reportView, dataSetToken.getKeyword());
        
        JetRptReport currReport = reportView.getReportView();
        JetUUniverse universe = this.getAllRptDBFields(reportView);
        
        //2. get data set
        Scope scope = getAllDataSetName(currReport, universe, dataSetToken);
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
    private boolean getActionRst(JetUUniverse universe, JetRptReport view, String childSceneName, boolean bEntity) 
    {
        return ResourceTool.isUsedByReport(universe, view, childSceneName, bEntity);
    }
    
    // Whether a fly formula is referred to by another fly formula or by a fly measure of the scope
    private boolean getActiveDetailReportScene(Scope scope, BLNode bloicNode)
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
        ReportViewCenter reportView = contains(rptSetId, dataSetToken.getReportName());
        reportView = this.continueRunForFilterControl(reportView, dataSetToken.getKeyword());
        
        ResourceStore resourceStore;
        JetRptReport oriReportView = reportView.getOriReportView();
        JetUUniverse universe = this.getAllRptDBFields(reportView);
        
        //2. get data set
        Scope scope = getAllDataSetName(oriReportView, universe, dataSetToken);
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
            scope = getAllDataSetName(currReport, universe, dataSetToken);
            abstractFormula = onTheFlyFormulaMeasureLogic.addOnTheFlyFormula(
                    scope, flyFormulaInfo.getDisplayName(), flyFormulaInfo.getExpression(), flyFormulaInfo.getRoleType(), resourceStore);
            if(!(abstractFormula instanceof JetRptFlyFormula))
                throw new JRScheduleException(250039, new String[]{flyFormulaInfo.getDisplayName()}, null);
        }
        
        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.addFlyFormula()..., return: " + flyResource);
        
        return this.get(flyResource, scope);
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
        ReportViewCenter reportView = contains(rptSetId, dataSetToken.getReportName());
        reportView = this.continueRunForFilterControl(reportView, dataSetToken.getKeyword());
        
        ResourceStore resourceStore;
        JetRptReport oriReportView = reportView.getOriReportView();
        JetUUniverse universe = this.getAllRptDBFields(reportView);
        
        //2. get data set
        Scope scope = getAllDataSetName(oriReportView, universe, dataSetToken);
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
                scope = getAllDataSetName(currReport, universe, dataSetToken);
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
        return this.getActionManager(flyResource, scope);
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
        ReportViewCenter infoCenter = contains(rptSetId, dataSetToken.getReportName());
        // infoCenter is kept separately. The early response and the ScheduleHelper engine come
        // from it, while all edits use the center returned here.
        ReportViewCenter reportView = this.continueRunForFilterControl(infoCenter, dataSetToken.getKeyword());
        
        ResourceStore resourceStore;
        JetRptReport currReport = reportView.getReportView();
        JetRptReport oriReportView = reportView.getOriReportView();
        JetUUniverse universe = this.getAllRptDBFields(reportView);
        
        //2. get data set
        Scope scope = getAllDataSetName(currReport, universe, dataSetToken);
        Scope oriScope = null;
        
        // The original view gets its own scope only when it is a different object from the current
        // view.
        if(currReport != oriReportView)
            oriScope = getAllDataSetName(oriReportView, universe, dataSetToken);
        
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
        this.getAccessController(flyResource, originalDisplayName, scope);       
        
        //4. Find out the data sets whose containers use the resource
        IDataContainer[] dataContainers = getAggInfo(universe, currReport, flyResource.getQualifyDisplayName(), true);        
        DataSet[] blNodes = getAllBlNodes(dataContainers);
        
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
        getAggFunction(reportView);
        
        //6. Get ReportSetCenter
        ReportSetCenter setCenter = reportView.getRptCenter().getRptSetCenter();
        // This must run before getAllParameters, which takes the returned info list.
        BackupDataSetInfo [] queryNodeInfoList = getAllDbField(blNodes, setCenter);
        getAllFomulasValidToQuery(blNodes, setCenter);
        getAllParameters(blNodes, queryNodeInfoList, setCenter);  
        
        // build an action result for each related data set
        DataSetActionResult [] dataSetActionResultList = new DataSetActionResult[blNodes.length];
        for(int i = 0; i<blNodes.length; i++) {
            // One result per affected data set, each named after its data set.
            dataSetActionResultList[i] = new DataSetActionResult(blNodes[i].getName(), 3, 3);
        }
        ReportSetActionResult actionResult = new ActionRst(dataSetToken.getReportName(), reportView.getViewName(), null, dataSetActionResultList, setCenter.getRptSetEngine().getInfoCenterProvider()).getReportSetActionResult();
        HashMap actionResultMap = new HashMap();
        // Keyed by the display name derived from the scope keyword, so only that entry is rerun.
        actionResultMap.put(displayName(dataSetToken.getKeyword()), actionResult);

        //7. Run the report
        
        ScheduleHelper helper = new ScheduleHelper(infoCenter.getReportViewEngine().getRptSetEngine());
        helper.runReport(dataSetToken.getReportName(), reportView.getViewName(), actionResultMap);
        
        ReportRst rptResponse = new ReportRst(rptSetId,dataSetToken.getReportName(),reportView.getViewName(),0,null, this);
        
        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.modifyFlyFormula()..., return: " + rptResponse);
        
        return rptResponse;           
    }
    
    // Pre-initialises and runs the engine with browse filters and sort containers cleared, then restores them.
    private void getAggFunction(ReportViewCenter viewcenter) throws JRScheduleException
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
    private IDataContainer [] getAggInfo(JetUUniverse rst, JetRptReport view, String fifoName, boolean bEntity)
    {
        List containerList = ObjectLogicFactory.getDataContainerLogic().getDataContainersUseResource(rst, view, fifoName, bEntity);
        return (IDataContainer[])containerList.toArray(new IDataContainer[0]);
    } 
    
    // Gets the distinct data sets of the given containers.
    private DataSet[] getAllBlNodes(IDataContainer [] dataContainers)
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
    
        ReportViewCenter baseCenter = contains(rptSetId, dataSetToken.getReportName());
        ReportViewCenter reportView = this.continueRunForFilterControl(baseCenter, dataSetToken.getKeyword());
        
        ResourceStore resourceStore;
        JetRptReport currReport = reportView.getReportView();
        JetRptReport oriReportView = reportView.getOriReportView();
        JetUUniverse universe = this.getAllRptDBFields(reportView);
        
        resourceStore = reportView.getReportViewEngine().getRptSetEngine().getEngineEnv().getResourceStore();
        OnTheFlyFormulaMeasureLogic onTheFlyFormulaMeasureLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        
        // The current view's scope is modified first. The original view is modified only when it
        // is a different object.
        Scope scope = getAllDataSetName(currReport, universe, dataSetToken);
        Scope oriScope = null;
        
        if(currReport != oriReportView)
            oriScope = getAllDataSetName(oriReportView, universe, dataSetToken);
        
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
        this.getActionRscNamesForAddParameter(flyResource, originalDisplayName, scope);
        
        //4. Find out the data sets whose containers use the resource
        IDataContainer[] dataContainers = getAggInfo(universe, currReport, flyResource.getQualifyDisplayName(), true);        
        DataSet[] blNodes = getAllBlNodes(dataContainers);
        
        // Nothing to rerun: the response is built from baseCenter and the engine is not touched.
        if(blNodes==null || blNodes.length==0)
        {
            ReportRst rptResponse = new ReportRst(rptSetId,baseCenter.getRptCenter().getRptName(),baseCenter.getViewName(), 0,null, this);
            if(JRLog.isTrace(6))
                JRLog.trace(6, "End of DesignServiceImpl.modifyFlyMeasure()..., no related data set, return: " + rptResponse);
            return rptResponse;
        }

        //5. Pre-initialise and run the engine: reportViewEngine.preinitEngine(); reportViewEngine.initRun();
        getAggFunction(reportView);
        
        //6. Get ReportSetCenter
        ReportSetCenter setCenter = reportView.getRptCenter().getRptSetCenter();
        // Same order as in modifyFlyFormula: the backup info from getAllDbField feeds
        // getAllParameters.
        BackupDataSetInfo [] queryNodeInfoList = getAllDbField(blNodes, setCenter);
        getAllFomulasValidToQuery(blNodes, setCenter);
        getAllParameters(blNodes, queryNodeInfoList, setCenter);    
        
        // build an action result for each related data set
        DataSetActionResult [] dataSetActionResultList = new DataSetActionResult[blNodes.length];
        for(int i = 0; i<blNodes.length; i++) {
            dataSetActionResultList[i] = new DataSetActionResult(blNodes[i].getName(), 3, 3);
        }
        ReportSetActionResult actionResult = new ActionRst(dataSetToken.getReportName(), reportView.getViewName(), null, dataSetActionResultList, 
                reportView.getReportViewEngine().getRptSetEngine().getInfoCenterProvider()).getReportSetActionResult();
        HashMap actionResultMap = new HashMap();
        actionResultMap.put(displayName(dataSetToken.getKeyword()), actionResult);

        //7. Run the report
        
        ScheduleHelper helper = new ScheduleHelper(baseCenter.getReportViewEngine().getRptSetEngine());
        helper.runReport(dataSetToken.getReportName(), reportView.getViewName(), actionResultMap);
        
        ReportRst rptResponse = new ReportRst(rptSetId,dataSetToken.getReportName(),reportView.getViewName(),0,null, this);
        
        if(JRLog.isTrace(6))
            JRLog.trace(6, "End of DesignServiceImpl.modifyFlyMeasure()...,  return: " + rptResponse);
        
        return rptResponse;         
    }   
}
