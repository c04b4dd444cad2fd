package jet.rptservice.design;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.ConditionException;
import jet.exception.ParseFormulaFailedException;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.IOnScreenFilterValue;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.IFilterControlInfoProvider;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.validation.ParseDHTMLActionParameterTool;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.util.JRInterruptedException;

/**
 * Serves design-time requests for a report view. Each public method first finds the report view
 * center by report set id and report name, then resolves it for the engine keyword before doing
 * its work.
 */
public class DesignServiceImpl
    implements DesignService {

    /** default index for the first value of the list. */
    private final int ALIGNMENT_HOR_STR_NAMES = 0;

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

        ReportViewCenter rvCenter = contains(rptSetId, flyScope.getReportName());

        // The center found by report name is replaced by the one resolved for the engine keyword,
        // and all later lookups use that center.
        rvCenter = continueRunForFilterControl(rvCenter, flyScope.getKeyword());

        // A new Scope is built on every call from the resolved report view, its catalog and the
        // query info.
        Scope scope = getAllDataSetName(rvCenter.getReportView(), getAllRptDBFields(rvCenter),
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
        formulaInfo.setFlyFmlNameInfomation(get(fym, scope));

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
        ReportViewCenter rvCenter = contains(rptSetId, flyScope.getReportName());

        rvCenter = continueRunForFilterControl(rvCenter, flyScope.getKeyword());

        JetRptReport rptView = rvCenter.getReportView();
        JetUUniverse allRptDBFields = getAllRptDBFields(rvCenter);

        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
        Scope scope = this.getAllDataSetName(rptView, allRptDBFields, flyScope);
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
        measureInfo.setFlyMeasureNameInfomation(getActionManager(fym, scope));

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

        ReportViewCenter rvCenter = contains(rptSetId, flyScope.getReportName());

        rvCenter = continueRunForFilterControl(rvCenter, flyScope.getKeyword());

        JetRptReport rptView = rvCenter.getReportView();
        JetUUniverse catalog = getAllRptDBFields(rvCenter);

        Scope scope = getAllDataSetName(rptView, catalog, flyScope);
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

        ReportViewCenter rvCenter = contains(rptSetId, flyScope.getReportName());

        rvCenter = continueRunForFilterControl(rvCenter, flyScope.getKeyword());

        JetRptReport rptView = rvCenter.getReportView();
        JetUUniverse catalog = getAllRptDBFields(rvCenter);

        Scope scope = getAllDataSetName(rptView, catalog, flyScope);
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

    private Scope getAllDataSetName(JetRptReport rptView, JetUUniverse catalog,
                                    FlyResourceScope scope) throws JRScheduleException {
        QueryInfo database = getAllDatabaseNames(catalog, scope);

        return new Scope(rptView, catalog, database);
    }

    /**
     * The data source, query and BL names all come from the catalog entry found by the scope's BL
     * name. The first constructor argument is an empty string.
     */
    private QueryInfo getAllDatabaseNames(JetUUniverse catalog, FlyResourceScope flyScope) {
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
        // Java keeps field and method names in separate namespaces, so this call does not refer to
        // the int field of the same name.
        JRptSetEngine engine = ALIGNMENT_HOR_STR_NAMES(rptSetId);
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
            result = _access$302(paramsCopy, paramsBuffer, engine, engine.getReportNames(),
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
    private BackupDataSetInfo[] getAllDbField(DataSet[] sets, ReportSetCenter reportSetCenter) {
        // Null sets give a null array. Otherwise there is one entry per set in the same order,
        // which getAllParameters relies on when it reads info[i].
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
    private void getAllFomulasValidToQuery(DataSet[] sets, ReportSetCenter reportSetCenter) {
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
    private void getAllParameters(DataSet[] sets, BackupDataSetInfo[] info,
                                  ReportSetCenter reportSetCenter) {
        // The info array must be index-aligned with sets, in the order getAllDbField builds it.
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
        ReportViewCenter rvCenter = contains(rptSetId, rptName);
        rvCenter = continueRunForFilterControl(rvCenter, rvEngineKey);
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
        ReportViewCenter rvCenter = contains(rptSetId, rptName);
        ReportViewCenter engineCenter = continueRunForFilterControl(rvCenter, engineKeyword);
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
                throw new JRScheduleException(ex);
            }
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
        ReportViewCenter rvCenter = contains(rptSetId, rptName);
        rvCenter = continueRunForFilterControl(rvCenter, rvEngKey);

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

    	ReportViewCenter rvCenter = contains(rptSetId, rptName);
    	rvCenter = continueRunForFilterControl(rvCenter, rvEngineKeyword);

    	String[] containerNames = null;

    	List dcList = new ArrayList();
    	String[] fcDcNames = rvCenter.getAllDataContainerNames();  // Gets the names of data container in rptView, and the names of filter controls in widgets.

    	// When there are no containers or filter controls, null is returned rather than an empty
    	// array.
    	if (fcDcNames != null && fcDcNames.length > 0) {
    		JetUUniverse catalog = rvCenter.getRptCenter().getRptSetCenter().getCatalog();
    		JetRptReport rptView = rvCenter.getOriReportView();

    		// queryName goes in the slot that getAllDatabaseNames fills with the BL name, and the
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

    	ReportViewCenter rvCenter = contains(rptSetId, rptName);
    	rvCenter = continueRunForFilterControl(rvCenter, rvEngineKeyword);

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

		ReportViewCenter rvCenter = contains(rptSetId, rptName);
    	rvCenter = continueRunForFilterControl(rvCenter, rvEngineKeyword);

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

		ReportViewCenter rvCenter = contains(rptSetId, rptName);
    	rvCenter = continueRunForFilterControl(rvCenter, rvEngineKeyword);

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

		ReportViewCenter rvCenter = contains(rptSetId, rptName);
    	rvCenter = continueRunForFilterControl(rvCenter, rvEngineKeyword);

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

		ReportViewCenter rvCenter = contains(rptSetId, rptName);
    	rvCenter = continueRunForFilterControl(rvCenter, rvEngineKeyword);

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
        ReportViewCenter rvCenter = contains(rptSetId, rptName);
        rvCenter = continueRunForFilterControl(rvCenter, engineKeyword);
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
     * Keys handed out by getAllPosterityComponentByClass. Only that synchronized method touches
     * this list, which keeps lookup and insertion atomic.
     */
    private ArrayList add = new ArrayList();

    /**
     * Returns the one shared key for this report set, report and engine keyword, adding a new key
     * on first use. It is synchronized because the list is shared and an unguarded check-then-add
     * could store two equal keys.
     */
    private synchronized _KeyReportView getAllPosterityComponentByClass(String rptSetId,
            String rptName, String engineKeyword) {

    	_KeyReportView rvKey = new _KeyReportView(rptSetId, rptName, engineKeyword);

    	// The list is searched with indexOf, so key matching depends on how _KeyReportView defines
    	// equals. On a hit the stored key is returned instead of the new one, so every caller with
    	// the same report set, report and keyword gets one shared instance.
    	int index = add.indexOf(rvKey);
        if (index < 0)
            add.add(rvKey);
        else // here we use the old key which may have report view already loaded
            rvKey = (_KeyReportView) add.get(index);
        return rvKey;
    }
}
