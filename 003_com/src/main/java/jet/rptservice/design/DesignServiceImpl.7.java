package jet.rptservice.design;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.impl.BasicValidationService;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.validation.ActionValidator;
import jet.rptservice.design.validation.RSDValidationContext;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.security.AccessController;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.util.TreeIterater;

/**
 * Design-time lookups for a report set: drill-down candidates, hierarchies and the mapping names
 * usable in filters and components.
 */
public class DesignServiceImpl implements DesignService {

	private final int ALIGNMENT_HOR_STR_NAMES = 0;
	

    /**
     * Lists the business-view names that object o can drill to, keyed by qualified display name
     * with the display name as value. The column that o already shows is left out. Returns null
     * when there is no data set, the ids do not resolve, or no group applies. Returns an empty
     * table when o sits in a detail or table detail panel.
     */
    @Override
    public Hashtable getAvailableDrillBLName(String rptSetId, String rptName, JetRptObject o) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getAvailableDrillBLName()..., rptSetId: " + rptSetId + " rptName: " + rptName + " o: " + o);
        }
        DataContainerLogic logic = ObjectLogicFactory.getDataContainerLogic();
        JetRptDataSet dataRptSet = (JetRptDataSet)logic.getUsedDataSet(logic.getBindDataContainer(o));
        if (dataRptSet == null) {
            Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), data set is null, return null.");
            return null;
        }
        JetUUniverse universe = null;
        JetRptReport rpt = null;
        ReportViewCenter center;
        // An unknown report set or report is not an error here; it yields null.
        try {
            center = contains(rptSetId, rptName);
            center = continueRunForFilterControl(center, null);
        } catch (JRSInvalidParameterException ex) {
            return null;
        }
        universe = center.getReportViewEngine().getReportSetCenter().getRptSetEngine().getUniverse();
        // Any other dataset type falls through to the final null return.
        if (dataRptSet.getDatasetType() == 1 || dataRptSet.getDatasetType() == 4) {
            Hashtable hashtable = canRedo(rptSetId, universe, dataRptSet);
            // Null and empty are handed back as they are, so callers must treat both as "nothing
            // to drill to".
            if (hashtable == null || hashtable.isEmpty()) {
                Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), no available bl name, return null.");
                return hashtable;
            }
            Hashtable result = null;
            // A crosstab header field drops only its own column from the candidates. For this
            // branch the table from canRedo is changed in place.
            if (o instanceof JetRptCTHdDBField) {
                result = canBackward(universe, dataRptSet, (JetRptCTHdDBField)o, hashtable);
            } else {
                JetRptGroupPanel aim = null;
                JetRptObject opt;
                // walk up to the nearest group, detail or table detail panel
                for (opt = o; opt != null && !(opt instanceof JetRptGroupPanel) && !(opt instanceof JetRptDetailPanel) && !(opt instanceof JetRptTableDetail); opt = (JetRptObject)opt.getParent()) {
                }
                // Detail rows get an empty table, not null, so callers can tell "no drill here"
                // from "lookup failed".
                if (opt instanceof JetRptDetailPanel || opt instanceof JetRptTableDetail) {
                    return new Hashtable();
                }
                // A walk that runs off the top, or stops on the report object, leaves result null.
                if (opt != null && !(opt instanceof JetRptReport)) {
                    aim = (JetRptGroupPanel)opt;
                    result = beforeSave(universe, dataRptSet, aim, hashtable);
                }
            }
            if (result != null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return: " + result);
                }
                return result;
            }
        }
        Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return null.");
        return null;
    }

    /**
     * Chart form of the drill lookup. The category or series field named by the chart is removed
     * from the candidates instead of a group column.
     */
    @Override
    public Hashtable getAvailableChartDrillBLName(String rptSetId, String rptName, JetRptChartPlatform o, boolean isCategory) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "DesignServiceImpl.getAvailableDrillBLName()..., rptSetId: " + rptSetId + " rptName: " + rptName + " o: " + o);
        }
        DataContainerLogic logic = ObjectLogicFactory.getDataContainerLogic();
        JetRptDataSet dataRptSet = (JetRptDataSet)logic.getUsedDataSet(logic.getBindDataContainer(o));
        if (dataRptSet == null) {
            Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), data set is null, return null.");
            return null;
        }
        JetUUniverse universe = null;
        JetRptReport rpt = null;
        ReportViewCenter center;
        try {
            center = contains(rptSetId, rptName);
            center = continueRunForFilterControl(center, null);
        } catch (JRSInvalidParameterException ex) {
            return null;
        }
        universe = center.getReportViewEngine().getReportSetCenter().getRptSetEngine().getUniverse();
        Hashtable hashtable = canRedo(rptSetId, universe, dataRptSet);
        if (hashtable == null || hashtable.isEmpty()) {
            Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), no available bl name, return null.");
            return hashtable;
        }
        Hashtable result = null;
        String viewName = null;
        // If the chosen axis field is null, canForward returns every candidate unchanged.
        if (isCategory) {
            viewName = o.getChartDefinition().getCategory();
        } else {
            viewName = o.getChartDefinition().getSeries();
        }
        result = canForward(universe, dataRptSet, viewName, hashtable);
        if (result != null) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return: " + result);
            }
            return result;
        }
        Tools.logTrace(6, "End of DesignServiceImpl.getAvailableDrillBLName(), return null.");
        return null;
    }

    /**
     * Returns a new table without the group's column. It returns h itself when the group has no
     * column name. It returns an empty table when the data resource type is 0, because nothing is
     * copied then.
     */
    private Hashtable beforeSave(JetUUniverse universe, JetRptDataSet dataRptSet, JetRptGroupPanel aim, Hashtable h) {
        Enumeration enu = h.keys();
        Hashtable result = new Hashtable();
        if (dataRptSet.getDataResourceType() != 0) {
            String groupByName = null;
            // When the column is set by another object, that object's name is the one to exclude.
            if (aim.blColumnName.isChangeByOther()) {
                groupByName = aim.blColumnName.getChangeByObjectName();
            } else {
                groupByName = aim.blColumnName.get();
            }
            if (groupByName == null) {
                return h;
            }
            while (enu.hasMoreElements()) {
                String s = (String)enu.nextElement();
                // The match is exact and case-sensitive, so a key that differs only in case is
                // kept.
                if (s.compareTo(groupByName) != 0) {
                    result.put(s, h.get(s));
                }
            }
        }
        return result;
    }

    private Vector blColumnName(IDataContainer dContainer) {
        ArrayList list = new ArrayList();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass((JetObject)dContainer, JetRptDBField.class, list);
        return new Vector(list);
    }

    private Vector booleanValue(JetUUniverse universe, DataSet ds, JetRptGroupPanel aim, Vector vector) {
        Vector v = aim.getChildren();
        JetObject o = null;
        for (int i = 0; i < v.size(); ++i) {
            o = (JetObject)v.elementAt(i);
            if (o instanceof IDataContainer) {
                Vector dfs = blColumnName((IDataContainer)o);
                for (int j = 0; j < dfs.size(); ++j) {
                    String groupByName;
                    JetRptDBField df = (JetRptDBField)dfs.elementAt(j);
                    Object rourceEntity = null;
                    if (df.columnName.get() != null) {
                        rourceEntity = universe.getMaterialByName(ds.getDataSourceName(), df.columnName.get());
                    }
                    groupByName = null;
                    if (rourceEntity == null || !(rourceEntity instanceof JetUSummary)) continue;
                    groupByName = ((JetUSummary)rourceEntity).groupbyFld.get();
                    if (groupByName == null || groupByName.trim().length() == 0) continue;
                    vector.add(groupByName.toUpperCase());
                }
                continue;
            }
            if (!(o instanceof JetRptGroupPanel)) continue;
            vector = this.booleanValue(universe, ds, (JetRptGroupPanel)o, vector);
        }
        return vector;
    }

    private Vector cacheReportView(JetRptGroupPanel group) {
        Vector result = new Vector();
        for (JetRptObject p = (JetRptObject)group.getParent(); p != null; p = (JetRptObject)p.getParent()) {
            if (!(p instanceof JetRptGroupPanel)) continue;
            String groupByName = null;
            if (((JetRptGroupPanel)p).groupBy.isChangeByOther()) {
                groupByName = ((JetRptGroupPanel)p).groupBy.getChangeByObjectName();
            } else {
                groupByName = ((JetColumnName)(Object)((JetRptGroupPanel)p).groupBy).get();
            }
            result.add(groupByName.toUpperCase());
        }
        return result;
    }

    /**
     * Removes the header's column from h in place and returns the same table. At most one entry is
     * removed. For data resource type 0 the loop changes nothing.
     */
    private Hashtable canBackward(JetUUniverse universe, JetRptDataSet dataRptSet, JetRptCTHdDBField b, Hashtable h) {
        Enumeration enu = h.keys();
        String s = null;
        while (enu.hasMoreElements()) {
            s = (String)enu.nextElement();
            if (dataRptSet.getDataResourceType() == 0) continue;
            String groupByName = null;
            groupByName = b.blColumnName.get();
            if (groupByName == null) {
                return h;
            }
            if (s.compareTo(groupByName) != 0) continue;
            h.remove(s);
            break;
        }
        return h;
    }

    /**
     * Removes viewName from h in place, by exact case-sensitive match. A null viewName leaves h
     * unchanged.
     */
    private Hashtable canForward(JetUUniverse universe, JetRptDataSet dataRptSet, String viewName, Hashtable h) {
        Enumeration enu = h.keys();
        String s = null;
        if (viewName == null) {
            return h;
        }
        while (enu.hasMoreElements()) {
            s = (String)enu.nextElement();
            if (viewName.compareTo(s) != 0) continue;
            h.remove(viewName);
            break;
        }
        return h;
    }

    /**
     * Builds the drill candidates from the data set's business view. Only element nodes of type 4
     * are kept, and only those the report set's access controller allows. For RSD or bursting RSD
     * sets, a node is also dropped if its mapping name fails validation against the data set's
     * bind info.
     */
    private Hashtable canRedo(String rptSetId, JetUUniverse universe, JetRptDataSet dataRptSet) {
        Hashtable result = new Hashtable();
        JUnifiedBusinessView view = canUndo(universe, dataRptSet.getQueryInfo());
        // No business view gives an empty table, while an unknown report set or a DSException
        // gives null. Callers pass both through unchanged.
        if (view == null) {
            return result;
        }
        JRptSetEngine rptSetEngine = this.ALIGNMENT_HOR_STR_NAMES(rptSetId);
        if (rptSetEngine == null) {
            Tools.logTrace(6, "invalid report set id: " + rptSetId);
            return null;
        }
        ActionValidator actionValidator = new ActionValidator();
        AccessController aController = null;
        try {
            aController = this.formulainfo(rptSetEngine, view);
        }
        catch (DSException e1) {
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, e1);
            }
            return null;
        }
        BLNode[] data = view.getBLChildren();

        for (int i = 0; i < data.length; ++i) {
            BLNode node = data[i];
            TreeIterater iterater = new TreeIterater(node, false);
            Object obj;
            while ((obj = iterater.next()) != null) {
                if (!(obj instanceof BLNode)) continue;
                BLNode nd = (BLNode)obj;
                try {
                    // A node without permission 1 hides its whole subtree, not just itself.
                    if (!aController.hasPermission(nd.getQualifyDisplayName(), 1)) {
                        iterater.skipBranch();
                        continue;
                    }
                }
                catch (InvalidResource ie) {
                    // An InvalidResource only skips this node. The iterator still descends into
                    // its children.
                    if (!JRLog.isError(1)) continue;
                    JRLog.error(1, ie.getMessage(), ie);
                    continue;
                }
                if (nd.getElementType() != 4) continue;
                if (rptSetEngine.isRsd() || rptSetEngine.isBurstingRsd()) {
                    // Mapping names are upper-cased before validation, so the bind info comparison
                    // sees the upper-case form.
                    String mappingName = ((DataElementInfo)nd).getRefMappingName().toUpperCase();
                    RSDValidationContext targetContext = this.changeNLSParam(rptSetEngine, dataRptSet.getName(), new String[]{mappingName});
                    BasicValidationService validationService1 = new BasicValidationService(targetContext, actionValidator);
                    try {
                        validationService1.validate();
                    }
                    catch (ValidationException e) {
                        Tools.logTrace(6, "mapping name " + mappingName + " don't in rsd.");
                        continue;
                    }
                }
                // A later node with the same qualified display name replaces the earlier entry.
                result.put(nd.getQualifyDisplayName(), ((DataElementInfo)nd).getDisplayName());
            }
        }
        return result;
    }

    private JUnifiedBusinessView canUndo(JetUUniverse universe, QueryInfo queryInfo) {
        Scope scope = new Scope(null, universe, queryInfo);
        return scope.getBusinessView();
    }

    /**
     * Builds the validation context for one data set. RSD and bursting status are taken from the
     * main engine even when a sub-report engine is passed in. Returns null when the main engine is
     * neither RSD nor bursting RSD.
     */
    private RSDValidationContext changeNLSParam(JRptSetEngine engine, String setName, String[] MappingFieldNames) {
        RSDValidationContext targetContext = null;
        JRptSetEngine mainEngine = engine;
        if (engine instanceof JSubRptSetEngine) {
            mainEngine = ((JSubRptSetEngine)engine).getMainRptSetEngine();
        }
        if (mainEngine.isRsd() || mainEngine.isBurstingRsd()) {
            String[][] res = null;
            if (mainEngine.isBurstingRsd()) {
                // The main engine reads bursting environment 0, and a sub-report engine reads its
                // own RSD key.
                int key = 0;
                if (engine instanceof JSubRptSetEngine) {
                    key = engine.getRSDKey();
                }
                res = mainEngine.getBurstingRSDProvidor().getReportSetEnv(key).getResultSetProvidor(setName).getBindInfo();
            } else {
                Object obj = engine.getRSDInfoForRptSet().getBindInfo().get(setName);
                res = (String[][])obj;
            }
            targetContext = new RSDValidationContext(setName, res, MappingFieldNames);
        }
        return targetContext;
    }

    /**
     * Returns an empty array when there is no data set or no business view, and null when
     * tableName is null. The view is resolved before tableName is checked.
     */
    @Override
    public HierarchyInfo[] getHierarchy(JetUUniverse universe, DataSet ds, String tableName) {
        ObjectLogicFactory.getDataContainerLogic();
        if (ds == null) {
            return new HierarchyInfo[0];
        }
        JUnifiedBusinessView view = canUndo(universe, ds.getQueryInfo());
        if (view == null) {
            return new HierarchyInfo[0];
        }
        if (tableName == null) {
            return null;
        }
        return view.getHierarchies(tableName);
    }



    /**
     * Mapping names of a data set that resolve in the universe and are not media fields. DB field
     * names come first, then formula names. Returns an empty array when the universe or the data
     * set center is missing.
     */
    public String[] getMappingNamesInDataSet(String rptSetId, String rptName, String dataSetName, String webAppName) throws JRScheduleException {
        ReportViewCenter selectedCenter = this.contains(rptSetId, rptName);
        selectedCenter = this.continueRunForFilterControl(selectedCenter, webAppName);
        DataSetCenter dataSetCenter = selectedCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
        JetUUniverse universe = this.getAllRptDBFields(selectedCenter);
        if (universe == null || dataSetCenter == null) {
            return new String[0];
        }
        String[] dbFields = dataSetCenter.getMappingNames(0);
        String[] formulas = dataSetCenter.getMappingNames(2);
        JetRptDataSet dataRptSet = dataSetCenter.getDataSet();
        Vector allFields = new Vector();
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!this.changeParameterValues(null, universe, dataRptSet, dbFields[i], false)) continue;
                allFields.add(dbFields[i]);
            }
        }
        if (formulas != null) {
            for (int j = 0; j < formulas.length; ++j) {
                if (!this.changeParameterValues(null, universe, dataRptSet, formulas[j], false)) continue;
                allFields.add(formulas[j]);
            }
        }
        return (String[])allFields.toArray(new String[0]);
    }

    /**
     * Filter form of the data set lookup. Array-typed fields, fields without a column descriptor,
     * and BLOB, CLOB or binary fields are also excluded. For charts, on-the-fly formula names are
     * appended last, and duplicates are not removed.
     */
    public String[] getMappingNamesInDataSetForFilter(String rptSetId, String rptName, String dataSetName, boolean isChart, String webAppName) throws JRScheduleException {
        ReportViewCenter selectedCenter = this.contains(rptSetId, rptName);
        selectedCenter = this.continueRunForFilterControl(selectedCenter, webAppName);
        DataSetCenter dataSetCenter = selectedCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
        // Unlike the non-filter form, a null universe does not return early. changeParameterValues
        // then rejects every mapped field.
        JetUUniverse universe = this.getAllRptDBFields(selectedCenter);
        if (dataSetCenter == null) {
            return new String[0];
        }
        String[] dbFields = dataSetCenter.getMappingNames(0);
        String[] formulas = dataSetCenter.getMappingNames(2);
        JetRptDataSet dataRptSet = dataSetCenter.getDataSet();
        Vector allFields = new Vector();
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!this.changeParameterValues(null, universe, dataRptSet, dbFields[i], true)) continue;
                allFields.add(dbFields[i]);
            }
        }
        if (formulas != null) {
            for (int j = 0; j < formulas.length; ++j) {
                if (!this.changeParameterValues(null, universe, dataRptSet, formulas[j], true)) continue;
                allFields.add(formulas[j]);
            }
        }
        if (isChart) {
            Hashtable onTheFlyFormulas = this.checkOnTheFlyFormulaGrammar(universe, dataSetCenter.getDataSet());
            Enumeration keys = onTheFlyFormulas.keys();
            while (keys.hasMoreElements()) {
                allFields.add(keys.nextElement());
            }
        }
        return (String[])allFields.toArray(new String[0]);
    }

    /**
     * Filter form of the component lookup, with the same exclusions and chart handling as the data
     * set filter form.
     */
    public String[] getMappingNamesInComponentForFilter(String rptSetId, String rptName, String component, boolean isChart, String webAppName) throws JRScheduleException {
        ReportViewCenter selectedCenter = this.contains(rptSetId, rptName);
        selectedCenter = this.continueRunForFilterControl(selectedCenter, webAppName);
        JetUUniverse universe = this.getAllRptDBFields(selectedCenter);
        JetRptReport viewConner = selectedCenter.getReportView();
        JetObject obj = viewConner.nameToObject(component);
        // Components that do not support browse actions contribute no mapping names.
        if (!ReportTools.supportBrowseAction((JetObject)obj)) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, "can't get mapping in component, object: " + obj);
            }
            return new String[0];
        }
        MappingFieldContainer mfContainer = selectedCenter.getMappingFieldContainer(component);
        if (mfContainer == null) {
            return new String[0];
        }
        DataSet dataSet = ReportTools.getDataSet((JetRptObject)viewConner.nameToObject(component));
        String[] dbFields = (String[])mfContainer.getDbFieldNames().toArray(new String[0]);
        String[] formulas = (String[])mfContainer.getFormulaNames(0).toArray(new String[0]);
        Vector allFields = new Vector();
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!this.changeParameterValues(viewConner, universe, dataSet, dbFields[i], true)) continue;
                allFields.add(dbFields[i]);
            }
        }
        if (formulas != null) {
            for (int j = 0; j < formulas.length; ++j) {
                if (!this.changeParameterValues(viewConner, universe, dataSet, formulas[j], true)) continue;
                allFields.add(formulas[j]);
            }
        }
        if (isChart) {
            Hashtable onTheFlyFormulas = this.checkOnTheFlyFormulaGrammar(universe, dataSet);
            Enumeration keys = onTheFlyFormulas.keys();
            while (keys.hasMoreElements()) {
                allFields.add(keys.nextElement());
            }
        }
        return (String[])allFields.toArray(new String[0]);
    }

    /**
     * True when the name resolves to a non-media entity in the data set's query. With
     * checkSpecialPath, entities flagged by changeSpecialPath are also rejected. A null universe
     * or data set always gives false.
     */
    private boolean changeParameterValues(JetRptReport viewConner, JetUUniverse universe, DataSet dataSet, String component, boolean checkSpecialPath) {
        if (universe == null || dataSet == null) {
            return false;
        }
        JetUResourceEntity jne = this.doConvertDataContainerInReport(universe, viewConner, dataSet.getQueryInfo(), component, false);
        if (jne == null) {
            return false;
        }
        if (jne.isMediaField()) {
            return false;
        }
        if (checkSpecialPath) {
            if (this.changeSpecialPath(jne)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for entities that filters cannot use: no column descriptor, an array column, or a
     * large-object SQL type.
     */
    private boolean changeSpecialPath(JetUResourceEntity jne) {
        int dataType;
        if (jne.getColDesc() == null || jne.getColDesc().isArray()) {
            return true;
        }
        // Entity kinds other than DB field, parameter or formula keep -1 and are reported as
        // usable.
        dataType = -1;
        if (jne instanceof JetUDBField) {
            dataType = ((JetUDBField)jne).getSqlType();
        } else if (jne instanceof JetUParameter) {
            dataType = ((JetUParameter)jne).getValue().getSqlType();
        } else if (jne instanceof JetUFormula) {
            dataType = ((JetUFormula)jne).getSqlType();
        }
        // BLOB, CLOB and binary SQL types
        if (dataType == 2004 || dataType == 2005 || dataType == -2 || dataType == -4 || dataType == -3) {
            return true;
        }
        return false;
    }

    /**
     * Component lookup without the filter exclusions. Only media fields and unresolved names are
     * dropped.
     */
    public String[] getMappingNamesInComponent(String rptSetId, String rptName, String component, String webAppName) throws JRScheduleException {
        ReportViewCenter selectedCenter = this.contains(rptSetId, rptName);
        selectedCenter = this.continueRunForFilterControl(selectedCenter, webAppName);
        JetUUniverse universe = this.getAllRptDBFields(selectedCenter);
        JetRptReport viewConner = selectedCenter.getReportView();
        JetObject obj = viewConner.nameToObject(component);
        if (!ReportTools.supportBrowseAction((JetObject)obj)) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, "can't get mapping in component, object: " + obj);
            }
            return new String[0];
        }
        MappingFieldContainer mfContainer = selectedCenter.getMappingFieldContainer(component);
        if (mfContainer == null) {
            return new String[0];
        }
        DataSet dataSet = ReportTools.getDataSet((JetRptObject)viewConner.nameToObject(component));
        String[] dbFields = (String[])mfContainer.getDbFieldNames().toArray(new String[0]);
        String[] formulas = (String[])mfContainer.getFormulaNames(0).toArray(new String[0]);
        Vector allFields = new Vector();
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!this.changeParameterValues(viewConner, universe, dataSet, dbFields[i], false)) continue;
                allFields.add(dbFields[i]);
            }
        }
        if (formulas != null) {
            for (int j = 0; j < formulas.length; ++j) {
                if (!this.changeParameterValues(viewConner, universe, dataSet, formulas[j], false)) continue;
                allFields.add(formulas[j]);
            }
        }
        return (String[])allFields.toArray(new String[0]);
    }

    /**
     * True when mappingName matches one of the data set's DB field mapping names, ignoring case.
     * Formula mapping names do not count.
     */
    public boolean isDbFiled(String rptSetId, String dataSetName, String mappingName) {
        JRptSetEngine rptSetEngine = this.ALIGNMENT_HOR_STR_NAMES(rptSetId);
        DataSetCenter dataSetCenter = rptSetEngine.getReportSetCenter().getDataSetCenter(dataSetName);
        if (dataSetCenter == null) {
            return false;
        }
        String[] dbFields = dataSetCenter.getMappingNames(0);
        if (dbFields != null) {
            for (int i = 0; i < dbFields.length; ++i) {
                if (!mappingName.equalsIgnoreCase(dbFields[i])) continue;
                return true;
            }
        }
        return false;
    }


}
