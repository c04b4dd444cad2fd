package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.JetColumnName;
import jet.controls.JetEnumeration;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.ireport.IDataContainer;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptColAttr;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.ActionWithValueInfo;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.util.GetValueTools;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.DetailReportContext;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.LinkReportContext;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;

public class DesignServiceImpl implements DesignService {

    private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();

    private Object engineLock = new Object();
    private int engineCount = 0;

    /**
     * For a selectN driven by another object, this returns that object's name instead of a number.
     * It returns null for object types other than group panel, table and section.
     */
    public String getSelectNValue(JetRptObject obj){
        if(obj instanceof JetRptGroupPanel){
            if (((JetRptGroupPanel)obj).selectN.isChangeByOther()) {
                return ((JetRptGroupPanel)obj).selectN.getChangeByObjectName();
            }
            return String.valueOf(((JetRptGroupPanel)obj).selectN.get());
        } else if(obj instanceof JetRptNewTable){
            if (((JetRptNewTable)obj).selectN.isChangeByOther()) {
                return ((JetRptNewTable)obj).selectN.getChangeByObjectName();
            }
            return String.valueOf(((JetRptNewTable)obj).selectN.get());
        } else if(obj instanceof JetRptSectionObject){
            if (((JetRptSectionObject)obj).selectN.isChangeByOther()) {
                return ((JetRptSectionObject)obj).selectN.getChangeByObjectName();
            }
            return String.valueOf(((JetRptSectionObject)obj).selectN.get());
        }
        return null;
    }

    public String getSelectTypeValue(JetRptObject obj){
        if(obj instanceof JetRptGroupPanel){
            return ((JetRptGroupPanel)obj).selectType.getCurKey();
        }else if(obj instanceof JetRptNewTable){
            return ((JetRptNewTable)obj).selectType.getCurKey();
        }else if(obj instanceof JetRptSectionObject){
            return ((JetRptSectionObject)obj).selectType.getCurKey();
        }
        return null;
    }

    /**
     * Returns -1 when obj is not a group panel, table or section.
     */
    public int getSelectTypeIntValue(JetRptObject obj){
        JetEnumeration selectType = null;
        if(obj instanceof JetRptGroupPanel){
            selectType =  ((JetRptGroupPanel)obj).selectType;
        }else if(obj instanceof JetRptNewTable){
            selectType =  ((JetRptNewTable)obj).selectType;
        }else if(obj instanceof JetRptSectionObject){
            selectType =  ((JetRptSectionObject)obj).selectType;
        }

        if(selectType!=null){
            return selectType.getValue(selectType.getCurKey());
        }else{
            return -1;
        }
    }

    /**
     * NONE and SELECT are removed before the choices are read, so neither appears in the result.
     * Unsupported object types get an empty Vector.
     */
    public Vector getSelectTypeKeys(JetRptObject obj){

        Vector selectTypes = new Vector();
        JetEnumeration selectType = null;
        if(obj instanceof JetRptGroupPanel){
            selectType =  ((JetRptGroupPanel)obj).selectType;
        }else if(obj instanceof JetRptNewTable){
            selectType =  ((JetRptNewTable)obj).selectType;
        }else if(obj instanceof JetRptSectionObject){
            selectType =  ((JetRptSectionObject)obj).selectType;
        }

        if(selectType!=null){
            selectType.remove("NONE");
            selectType.remove("SELECT");
            return ((JetEnumeration)selectType).getPropertyChoice();


        }else{
            return selectTypes;
        }
    }

    public String getSelectStartPositionValue(JetRptObject obj){
        if(obj instanceof JetRptGroupPanel){
            return String.valueOf(((JetRptGroupPanel)obj).selectStartPosition.get());
        }else if(obj instanceof JetRptNewTable){
            return String.valueOf(((JetRptNewTable)obj).selectStartPosition.get());
        }else if(obj instanceof JetRptSectionObject){
            return String.valueOf(((JetRptSectionObject)obj).selectStartPosition.get());
        }
        return null;
    }


    /**
     * Returns the first child aggregate whose index matches, or null when there is none.
     */
    public JetRptCTAggInfo getAggInfo(JetRptCTCrossTab ctPaper,int index){
        Vector children = ctPaper.getChildren();

        for(int i=0;i<children.size();i++){
            JetRptObject child = (JetRptObject)children.elementAt(i);
            if(child instanceof JetRptCTAggInfo){
                if(((JetRptCTAggInfo)child).getIndex() == index ){
                    JetRptCTAggInfo aggInfo = (JetRptCTAggInfo)child;
                    return aggInfo;
                }
            }
        }
        return null;
    }

