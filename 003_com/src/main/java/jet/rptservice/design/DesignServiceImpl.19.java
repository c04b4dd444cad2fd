package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.ireport.IDataContainer;
import jet.naming.EnumerationConstant;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.QueryCategory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.impl.ParameterValueDescImpl;
import jet.rptservice.pub.PrincipalAttributes;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.util.EngineErrorListener;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

public class DesignServiceImpl implements DesignService
{

	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();

    /**
     * Finds the group panel of the original report view whose group index
     * matches the given one.
     */
    private JetRptGroupPanel fromBl(ReportViewCenter centerView, IDataContainer conObj, int groupLevel, int groupPanelIndex)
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
    private void genDataContainerActionResults(JREngine subEngine,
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

        JREngine jreg = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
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

		JREngine jreg = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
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

		ReportViewCenter rvc = contains(rptSetId, reportName);
		ReportViewCenter center = continueRunForFilterControl(rvc, keyword);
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

		ReportViewCenter rvc = contains(rptSetId, reportName);
		ReportViewCenter center = continueRunForFilterControl(rvc, keyword);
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

		ReportViewCenter rvc = continueRunForFilterControl(contains(rptSetId, reportName), keyword);
    	JetRptReport reportView = rvc.getReportView();

		JetUUniverse univ = getAllRptDBFields(rvc);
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
                DisplayName cfName = genDataSetActionResults(univ, rvc,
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
                cfName = doActionWithOutParamCheck(univ, dataSet,
                        dcObject, (String) rsList.get(i), isFromBl, rvc, null);
                if (cfName != null)
                    cFormats.add(cfName);
            }

            DisplayName display = generateDrillPathInfo(1);
            doGoTo(univ, dataSet, display);
            cFormats.add(display);
            display = generateDrillPathInfo(12);
            cFormats.add(display);
            doGoTo(univ, dataSet, display);
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getColNamesForConditionFormat()..., return: "
                    + cFormats);
        }

        return (DisplayName[])cFormats.toArray(new DisplayName[0]);
    }

    private DisplayName genDataSetActionResults(JetUUniverse universe,
            ReportViewCenter rvc, DataSet dataSet, IDataContainer dcObject,
            String cFormatStr, String columnName, boolean isFromBl)
            throws JRScheduleException
    {
        DisplayName displayName = doActionWithOutParamCheck(universe, dataSet, dcObject,
                columnName, isFromBl, rvc, null);
        if (displayName != null)
            displayName.setCFStr(cFormatStr);
        return displayName;
    }

    private DisplayName generateDrillPathInfo(int specialType)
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

		ReportViewCenter center = continueRunForFilterControl(
				contains(rptSetId, fScope.getReportName()), fScope.getKeyword());
        JetRptReport report = center.getReportView();
		JetUUniverse univ = getAllRptDBFields(center);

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
                flyFSplist.add(get(formula, sc));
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

		ReportViewCenter realRvc = continueRunForFilterControl(
				contains(rptSetId, scope.getReportName()), scope.getKeyword());

        // get the original report view
		JetRptReport rptView = realRvc.getOriReportView();
        JReportEngine reportEngine = realRvc.getReportViewEngine();
		JetUUniverse univ = getAllRptDBFields(realRvc);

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
                JUnifiedBusinessView unifiedBusinessView = canUndo(univ, dataSet.getQueryInfo());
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

        if (columnName(reportEngine, obj, univ, dataContainerNames[0],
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
                        flyFSplist.add(get(formula, sc));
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

    private DisplayName get(JetRptFlyFormula formulaObj, Scope sc)
    {
        if (formulaObj == null)
        {
            return null;
        }

        DisplayName deName = new DisplayName();

        getAccessController(formulaObj, deName, sc);

        return deName;
    }

    private void getAccessController(JetRptFlyFormula formulaObj, DisplayName deName, Scope sc)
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

    private DisplayName getActionManager(JetRptFlyMeasure measureObj, Scope sc)
    {
        if (measureObj == null)
        {
            return null;
        }

        DisplayName measureDeName = new DisplayName();

        getActionRscNamesForAddParameter(measureObj, measureDeName, sc);

        return measureDeName;
    }

    private void getActionRscNamesForAddParameter(JetRptFlyMeasure measureObj, DisplayName measureDeName, Scope sc)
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
}
