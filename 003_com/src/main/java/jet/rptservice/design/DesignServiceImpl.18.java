package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.EngineProperties;
import jet.bean.JREngine;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.valuelist.ValueListLoader;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.BrowseInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.security.AccessController;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDBField;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.dsdriver.UDSDriverFormatException;
import jet.util.EngineErrorListener;
import jet.util.IntVector;
import jet.util.ScheduleTools;
import jet.util.VersionTools;

/**
 * Keeps one JREngine per report set id in SYSTEM_FIELD_TYPE; the go-to actions run a new engine
 * and register it there under a fresh id.
 */
public class DesignServiceImpl implements DesignService {

    /**
     * Mapping from report id to engine content
     * key: string value: JREngine
     */
    private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();
    // known report set ids
    private Vector Z = new Vector();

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
        JREngine je = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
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
            JUnifiedBusinessView blView = this.canUndo(un, qi);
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
        ReportViewCenter master = this.contains(rptSetId, rptName);

        //run master report
        master = this.continueRunForFilterControl(master, engineKeyword);
        // The view engine is taken only after continueRunForFilterControl, so the values come from
        // the master as it stands after that run.
        JReportEngine view = master.getReportViewEngine();
        //contain the passed object
        JetRptReport jetRptView = master.getOriReportView();
        Object field = this.doConvertDataContainerInReport(un, jetRptView,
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
        // filter returns null when loading fails, so a load failure reaches the caller as a null
        // list.
        DbBufferDataAdapterRelation rst = this.filter(loader);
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

    private DbBufferDataAdapterRelation filter(ValueListLoader loader) {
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
        ReportViewCenter master = this.contains(rptSetId, rptName);
        master = this.continueRunForFilterControl(master, engineKeyword);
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
        ReportViewCenter master = this.contains(rptSetId, rptName);
        master = this.continueRunForFilterControl(master, engineKeyword);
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
        JUnifiedBusinessView blView = this.canUndo(un, qi);
        for (int index = 0; index < bindInfo[0].length; index++) {
            // Results are concatenated in binding order with no de-duplication.
            rst.addAll(this.finalize(un, dsc.getDataSet(), blView, bindInfo[0][index]));
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of DesignServiceImpl.getAllAvailableBLColNamesForRsd()" +
                    ", return: " + rst);
        }
        return (String[]) rst.toArray(new String[rst.size()]);
    }

