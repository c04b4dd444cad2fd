package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.dataengine.api.Group;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportSetLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.ActionWithValueInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindEntity;
import jet.util.DbValueComparer;

public class DesignServiceImpl implements DesignService {
    // engines keyed by report set id
    private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();
    private Hashtable VerticalAlignment = new Hashtable();
    // ids of the opened report sets
    private Vector Z = new Vector();

    @Override
    public ReportRst closeReportSheets(String rptSetId, String[] rptNames) throws JRScheduleException
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.closeReportSheets()..., rptSetId : " + rptSetId + " rptNames: " + Tools.toString(rptNames));

        JREngine reportCenter = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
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
        JREngine reportCenter = (JREngine) SYSTEM_FIELD_TYPE.remove(rptSetId);
        VerticalAlignment.remove(rptSetId);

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
        // Z is updated last, so it still lists the id while the cleanup above runs.
        Z.remove(rptSetId);

        Tools.logTrace(6, "End of DesignService.closeReport().");
    }

    @Override
    public ReportRst removeReportSheets(String rptSetId, String[] rptNames)
            throws JRScheduleException
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.removeReportSheets()..., rptSetId : " + rptSetId + " rptNames: " + Tools.toString(rptNames));

        JREngine reportCenter = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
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

        JREngine reportCenter = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
        if (reportCenter == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

            if (JRLog.isError(2))
                JRLog.error(2, 86017, new String[] { rptSetId }, e);

            throw e;
        }
        ReportViewCenter viewCenter = contains(rptSetId, rptName);

        // Values come from the view engine matched by engineKeyword, not from the report's current
        // view. A keyword that matches nothing throws 220026.
        viewCenter = continueRunForFilterControl(viewCenter, engineKeyword);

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

        JREngine reportCenter = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
        if (reportCenter == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);
            if (JRLog.isError(2))
                JRLog.error(2, 86017, new String[] { rptSetId }, e);
            throw e;
        }
        ReportViewCenter viewCenter = contains(rptSetId, rptName);

        viewCenter = continueRunForFilterControl(viewCenter, engineKeyword);

        List list = viewCenter.getValueList(elementName, columnName, fromIndex, number, 0, includeNull);

        Tools.logTrace(6, "End of DesignService.getCurrentValueListForComp().");

        return list;
    }

    @Override
    public int getResourceSqlTypeForComp(String rptSetId, String rptName,
            String elementName, String columnName, String engineKeyword) throws JRScheduleException
    {
        JREngine reportCenter = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
        if (reportCenter == null)
        {
            JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

            if (JRLog.isError(2))
                JRLog.error(2, 86017, new String[] { rptSetId }, e);

            // The not-found cases in this method are logged and reported as -1 instead of thrown.
            // An unmatched engine keyword, checked in continueRunForFilterControl, still throws.
            return -1;
        }

        JRptSetEngine reportSetCenter = reportCenter.getRptSetEngine();
        JetRptReport report = reportSetCenter.getReport(rptName);
        String viewName = report.getCurViewName();
        JRSReportEngine reportEngine = reportSetCenter.getReportEngine(rptName);
        ReportViewCenter reportViewCenter = reportEngine.getReportCenter().getReportViewCenter(viewName);
        reportViewCenter = continueRunForFilterControl(reportViewCenter, engineKeyword);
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
        JREngine reportCenter = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
        if (reportCenter == null)
            throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

        // A null dataset name throws, while a missing universe or dataset further down yields -1.
        if (datasetName == null)
            throw new JRSInvalidParameterException(250009, new String[] { datasetName }, null);

        ReportViewCenter reportViewCenter = contains(rptSetId, rptName);
        reportViewCenter = continueRunForFilterControl(reportViewCenter, engineKeyword);

        DataSetCenter dataSetCenter = reportViewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(datasetName);

        JetUUniverse universe = getAllRptDBFields(reportViewCenter);
        DataSet dataSet = dataSetCenter.getDataSet();

        if (universe != null && dataSet != null)
        {

            JetUResourceEntity resEntity = doConvertDataContainerInReport(universe, reportViewCenter.getReportView(), dataSet.getQueryInfo(), columnName, false);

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

        JREngine reportCenter = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
        if (reportCenter == null)
            throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

        ReportViewCenter reportViewCenter = contains(rptSetId, rptName);
        reportViewCenter = continueRunForFilterControl(reportViewCenter, engineKeyword);
        DataSetCenter dataSetCenter = reportViewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(datasetName);

        JetUUniverse universe = getAllRptDBFields(reportViewCenter);

        DataSet dataSet = dataSetCenter.getDataSet();

        // A missing dataset throws 250009, where getResourceSqlTypeForDataset returns -1.
        if (dataSet == null)
            throw new JRSInvalidParameterException(250009, new String[] { datasetName }, null);

        JetUResourceEntity dataContainer = doConvertDataContainerInReport(universe, reportViewCenter.getReportView(), dataSet.getQueryInfo(), columnName, false);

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
    private Vector[] containDataContainer(JRptSetEngine reportSetCenter, String[] rptNames)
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
        ReportViewCenter reportViewCenter = contains(rptSetId, rptName);

        reportViewCenter = continueRunForFilterControl(reportViewCenter, engineKeyword);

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

        // SYSTEM_FIELD_TYPE and Z are null after finalize, so these guards keep this method
        // callable on a finalized instance.
        if (SYSTEM_FIELD_TYPE != null)
        {
            JREngine eg = (JREngine) SYSTEM_FIELD_TYPE.remove(rptSetId);
            if (eg != null)
            {
                JRptSetEngine reportSetCenter = eg.getRptSetEngine();
                if (reportSetCenter != null)
                    reportSetCenter.clearMem();
                SYSTEM_FIELD_TYPE.remove(rptSetId);
            }
        }

        if (Z != null)
            Z.remove(rptSetId);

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
        if (SYSTEM_FIELD_TYPE != null)
        {
            Enumeration keys = SYSTEM_FIELD_TYPE.keys();
            while (keys.hasMoreElements())
            {
                // A Hashtable never holds null values, so every key enumerated here maps to an
                // engine.
                JREngine eg = (JREngine) SYSTEM_FIELD_TYPE.get(keys.nextElement());
                JRptSetEngine reportSetCenter = eg.getRptSetEngine();
                if (reportSetCenter != null)
                    reportSetCenter.clearMem();
            }
            // Memory is cleared per set before the table is emptied, while the engines are still
            // reachable through it.
            SYSTEM_FIELD_TYPE.clear();
            SYSTEM_FIELD_TYPE = null;
        }
        if (Z != null)
        {
            Z.clear();
            Z = null;
        }
    }

    private ReportViewCenter contains(String rptSetId, String rptName) throws JRSInvalidParameterException
    {
        // An unknown set id throws 250001. The returned view center belongs to the report's
        // current view name.
        JREngine reportCenter = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
        if (reportCenter == null)
            throw new JRSInvalidParameterException(250001, new String[] { rptSetId }, null);

        JRptSetEngine reportSetCenter = reportCenter.getRptSetEngine();
        JetRptReport report = reportSetCenter.getReport(rptName);
        return reportSetCenter.getReportSetCenter().getReportViewCenter(rptName, report.getCurViewName());
    }

    private ReportViewCenter containsKey(JRptSetEngine reportSetCenter, String rptName)
    {
        String viewName = reportSetCenter.getReport(rptName).getCurViewName();
        return reportSetCenter.getReportSetCenter().getReportViewCenter(rptName, viewName);
    }

    private ReportViewCenter continueRunForFilterControl(ReportViewCenter viewCenter, String engineKeyword) throws JRSInvalidParameterException
    {
        // An engine keyword that matches no view engine of this view center throws 220026.
        JReportEngine vEngine = viewCenter.getRptViewEngine(engineKeyword);
        if (vEngine == null)
        {
            throw new JRSInvalidParameterException(220026, new String[] { engineKeyword }, null);
        }

        return vEngine.getReportViewCenter();
    }

    private Group copy(Group tobeCopy)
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
}