    /**
     * The counter starts at 0 and is incremented under engineLock, so the first call returns 1 and
     * concurrent callers never get the same value.
     */
    private int clearEngine() {
        synchronized (engineLock) {
            engineCount++;
           return engineCount;
        }
    }

    private Hashtable breakPoints = new Hashtable();

    /**
     * Resumes a run paused at a breakpoint after the user chose a join. The breakpoint is keyed by
     * the scene id as a string and removed here, so each scene resumes at most once.
     */
    public ReportRst resumeRunReport(int scene, String instance) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.resumeRunReport()..., sceneId: " + scene + " joinPath: " + instance);
        }

        String sceneStr = String.valueOf(scene);
        BreakPoint bp = (BreakPoint) breakPoints.remove(sceneStr);


        String rptSetId = bp.getRptSetId();
        String[] dataSetNames = bp.getDataSetNames();
        String rptName = bp.getReportName();
        String viewName = bp.getViewName();
        String[] rptNames = bp.getRptNames();
        Vector[] viewNames = bp.getViewNames();
        Map actionRst = bp.getActionRst();
        int currentDataSetNameIndx = bp.getCurrentDataSetNameIndx();

        // The data set at the saved index is cast to an on-demand data set. The chosen join is
        // added to it before the report is rebuilt, so the rebuilt elements use that join.
        DataSet ds = ((JREngine) SYSTEM_FIELD_TYPE.get(rptSetId)).getRptSetEngine().getReportSet().getDataSet(dataSetNames[currentDataSetNameIndx]);
        JetRptOnDemandDataSet odds = (JetRptOnDemandDataSet) ds;
        odds.addJoinName(instance);

        // Schedule errors from rebuilding are returned as a result with status -1 rather than
        // thrown.
        ReportRst rst = null;
        try {
            rst = addElement(rptSetId, dataSetNames, currentDataSetNameIndx, rptNames, viewNames, rptName, viewName, actionRst);
        } catch (JRScheduleException re) {
            rst = new ReportRst(rptSetId, rptName, viewName, -1, re, null);
        }
        Tools.logTrace(6, "End of DesignService.resumeRunReport()...");
        return rst;
    }

    /**
     * Resumes a run paused at a breakpoint for interactive parameters. The scene's breakpoint is
     * removed, so it is taken at most once.
     */
    public ReportRst resumeRunReport(int scene, List paramNames) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.resumeRunReport()..., sceneId: " + scene + " paramNames: " + paramNames);
        }
        String sceneStr = String.valueOf(scene);

        BreakPoint bp = (BreakPoint) breakPoints.remove(sceneStr);
        String rptSetId = bp.getRptSetId();
        String[] dataSetNames = bp.getDataSetNames();
        String rptName = bp.getReportName();
        String viewName = bp.getViewName();
        String[] rptNames = bp.getRptNames();

        Vector[] viewNames = bp.getViewNames();
        Map actionRst = bp.getActionRst();
        int currentDataSetNameIndx = bp.getCurrentDataSetNameIndx();

        // SYSTEM_FIELD_TYPE maps a report set id to its JREngine.
        JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
        JRptSetEngine rptSetEngine = engine.getRptSetEngine();

        Hashtable buffer = rptSetEngine.getParamsBuffer();
        ParameterInteractiveModeEnv env = bp.getParameterEnv();
        if (env != null) {
            Hashtable availableValues = null;
            try {
                // If fetching the parameter values fails, this returns a status -1 result before
                // any engine state is changed.
                availableValues = env.getAllParameters(false);
            } catch (JRScheduleException e) {
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, e);
                }
                return new ReportRst(rptSetId, rptName, viewName, -1, e, null);
            }
            Iterator it = paramNames.iterator();
            while (it.hasNext()) {
                // Parameter names are upper-cased to match the buffer keys. A value already in the
                // buffer is kept; only missing names are filled from the environment.
                String paramName = ((String) it.next()).toUpperCase();
                if (!buffer.containsKey(paramName)) {
                    buffer.put(paramName, availableValues.get(paramName));
                }
            }
        }
        JReportEngine reportEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
        boolean doAction = bp.isDoAction();

        // Type 2 restores a detail link from the saved record, and type 1 restores a link from a
        // parent report. Any other type runs the normal parameter step further below.
        if (rptSetEngine.getType() == 2) {
            LinkRecordInfo linkDrillDownRecord = bp.getLinkRecordInfo();
            JRecord record = linkDrillDownRecord.getRecord();
            try {

                // The dependent cursor is moved back to the record's position before the detail
                // context is built from that record.
                if (record.getDependCursor() != null) {

                    record.getDependCursor().setPosition(record.getPosition());
                }
            } catch (DSException e) {

                ReportRst rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);

            }
            DetailReportContext linkContext = new DetailReportContext(rptSetEngine.getMasterDetailInfo(), record);

            reportEngine.setLinkToReportContext(linkContext);
            reportEngine.getReportViewCenter().setLinkRecordInfo(linkDrillDownRecord);

            Map dependReportParamValue = linkContext.getParamValues();
            // Parameter values coming from the detail link are applied only when there is at least
            // one.
            if (dependReportParamValue != null && !dependReportParamValue.isEmpty()) {
                try {
                    rptSetEngine.setParamValues(dependReportParamValue);
                } catch (JRScheduleException e) {
                    return new ReportRst(rptSetId, rptName, viewName, -1, e, null);
                }
            }
        } else if (rptSetEngine.getType() == 1) {
            LinkInfo linkInfo = bp.getLinkInfo();
            ActionWithValueInfo linkValue = bp.getLinkValueInfo();

            JRptSetEngine parentReportEngine = rptSetEngine.getParentEngine().getRptSetEngine();
            LinkReportContext linkContext = null;


            try {
                // The link context takes its parameter values and universe from the parent report
                // set engine, not from this one.
                linkContext = new LinkReportContext(linkInfo, linkValue.getAvailableValues(), parentReportEngine.getParamsBuffer(), parentReportEngine.getUniverse());
            } catch (JRScheduleException e) {
                return new ReportRst(rptSetId, rptName, viewName, -1, e, null);

            }


            reportEngine.setLinkToReportContext(linkContext);
        }

        // initRun must come before the data set center refresh, which reads from this engine's
        // view center.
        reportEngine.initRun();
        rptSetEngine.getReportSetCenter().refreshDataSetCenter(reportEngine.getReportViewCenter());

        // The original status is read before bp.free(); the failure paths below use it to restore
        // the report set.
        RptSetStatus oriRptSetStatus = bp.getOriRptSetStatus();

        bp.free();

        // An action resume goes straight to the saved operation and skips both the parameter step
        // and the rebuild below.
        if (doAction) {
            return doActionWithOutParamCheck(bp.getOpCode(), bp.getHtParams());
        }

        if (!doAction && rptSetEngine.getType() != 1 && rptSetEngine.getType() != 2) {
            try {
                // A false result or any exception restores the original report set status and
                // returns status 9. This instance is passed with the result.
                if (!rptSetEngine.afterInitParameter(rptNames, viewNames, engine)) {
                    ReportTools.restoreRptSetStatus(rptSetEngine.getReportSet(), oriRptSetStatus);
                    return new ReportRst(rptSetId, rptName, viewName, 9, null, this);
                }
            } catch (Exception e) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, e);
                }
                ReportTools.restoreRptSetStatus(rptSetEngine.getReportSet(), oriRptSetStatus);
                return new ReportRst(rptSetId, rptName, viewName, 9, e, this);
            }
        }
        ReportRst rst = null;
        try {
            rst = addElement(rptSetId, dataSetNames, currentDataSetNameIndx, rptNames, viewNames, rptName, viewName, actionRst);
        } catch (JRScheduleException re) {
            rst = new ReportRst(rptSetId, rptName, viewName, -1, re, null);
        }
        Tools.logTrace(6, "End of DesignService.resumeRunReport()...");
        return rst;
    }

    /**
     * Error 250009 means the named data set was not found; error 250001 means the report set was
     * not found.
     */
    public boolean hasDisplayName(String rptSetId, String rptName, String joinName, String dataSetName) throws JRScheduleException {

        ReportViewCenter rc = contains(rptSetId, rptName);
        rc = continueRunForFilterControl(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();

        JRptSetEngine rptSetEngine = reportEngine.getRptSetEngine();
        JetRptReportSet rs = rptSetEngine.getReportSet();


        if (rs != null) {
            JetRptDataSet dataSet = rs.getDataSet(dataSetName);
            if (dataSet != null) {
                return dataSet.hasDisplayName();
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }

        } else {
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        }
    }


    public java.util.Hashtable getSortDispName(String rptSetId, String rptName, String dataSetName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = contains(rptSetId, rptName);
        rc = continueRunForFilterControl(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();
        DataSetCenter dsc = reportEngine.getReportSetCenter().getDataSetCenter(dataSetName);

        if (dsc != null) {
            DataSet set = dsc.getDataSet();
            if (set != null) {
                return clearMem(rptSetId, rptName, set, 0, joinName);
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }
        } else {
            throw new JRSInvalidParameterException(250001, new String[]{dataSetName}, null);
        }
    }


    /**
     * type selects the column flag: 0 sort, 1 search, 2 filter, 3 drill. Any other value matches
     * no column and yields an empty table. Returns null when the data set has no resource
     * attributes.
     */
    private Hashtable clearMem(String rptSetId, String rptName, DataSet set, int type, String joinName) throws JRScheduleException {
        Vector vPara = set.getResourceAttrs();

        if (vPara == null) {
            return null;
        }

        Hashtable sortTbl = new Hashtable();
        Vector vResNames = equals(set);
        String[] resourceNames = (String[]) vResNames.toArray(new String[0]);

        ReportViewCenter rc = contains(rptSetId, rptName);
        rc = continueRunForFilterControl(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();
        JRptSetEngine rptSetEngine = reportEngine.getRptSetEngine();


        Hashtable availableValues;
        try {
            // Formula values are fetched once for every resource name, before the loop, so a
            // formula-driven display name can be looked up per column.
            availableValues = GetValueTools.getFormulaValueList(rptSetEngine, set, resourceNames, 0, 1);
        } catch (DSException e) {
            throw new JRScheduleException(e);
        }

        for (int i = 0; i < vPara.size(); i++) {
            JetRptColAttr attrs = (JetRptColAttr) vPara.elementAt(i);
            boolean bool = false;
            switch (type) {
                case 0:
                    if (attrs.sort.get()) {
                        bool = true;
                    }
                    break;
                case 1:
                    if (attrs.search.get()) {
                        bool = true;
                    }
                    break;
                case 2:
                    if (attrs.filter.get()) {
                        bool = true;
                    }
                    break;
                case 3:
                    if (attrs.drill.get()) {
                        bool = true;
                    }
                    break;


            }

            if (bool) {
                String dispName = "";

                // A display name driven by a formula takes the last value in that formula's list.
                // It stays "" when the formula has no values.
                if (attrs.displayName.isChangeByOther()) {
                    List tmp = (Vector) availableValues.get(attrs.displayName.getChangeByObjectName());
                    if (tmp != null && tmp.size() > 0) {
                        dispName = tmp.get(tmp.size() - 1).toString();
                    }

                } else {
                    dispName = attrs.displayName.get();
                }
                // The result is keyed by resource name, so a later column with the same resource
                // name replaces an earlier one.
                sortTbl.put(attrs.resourceName.get(), dispName);
            }

        }
        return sortTbl;
    }


    public Hashtable getSearchDispName(String rptSetId, String rptName, String dataSetName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = contains(rptSetId, rptName);
        rc = continueRunForFilterControl(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();

        DataSetCenter dsc = reportEngine.getReportSetCenter().getDataSetCenter(dataSetName);

        if (dsc != null) {
            DataSet set = dsc.getDataSet();
            if (set != null) {
                return clearMem(rptSetId, rptName, set, 1, joinName);
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }
        } else {
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        }
    }

    public Hashtable getFilterDispName(String rptSetId, String rptName, String dataSetName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = contains(rptSetId, rptName);
        rc = continueRunForFilterControl(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();

        DataSetCenter dsc = reportEngine.getReportSetCenter().getDataSetCenter(dataSetName);

        if (dsc != null) {
            DataSet set = dsc.getDataSet();
            if (set != null) {
                return clearMem(rptSetId, rptName, set, 2, joinName);
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }
        } else {
            throw new JRSInvalidParameterException(250001, new String[]{dataSetName}, null);
        }
    }

    public Hashtable getDrillDispName(String rptSetId, String rptName, String dataSetName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = contains(rptSetId, rptName);
        rc = continueRunForFilterControl(rc, joinName);

        JReportEngine reportEngine = rc.getReportViewEngine();

        DataSetCenter dsc = reportEngine.getReportSetCenter().getDataSetCenter(dataSetName);

        if (dsc != null) {
            DataSet set = dsc.getDataSet();
            if (set != null) {
                return clearMem(rptSetId, rptName, set, 3, joinName);
            } else {
                throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
            }
        } else {
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        }
    }

    /**
     * Tells whether a resource can be sorted within the given group panel. The group column comes
     * from, in order: the object driving groupBy, the business-layer mapping name when the set
     * comes from a business view, or the plain groupBy column.
     */
    public boolean canSortOnGroup(String rptSetId, String rptName, String resourceName, String groupPanelName, String joinName) throws JRScheduleException {

        ReportViewCenter rc = contains(rptSetId, rptName);
        rc = continueRunForFilterControl(rc, joinName);
        JetUUniverse universe = getAllRptDBFields(rc);
        JetRptReport reportTemplate = rc.getReportView();

        JetRptObject groupObject = (JetRptObject) reportTemplate.nameToObject(groupPanelName);
        if (groupObject == null) {
            throw new JRSInvalidParameterException(2500010, new String[]{groupPanelName}, null);
        }
        // Both a missing object and an object that is not a group panel raise error 2500010.
        if (groupObject != null && !(groupObject instanceof JetRptGroupPanel)) {
            throw new JRSInvalidParameterException(2500010, new String[]{groupPanelName}, null);
        } else {
            DataSet set = ReportTools.getDataSet(groupObject);
            // A group panel without a data set, or without a resolvable group column, cannot be
            // sorted on.
            if (set == null) {
                return false;
            } else {
                IDataContainer container = ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(groupObject);
                if (container == null) {
                    throw new JRSInvalidParameterException(2500010, new String[]{groupPanelName}, null);
                }

                String hadHere = null;
                if (((JetRptGroupPanel) groupObject).groupBy.isChangeByOther()) {
                    hadHere = ((JetRptGroupPanel) groupObject).groupBy.getChangeByObjectName();
                } else {

                    if (set.fromBl()) {

                        BLNode node = exportToPDF(universe, reportTemplate, set, ((JetRptGroupPanel) groupObject).blColumnName.get());
                        if (node instanceof DataElementInfo) {
                            hadHere = ((DataElementInfo) node).getRefMappingName();
                        }
                    } else {
                        hadHere = ((JetColumnName) ((JetRptGroupPanel) groupObject).groupBy).get();
                    }
                }
                String groupColName = hadHere;
                if (groupColName == null) {
                    return false;
                }


                Vector vPara = null;
                // Column attributes specific to the bound container are used when the set has
                // display names for that container. Otherwise the set-wide attributes are used.
                if (set.hasDisplayName(container)) {
                    vPara = set.getResourceAttrs(container);
                } else {
                    vPara = set.getResourceAttrs();
                }

                // a resource without a matching column attribute can be sorted on the group
                for (int i = 0; vPara != null && i < vPara.size(); i++) {
                    JetRptColAttr attrs = (JetRptColAttr) vPara.elementAt(i);
                    // Resource names are matched ignoring case, and the first match decides. The
                    // group column name is upper-cased before the check.
                    if (attrs.resourceName.get().equalsIgnoreCase(resourceName)) {
                        return attrs.isSortOnGroup(groupColName.toUpperCase());
                    }
                }
                return true;
            }
        }
    }

    /**
     * Prefers the report held by a running view engine. Otherwise it falls back to the template in
     * the report set, and raises 250002 when neither exists.
     */
    public ReportViewInfo getReportInfo(String rptSetId, String viewName) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignService.getReportInfo()..., rptSetId: " + rptSetId + " rptName: " + viewName);
        }
        JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
        if (engine == null) {
            throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
        }
        JRptSetEngine rptSetEngine = engine.getRptSetEngine();

        JRSReportEngine reportEngine = rptSetEngine.getReportEngine(viewName);
        JetRptReport report = null;

        if (reportEngine == null) {
            report = rptSetEngine.getReportSet().getReport(viewName);
            if (report == null) {
                throw new JRSInvalidParameterException(250002, new String[]{viewName}, null);
            }
        } else {
            JReportEngine viewEngine = reportEngine.getViewEngine();
            report = viewEngine.getReport();
        }
        String name = report.getInstName();
        String description = report.getDescription();
        String displayName = report.getDisplayName();
        return new ReportViewInfo(name, description, displayName);
    }

    /**
     * Saves under the report set's current full file name by delegating to saveAs. An unknown id
     * is logged as an error before it is thrown.
     */
    public void save(String rptSetId, boolean forceSave, boolean newName) throws JRScheduleException {
        JREngine engine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
        if (engine == null) {
            JRSInvalidParameterException ex = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
            if (JRLog.isError(2)) {
                JRLog.error(2, 73729, new String[]{rptSetId}, ex);
            }
            throw ex;
        }

        JetRptReportSet reportSet = engine.getReportSet();
        String rptSetName = reportSet.getFullFileName();
        saveAs(rptSetId, forceSave, newName, rptSetName);
    }


}