    /**
     * This overload of finalize has its own parameters, so it does not override Object.finalize
     * and is never called by the garbage collector.
     */
    private Vector finalize(JetUUniverse un, DataSet ds, JUnifiedBusinessView blview, String col) {
        Vector rst = new Vector();
        DataSetLogic logic = ObjectLogicFactory.getDataSetLogic();
        //just consider the first element.
        Vector firstElements = this.firstElement(un, ds, blview, true);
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
    private Vector firstElement(JetUUniverse un, DataSet ds, JUnifiedBusinessView blview, boolean onlyDie) {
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
        ReportViewCenter vc = this.contains(rptSetId, rptName);
        // The component is looked up in the report returned after continueRunForFilterControl, but
        // the group comes from the communicator of the view center as it was before that call.
        JReportEngine viewEngine = this.continueRunForFilterControl(vc, engineKeyword).getReportViewEngine();
        JetRptReport master = viewEngine.getReport();
        IDataContainer dc = (IDataContainer) master.nameToObject(compName);
        Vector rst = new Vector();

        Group group = vc.getReportViewEngine().getCommunicator().getGroup(dc, groupTreeIdx);
        // The requested group is always element 0 of the result, followed by its siblings in their
        // stored order.
        rst.addElement(new BrowseInfo(group.getGroupModel().getGroupIndex()
                , group.getGroupByName(), group.getBranchIdx()
                , this.format(group), group.getGroupValue()));
        Vector siblings = group.getSiblings();
        if (siblings != null) {
            for (int index = 0; index < siblings.size(); index++) {
                Group childGroup = (Group) siblings.elementAt(index);
                rst.addElement(new BrowseInfo(childGroup.getGroupModel().getGroupIndex()
                        , childGroup.getGroupByName(), childGroup.getBranchIdx()
                        , this.format(childGroup), childGroup.getGroupValue()));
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
    private int[][] format(Group group) {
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

    private AccessController formulainfo(JRptSetEngine rptSet, JUnifiedBusinessView blView) throws DSException {
        return rptSet.getAccessController(blView);
    }


    /**
     * Delegates to free with action 4 (go to detail); goTo, goUp and goDown pass 1, 2 and 3.
     */
    public ReportRst goToDetail(String rptSetId, String rptName, String kw, String compName,
                                int groupTreeIndex, int[] groupIndexes, DbValue[] cs, Properties props,
                                EngineErrorListener[] engineErrListeners) {
        return this.free(4, rptSetId, rptName, kw, compName,
                groupTreeIndex, groupIndexes, cs, props, engineErrListeners);
    }

    public ReportRst goTo(String rptSetId, String rptName, String kw, String compName,
                          int groupTreeIndex, int[] groupIndexes, DbValue[] cs, Properties props,
                          EngineErrorListener[] engineErrListeners) {
        return this.free(1, rptSetId, rptName, kw, compName,
                groupTreeIndex, groupIndexes, cs, props, engineErrListeners);
    }

    public ReportRst goUp(String rptSetId, String rptName, String kw, String compName,
                          int groupTreeIndex, int[] groupIndexes, DbValue[] cs, Properties props,
                          EngineErrorListener[] engineErrListeners) {
        return this.free(2, rptSetId, rptName, kw, compName,
                groupTreeIndex, groupIndexes, cs, props, engineErrListeners);
    }


    public ReportRst goDown(String rptSetId, String rptName, String kw, String compName,
                            int groupTreeIndex, int[] groupIndexes, DbValue[] cs, Properties props,
                            EngineErrorListener[] engineErrListeners) {
        return this.free(3, rptSetId, rptName, kw, compName,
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
    private ReportRst free(int actionType, String rptSetId, String rptName, String kw, String compName,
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
        // The action runs only when rptSetId is non-null and present in Z; otherwise a status 3
        // result carrying error 250001 is returned rather than thrown.
        if (rptSetId != null && Z.contains(rptSetId)) {
            ReportViewCenter currentViewCenter;
            ReportViewCenter vc = null;
            try {
                // Both centers are kept: the one from contains supplies the view name used to
                // build the results, while the one after continueRunForFilterControl supplies the
                // engine, report and query.
                currentViewCenter = this.contains(rptSetId, rptName);
                vc = this.continueRunForFilterControl(currentViewCenter, kw);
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
                    // Go to, up and down resolve their target through fromBl from the last entry
                    // of groupIndexes, so that array must not be empty for these actions.
                    obj = this.fromBl(vc, dc, groupTreeIndex, groupIndexes[groupIndexes.length - 1]);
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
                this.genDataContainerActionResults(engine, masterRptSetEngine, reportSet, rptName,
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
                SYSTEM_FIELD_TYPE.put(newRptSetId, engine);
                //record the new rptSetId and rptName. but just one report preview.
                String[] currentReportName = ReportTools.getCurrentReportName(reportSet);
                String m = currentReportName[0];
                String s = currentReportName[1];
                String[] mrs = {m};
                Vector[] ps = {new Vector()};
                ps[0].addElement(s);
                JRptSetEngine newRptSetCenter = engine.getRptSetEngine();
                rst = addEngineListener(newRptSetId, m, s);
                this.equalsIgnoreCase(newRptSetCenter, mrs, ps);
                // deepDupWithName is skipped for DHTML pipeline and on-demand reports.
                if (!newRptSetCenter.isDhtmlPipeline() &&
                        !newRptSetCenter.isOnDemandReport()) {
                    this.deepDupWithName(newRptSetCenter, mrs, ps);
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

}
