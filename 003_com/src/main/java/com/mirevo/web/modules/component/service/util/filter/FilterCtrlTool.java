/*
 * Turns the filter controls found on a dashboard's gadgets into FilterCtrl objects with
 * FilterEntry rows, works out which data containers each entry can apply to, and builds the
 * condition expressions and value lists those controls need. parseDashboard loads or reuses a
 * WebReport for each resource gadget and gathers report filter controls, VCT filters and
 * definition-based controls. It then resolves each entry against every loaded report through
 * QueryKeyInfoComparatorImpl. buildAllDCKeyEntryPairs groups data containers by the entries that
 * apply to them, and buildIExpression turns one group into a single condition. Further static
 * helpers fetch customized value lists from the data service, convert values between lists, arrays
 * and typed database values, and build JSON and action results for the client.
 */
package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.api.datatypes.Types;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.ComponentActionResult;
import com.mirevo.web.beans.CustomizeValueDef;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LCDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResultSet;
import com.mirevo.web.beans.SliderDef;
import com.mirevo.web.beans.ValueDataResult;
import com.mirevo.web.beans.ValuesDataModelImpl;
import com.mirevo.web.beans.WDbValueImpl;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.create.FieldDef;
import com.mirevo.web.modules.component.service.FilterCtrlEngine;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.AccessDenyListProvider;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.RawDataQueryBuilder;
import com.mirevo.web.modules.component.service.util.SpecFunctionKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.JRStopEngineException;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.controls.JetString;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.DSException;
import jet.dataengine.api.SpecialFormulaTools;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.calculate.ISingleCalculateExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.FCValLstQuery;
import jet.dataservice.api.JDataChannel;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JFilterCtrlInfo;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.formula.Functions;
import jet.formula.SpecFormulaDateTime;
import jet.formula.SpecFormulaInfo;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.ireport.IReport;
import jet.ireport.osf.OSFField;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSliderCtrl;
import jet.report.navigation.JetRptNavigation;
import jet.report.osf.DefaultOSFFieldImpl;
import jet.report.specialFunc.SpecialFunction;
import jet.report.vct.JetRptVCTFilter;
import jet.report.vct.JetRptVCTObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.util.QueryKeyInfo;
import jet.util.QueryKeyInfoComparator;

import toolkit.db.gui.MappingSQLType;

/**
 * loading & analyse filter control
 */
public class FilterCtrlTool {

    public static List collectFilterCtrl() {

        return null;
    }

    /**
     * building an array of DC and Entry pair list.
     * 
     * @param filterCtrls filter control entries.
     * @return
     */
    public static List buildAllDCKeyEntryPairs(List filterCtrls) {
        // Each pair holds a set of DC keys plus the one entry list they share. A DC joins an
        // existing pair when hasSameEntries accepts its list; otherwise it starts a new pair, so
        // one condition can later be built per pair instead of per DC.
        List pairs = new ArrayList();

        Map map = collectEntriesByKey(filterCtrls);
        Iterator keyIt = map.keySet().iterator();
        while (keyIt.hasNext()) {
            ComponentKey dc = (ComponentKey) keyIt.next();
            List entries = (List) map.get(dc);

            // The scan over the pairs built so far stops at the first match, so a DC is added to
            // at most one pair.
            boolean added = false;
            Iterator it = pairs.iterator();
            while (it.hasNext()) {
                DCKeyEntryPair pair = (DCKeyEntryPair) it.next();
                if (pair.hasSameEntries(entries)) {
                    added = true;
                    pair.addDCKey(dc);
                    break;
                }
            }
            if (!added) {
                DCKeyEntryPair pair = new DCKeyEntryPair();
                pair.addDCKey(dc);
                pair.setEntries(entries);
                pairs.add(pair);
            }
        }

        return pairs;
    }

    /**
     * Inverts control to entries to DCs into DC to entries. An entry that applies to several DCs
     * is added to each DC's list: E1 on DCs A and B plus E2 on B gives A=[E1] and B=[E1, E2]. DCs
     * that no entry applies to never appear as keys.
     */
    private static Map collectEntriesByKey(List filterCtrls) {
        Map map = new HashMap();
        int size = filterCtrls.size();
        for (int i = 0; i < size; i++) {
            FilterCtrl fc = (FilterCtrl) filterCtrls.get(i);
            List entries = fc.getEntries();
            int entriesSize = entries.size();
            for (int j = 0; j < entriesSize; j++) {
                FilterEntry entry = (FilterEntry) entries.get(j);
                List dcs = entry.getApplyDCs();
                int dcSize = dcs.size();
                for (int k = 0; k < dcSize; k++) {
                    ComponentKey key = (ComponentKey) dcs.get(k);
                    List list = (List) map.get(key);
                    if (list == null) {
                        list = new ArrayList();
                        map.put(key, list);
                    }
                    list.add(entry);
                }
            }
        }

        return map;
    }

    /**
     * building an condition expression.
     * 
     * @param pair DCs and the filter control entries applied to them.
     * @param useBlColumn if build expression for DC
     * @return
     */
    public static IExpression buildIExpression(DCKeyEntryPair pair, boolean useBlColumn) throws WRException {
        IExpression exp = null;
        List entries = pair.getEntries();
        // Entries are regrouped by their owning control. Entries of one control are ORed by
        // buildControlExpression, and the per-control results are ANDed below.
        Map fcMap = new HashMap();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            FilterEntry entry = (FilterEntry) entries.get(i);
            FilterCtrl fc = entry.getFc();
            List entryList = (List) fcMap.get(fc);
            if (entryList == null) {
                entryList = new ArrayList();
                fcMap.put(fc, entryList);
            }
            entryList.add(entry);
        }

        Iterator it = fcMap.keySet().iterator();
        while (it.hasNext()) {
            FilterCtrl fc = (FilterCtrl) it.next();
            IExpression fcExp = buildControlExpression((List) fcMap.get(fc), useBlColumn);
            // A null result from a control is skipped. While exp is still null, the next control's
            // result replaces it; after that, null results are ignored. The method therefore
            // returns null only when no control yields a condition.
            if (exp == null) {
                exp = fcExp;
            } else {
                if (fcExp == null) {
                    continue;
                }
                try {
                    exp = ExpressionToolKit.buildAndExpression(exp, fcExp);
                }
                catch (ConditionException e) {
                    throw new WRException(327684, e);
                }
            }
        }

        return exp;
    }

    private static IExpression buildEntryExpression(FilterEntry entry, boolean useBlColumn) throws WRException {
        IExpression exp = null;
        // Relies on the entry's back-reference to its control, which createFilterCtrl,
        // createVCTFilterCtrl and convertFilterCtrlDef all set. Range controls need a from and a
        // to value and become a between condition; every other control compares the column with a
        // list of values.
        if (entry.getFc().isRange()) {
            exp = buildRangeExpression(entry, useBlColumn);
        } else {
            exp = buildBinaryExpression(entry, useBlColumn);
        }
        return exp;
    }

    /**
     * Builds one list condition for an entry. Each current value that fits the entry's integer SQL
     * type becomes a typed constant, and the column is compared against the whole list. Returns
     * null when there are no values or none survive the range check, so the entry contributes no
     * condition.
     */
    private static IExpression buildBinaryExpression(FilterEntry entry, boolean useBlColumn) throws WRException {
        IExpression exp = null;
        try {
            IExpressionFactory factory = ExpressionFactoryCreator.getIExpressionFactory();
            IVariableList list = null;
            IOperatorFactory opfactory = ExpressionFactoryCreator.getIOperatorFactory();
            String[] values = entry.getCurrentValue();
            int sqlType = entry.getSqlType();
            if (values == null || values.length <= 0) {
                return exp;
            }
            list = factory.createVariableList("");
            for (int i = 0; i < values.length; i++) {
                // Values outside the SQL integer type are dropped rather than sent; for SMALLINT,
                // ["5", "40000"] keeps only 5. For those integer types a non-numeric value makes
                // Long.parseLong throw NumberFormatException.
                if (fitsIntegerType(values[i], entry.getSqlType())) {
                    IConstant valueConst = factory.createConstant(values[i]);
                    valueConst.setDataType(Types.sqlTypeToType(sqlType));
                    list.addConstant(valueConst);
                }
            }

            if (list.size() == 0) {
                return null;
            }

            IReference column = null;
            // With useBlColumn the condition refers to the business-logic column by name and is
            // typed like the constants. Otherwise it refers to the runtime column name of the data
            // container, with no type set.
            if (useBlColumn) {
                column = factory.createReference(entry.getBLColumnName(), true);
                column.setDataType(Types.sqlTypeToType(sqlType));
            } else {
                column = factory.createReference(entry.getRuntimeColumnName());
            }
            // equal to, or not equal to when the condition is reversed
            int operator = 556793857;
            if (entry.getFc().isConditionReversed()) {
                operator = 556793858;
            }
            // A control carrying a special function, such as a date-time group-by from
            // buildDateTimeGroupInfo, wraps the column in that function. The values are then
            // compared with the function's result instead of the raw column.
            SpecFormulaInfo spi = entry.getFc().getSpi();
            if (spi != null) {
                ISingleCalculateExpression columnEntry =
                    factory.createSingleCalculateExp(opfactory.createSingleSpecFuncCalculateOp(spi),
                        column);
                exp =
                    factory.createBinaryConditionExp(opfactory.createBinaryConditionOp(operator),
                        columnEntry, list);
            } else {
                exp =
                    factory.createBinaryConditionExp(opfactory.createBinaryConditionOp(operator),
                        column, list);
            }
        }
        catch (ConditionException e) {
            throw new WRException(327684, e);
        }

        return exp;
    }

    /**
     * Builds a between condition from exactly two current values, the first as the lower end and
     * the second as the upper end. Any other count of values returns null and the entry adds no
     * condition.
     */
    private static IExpression buildRangeExpression(FilterEntry entry, boolean useBlColumn) throws WRException {
        IExpression exp = null;
        try {
            IExpressionFactory factory = ExpressionFactoryCreator.getIExpressionFactory();
            IOperatorFactory opfactory = ExpressionFactoryCreator.getIOperatorFactory();
            String[] values = entry.getCurrentValue();
            if (values == null || values.length != 2) {
                return exp;
            }

            // buildRangeExpression passes false for the first value and true for the second. For
            // SMALLINT, [-40000, 40000] becomes [-32768, 32767]. A lower end of 40000 yields null
            // instead, and the whole range adds no condition because no SMALLINT value can fall
            // inside it.
            String value = clampToIntegerType(values[0], entry.getSqlType(), false);
            if (value == null) {
                return null;
            }
            IConstant value1 = factory.createConstant(value);

            value = clampToIntegerType(values[1], entry.getSqlType(), true);
            if (value == null) {
                return null;
            }
            IConstant value2 = factory.createConstant(value);

            IReference column = null;
            if (useBlColumn) {
                column = factory.createReference(entry.getBLColumnName(), true);
                column.setDataType(Types.sqlTypeToType(entry.getSqlType()));
            } else {
                column = factory.createReference(entry.getRuntimeColumnName());
            }

            // between operator
            int operator = 1093664769;
            SpecFormulaInfo spi = entry.getFc().getSpi();
            if (spi != null) {
                ISingleCalculateExpression columnEntry =
                    factory.createSingleCalculateExp(opfactory.createSingleSpecFuncCalculateOp(spi),
                        column);
                exp =
                    factory.createTripleConditionExp(opfactory.createTripleConditionOp(operator),
                        columnEntry, value1, value2);
            } else {
                exp =
                    factory.createTripleConditionExp(opfactory.createTripleConditionOp(operator),
                        column, value1, value2);
            }
        }
        catch (ConditionException e) {
            throw new WRException(327684, e);
        }

        return exp;
    }

    /**
     * Null entry results are skipped the same way as in buildIExpression, so the result is null
     * only when every entry of the control yields none.
     */
    private static IExpression buildControlExpression(List entries, boolean useBlColumn) throws WRException {
        IExpression exp = null;
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            IExpression fcExp = buildEntryExpression((FilterEntry) entries.get(i), useBlColumn);
            if (exp == null) {
                exp = fcExp;
            } else {
                if (fcExp == null) {
                    continue;
                }
                try {
                    exp = ExpressionToolKit.buildOrExpression(exp, fcExp);
                }
                catch (ConditionException e) {
                    throw new WRException(327684, e);
                }
            }
        }

        return exp;
    }

    /**
     * A group of -1 means no grouping. A SQL type that SpecFunctionKit rejects for date-time
     * grouping also yields null, so a special function is returned only when both checks pass.
     */
    private static SpecFormulaInfo buildDateTimeGroupInfo(int sqlType, int group) {
        if (group == -1) {
            return null;
        }

        if (!SpecFunctionKit.supportDateTimeGroupByRange(sqlType)) {
            return null;
        }

        // build group by special function.
        SpecialFunction sp = SpecFunctionKit.buildDefaultDateTimeGroupBySpecFunc(group);
        return SpecialFormulaTools.buildSpecFormulaInfo(sp);
    }

    /**
     * Overload that passes no noPerLCIds, so permission and unknown-resource failures are only
     * reported through the returned error map.
     */
    public static Map parseDashboard(Dashboard dashboard, UserInfo userInfo, VFile baseDir, Map wrptMap,
                                     List fcs) {
        return parseDashboard(dashboard, userInfo, baseDir, wrptMap, fcs, null);
    }

    /**
     * Walks every gadget once to load reports and collect controls, then builds FilterCtrl objects
     * in three passes: report filter controls, definition-based controls, then VCT filters.
     * wrptMap is the caller's cache of WebReport by gadget id and is filled in here, and fcs
     * receives the built controls. noPerLCIds, when given, must already hold the lists to append
     * to. Returns gadget id to WRException for each resource gadget whose report could not be
     * created.
     */
    public static Map parseDashboard(Dashboard dashboard, UserInfo userInfo, VFile baseDir, Map wrptMap,
                                     List fcs, Map noPerLCIds) {
        // wRptMap holds the current sheet's report per gadget id, unlike the caller's wrptMap,
        // which holds the WebReport. catMap holds each loaded gadget's catalog key for the
        // comparator.
        Map wRptMap = new HashMap();
        Map catMap = new HashMap();
        Map ctrlMap = new HashMap();
        Map defaultFcMap = new HashMap();
        Map vctMap = new HashMap();
        Map errMap = new HashMap();

        List gadgets = dashboard.getAllGadgets();
        Iterator it = gadgets.iterator();
        while (it.hasNext()) {
            Gadget gadget = (Gadget) it.next();

            String lcid = gadget.getId();

            if (gadget.isResGadget()) {
                // A report already in wrptMap is reused, so calling again with the same map does
                // not recreate it.
                WebReport wr = (WebReport) wrptMap.get(lcid);
                if (wr == null) {
                    ResourceDef lcDef = gadget.getLCRes();
                    KVMapDef actionState = gadget.getActionState();
                    try {
                        wr = ResourceKit.createWebReportFromLC(userInfo, lcDef, baseDir, actionState);
						wrptMap.put(lcid, wr);
					} catch (WRException e) {
                        // Two error codes put the gadget id in the noPermission list and one puts
                        // it in the UnknownResource list, but only when that list already exists
                        // in noPerLCIds. Every WRException is also recorded in errMap and logged,
                        // and the gadget is skipped.
                        if (e.getErrorCode() == -2147221489) {
                            if (noPerLCIds != null) {
                                if (noPerLCIds.get("noPermission") != null) {
                                    ((List) noPerLCIds.get("noPermission")).add(lcid);
                                }
                            }
                        } else if (e.getErrorCode() == -2147221498) {
                            if (noPerLCIds != null) {
                                if (noPerLCIds.get("noPermission") != null) {
                                    ((List) noPerLCIds.get("noPermission")).add(lcid);
                                }
                            }
                        } else if (e.getErrorCode() == -2147221497) {
                            if (noPerLCIds != null) {
                                if (noPerLCIds.get("UnknownResource") != null) {
                                    ((List) noPerLCIds.get("UnknownResource")).add(lcid);
                                }
                            }
                        }
                        errMap.put(lcid, e);
                        Logger.logE(e);
                        continue;
					} catch (Throwable t) {
                        // Any other failure is wrapped, so errMap holds only WRException values.
                        WRException e = new WRException(16711681, t, "Invalid LC, its id is "
                            + lcid);
                        errMap.put(lcid, e);
                        Logger.logE(e);
                        continue;
                    }
                }
                // Only gadgets whose report loaded reach here, so every key in ctrlMap and vctMap
                // also has a WebReport in wrptMap. The VCT pass below depends on this.
                JetRptReport report = wr.getJetRptSet().getCurReport();
                wRptMap.put(lcid, report);
                catMap.put(lcid, wr.getCatalogID());
                List frptList = new ArrayList();
                // Collects all descendant filter controls of the report; a second search does the
                // same for VCT filters.
                ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report,
                    JetRptFilterControl.class, frptList);
                ctrlMap.put(lcid, frptList);
                List fvctList = new ArrayList();
                ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report,
                    JetRptVCTFilter.class, fvctList);
                vctMap.put(lcid, fvctList);
            } else if (gadget.isDefGadget()) {
                LCDef lcObj = gadget.getLCDef();
                if (lcObj instanceof FilterControlDef) {
                    FilterControlDef fcDef = (FilterControlDef) lcObj;
                    FilterCtrl fc = FilterCtrlTool.convertFilterCtrlDef(fcDef);
                    // Definition-based controls all use the instance name RFC, so their keys
                    // differ only by gadget id.
                    fc.setKey(new ComponentKey(lcid, "RFC"));
                    List fcList = new ArrayList();
                    fcList.add(fc);
                    defaultFcMap.put(lcid, fcList);
                }
            }
        }
        // Built after the loop so catMap holds every loaded gadget's catalog key. Entries are then
        // matched against all reports, not only their own gadget's.
        QueryKeyInfoComparatorImpl queryInfo = new QueryKeyInfoComparatorImpl(catMap);

        // HashMap iteration order is unspecified, so controls from different gadgets reach fcs in
        // no fixed order.
        it = ctrlMap.keySet().iterator();
        while (it.hasNext()) {
            String lcid = (String) it.next();
            List frptList = (List) ctrlMap.get(lcid);

            int size = frptList.size();
            for (int i = 0; i < size; i++) {
                JetRptFilterControl frpt = (JetRptFilterControl) frptList.get(i);
                fcs.add(FilterCtrlTool.createFilterCtrl(lcid, frpt, wRptMap, wrptMap, queryInfo));
            }
        }

        it = defaultFcMap.keySet().iterator();
        while (it.hasNext()) {
            String lcid = (String) it.next();
            List fcList = (List) defaultFcMap.get(lcid);
            // Each definition gadget produced exactly one control, stored as a single-element
            // list.
            FilterCtrl fc = (FilterCtrl) fcList.get(0);

            fc = FilterCtrlTool.resolveEntries(fc, wRptMap, wrptMap, queryInfo);
            fcs.add(fc);
        }

        it = vctMap.keySet().iterator();
        while (it.hasNext()) {
            String lcid = (String) it.next();
            List fvctList = (List) vctMap.get(lcid);
            int size = fvctList.size();
            for (int i = 0; i < size; i++) {
                JetRptVCTFilter filter = (JetRptVCTFilter) fvctList.get(i);
                WebReport webReport = (WebReport) wrptMap.get(lcid);
                List vctList = new ArrayList();
                // Every VCT filter in a report is bound to the first VCT object found there; a
                // report without one adds no VCT control.
                ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(
                    webReport.getJetRptSet().getCurReport(), JetRptVCTObject.class, vctList);
                if (vctList.size() > 0) {
                    fcs.add(FilterCtrlTool.createVCTFilterCtrl(lcid, filter, (JetRptVCTObject) vctList.get(0),
                        webReport.getCatalog()));
                }
            }
        }

        return errMap;
    }

    /**
     * Parses the dashboard, hands the controls to the engine, then copies back each control's
     * current value as the engine reports it. Load errors are discarded here, so failed gadgets
     * simply contribute no controls.
     */
    public static void parseDashboard(FilterCtrlEngine engine, Dashboard dashboard, Map wrptMap,
                                      VFile baseDir, UserInfo userInfo) {
        List fcs = new ArrayList();
        parseDashboard(dashboard, userInfo, baseDir, wrptMap, fcs);
        engine.parseFilterCtrls(fcs);

        Iterator fcIt = fcs.iterator();
        while (fcIt.hasNext()) {
            FilterCtrl fc = (FilterCtrl) fcIt.next();
            List value = engine.getCurrentValue(fc);
            fc.setCurrentValue(list2StrArra(value));
        }
    }
    
    /**
     * Builds a control from a report filter control. Current selections and customized values are
     * rows of String arrays, and only the first element of each row is kept. Each entry gets a
     * back-reference to the control, which buildIExpression uses for grouping and
     * buildEntryExpression uses for the range flag and the special function.
     */
    private static FilterCtrl createFilterCtrl(String lcid, JetRptFilterControl jrp, Map wRptMap, Map wrptMap,
                                       QueryKeyInfoComparatorImpl queryInfo) {
        FilterCtrl fc = new FilterCtrl();
        List list = new ArrayList();
        fc.setEntries(list);
        fc.setKey(new ComponentKey(lcid, jrp.getInstName()));

        SpecialFunction sp = jrp.getSpecialFunction();
        if (sp != null) {
            fc.setSpi(SpecialFormulaTools.buildSpecFormulaInfo(sp));
        }

        List values = jrp.getCurrentSelections();
        int size = (values == null ? 0 : values.size());
        String[] currentValue = new String[size];
        for (int i = 0; i < size; i++) {
            currentValue[i] = ((String[]) values.get(i))[0];
        }
        fc.setCurrentValue(currentValue);
        // The token "~@IDCURRENT@~" is passed unchanged to both apply-to queries, and the instance
        // names returned are paired with this gadget's id.
        fc.setApplyAll(jrp.isApplyToAllDataContainer("~@IDCURRENT@~"));
        List dcs = jrp.getApplyToInstNames("~@IDCURRENT@~");
        List lcDcs = new ArrayList();
        size = (dcs == null ? 0 : dcs.size());
        for (int i = 0; i < size; i++) {
            lcDcs.add(new ComponentKey(lcid, (String) dcs.get(i)));
        }
        fc.setAppliedDcs(lcDcs);

        List entries = jrp.getFilterEntries();
        size = entries.size();
        for (int i = 0; i < size; i++) {
            FilterEntry entry = FilterCtrlTool.resolveFilterEntry(lcid,
                (OnScreenFilter.OSFEntry) entries.get(i), wRptMap, wrptMap, queryInfo);
            list.add(entry);
            entry.setFc(fc);
        }

        fc.setFormat(jrp.getFormatProperty().get());

        // The control's SQL type comes from the text of its ArtificialDataType property, not from
        // the bound columns; entries get their own SQL type later in resolveFilterEntry.
        JetString type = (JetString) jrp.getPropertyByName("ArtificialDataType");
        String dataType = type.get();
        fc.setSQLType(MappingSQLType.mergeParamTypeToSQLType(dataType));

        if (jrp instanceof JetRptSliderCtrl) {
            fc.setSlider(true);
            // Slider type 1 marks the control as a range.
            if (((JetRptSliderCtrl) jrp).getSliderType() == 1) {
                fc.setRange(true);
            }
            JetRptSliderCtrl slider = (JetRptSliderCtrl) jrp;
            fc.setUseCustomizedValue(slider.isCustomizedValueList());

            if (jrp.isCustomizedValueList()) {
                List value = jrp.getCustomizedValueList();
                // A range that is not of String type keeps only the customized start and end
                // values, while every other customized slider keeps the full list.
                // getCustomizedValueList reads them back the same way.
                if (fc.isRange() && !dataType.equalsIgnoreCase("String")) {
                    fc.setValueFrom(slider.getCustomizedStartValue());
                    fc.setValueTo(slider.getCustomizedEndValue());
                } else {
                    Iterator valueIt = value.iterator();
                    ArrayList values2 = new ArrayList();
                    while (valueIt.hasNext()) {
                        values2.add(((String[])valueIt.next())[0]);
                    }
                    fc.setCustomizedValueList(values2);
                }
            }
        }

        return fc;
    }

    /**
     * Works like createFilterCtrl, but for a VCT filter. The control never applies to all
     * containers, carries the reversed-condition flag that buildBinaryExpression turns into the
     * opposite operator, and applies only to the given VCT object.
     */
    private static FilterCtrl createVCTFilterCtrl(String lcid, JetRptVCTFilter jrp, JetRptVCTObject vct,
                                          JetUUniverse universe) {
        FilterCtrl fc = new FilterCtrl();
        List list = new ArrayList();
        fc.setEntries(list);

        fc.setKey(new ComponentKey(lcid, jrp.getInstName()));

        SpecialFunction sp = jrp.getSpecialFunction();
        if (sp != null) {
            fc.setSpi(SpecialFormulaTools.buildSpecFormulaInfo(sp));
        }

        List values = jrp.getCurrentSelections();
        int size = (values == null ? 0 : values.size());
        String[] currentValue = new String[size];
        for (int i = 0; i < size; i++) {
            currentValue[i] = ((String[]) values.get(i))[0];
        }
        fc.setCurrentValue(currentValue);
        fc.setApplyAll(false);

        fc.setConditionReversed(jrp.isConditionReversed());

        List lcDcs = new ArrayList();
        lcDcs.add(new ComponentKey(lcid, vct.getInstName()));
        fc.setAppliedDcs(lcDcs);

        List osfEntries = jrp.getFilterEntries();
        size = osfEntries.size();
        for (int i = 0; i < size; i++) {
            FilterEntry entry = FilterCtrlTool.createVCTFilterEntry(lcid,
                (OnScreenFilter.OSFEntry) osfEntries.get(i), vct, universe);
            list.add(entry);
            entry.setFc(fc);
        }

        return fc;
    }

    /**
     * Unlike resolveFilterEntry, this binds the entry to the VCT object alone. Its SQL type comes
     * from the VCT's bound data set.
     */
    private static FilterEntry createVCTFilterEntry(String lcid, OnScreenFilter.OSFEntry osfEntry,
                                         JetRptVCTObject vct, JetUUniverse universe) {
        FilterEntry entry = new FilterEntry();

        // Only the first field of the OSF entry supplies the catalog, query and column names.
        OSFField field = osfEntry.getFieldAt(0);
        QueryInfo qI = field.getQueryInfo();
        entry.setCatalogName(qI.getCatalogName());
        entry.setDataSourceName(qI.getDatasourceName());
        entry.setQueryName(qI.getQueryName());
        entry.setBLName(qI.getBLName());
        entry.setBLColumnName(field.getFieldName());
        entry.setColumnName(field.getFieldName());
        entry.setRuntimeColumnName(field.getRuntimeColumnName());
        entry.setDataResourceType(qI.getDataResoureType());
        entry.addOSFField(field);

        // No catalog key is set here, unlike resolveFilterEntry.
        List vctList = new ArrayList();
        vctList.add(new ComponentKey(lcid, vct.getInstName()));
        entry.setSqlType(FilterCtrlTool.getBoundSqlType(vct, entry, universe));
        JetUDatabase db = universe.getDatabase(entry.getDataSourceName());
        // The rounding mode is taken only when the universe has a database with the entry's data
        // source name.
        if (db != null) {
            entry.setRdMode(db.getDisplayRoundingMode());
        }
        entry.setCanApplyDCs(vctList);
        entry.setUniverse(universe);

        return entry;
    }

    /**
     * Resolves entries in place, using the control's gadget id as owner. The entries are already
     * FilterEntry objects, so resolveFilterEntry fills them rather than building new ones.
     */
    private static FilterCtrl resolveEntries(FilterCtrl fc, Map wRptMap, Map wrptMap,
                                     QueryKeyInfoComparatorImpl queryInfo) {
        List entries = fc.getEntries();
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            FilterEntry entry = (FilterEntry) entries.get(i);
            resolveFilterEntry(fc.getKey().getLcid(), entry, wRptMap, wrptMap, queryInfo);
        }

        return fc;
    }

    /**
     * Finds every data container, across all loaded reports, that this entry can filter, and
     * records them as ComponentKeys. The OSF logic compares the entry's catalog, owned by lcid,
     * with each report's catalog through queryInfo.
     */
    private static FilterEntry resolveFilterEntry(String lcid,
                                                  OnScreenFilter.OSFEntry osfEntry, Map wRptMap,
                                                  Map wrptMap, QueryKeyInfoComparatorImpl queryInfo) {
        FilterEntry entry = null;

        // Entries from convertFilterCtrlDef are already FilterEntry and are completed in place;
        // any other entry is copied from its first field.
        if (osfEntry instanceof FilterEntry) {
            entry = (FilterEntry) osfEntry;
        } else {
            entry = new FilterEntry();

            OSFField field = osfEntry.getFieldAt(0);
            QueryInfo qI = field.getQueryInfo();
            entry.setCatalogName(qI.getCatalogName());
            entry.setDataSourceName(qI.getDatasourceName());
            entry.setQueryName(qI.getQueryName());
            entry.setBLName(qI.getBLName());
            entry.setBLColumnName(field.getFieldName());
            entry.setColumnName(field.getFieldName());
            entry.setRuntimeColumnName(field.getRuntimeColumnName());
            entry.setDataResourceType(qI.getDataResoureType());
            entry.addOSFField(field);
        }

        List canApplyDcs = new ArrayList();

        Iterator it = wRptMap.keySet().iterator();
        while (it.hasNext()) {
            String itLCID = (String) it.next();
            IReport report = (IReport) wRptMap.get(itLCID);
            JetUUniverse universe = ((WebReport) wrptMap.get(itLCID)).getCatalog();
            CatalogInfoImpl currCatInfo =
                new CatalogInfoImpl(lcid, entry.getCatalogName());
            CatalogInfoImpl builtCatInfo =
                new CatalogInfoImpl(itLCID, ((WebReport) wrptMap.get(itLCID)).getCatalogID()
                    .getPath());

            List dcs =
                ObjectLogicFactory.getOnScreenFilterLogic().getOSFEntryCanApplyTo(currCatInfo,
                    osfEntry, report, builtCatInfo, queryInfo);
            int size = dcs.size();
            for (int i = 0; i < size; i++) {
                IDataContainer dc = (IDataContainer) dcs.get(i);

                // SQL type, catalog key and universe come from the first matching container of
                // each report, so when several reports match, the last report iterated sets them.
                if (i == 0) {
                    entry.setSqlType(FilterCtrlTool.getBoundSqlType(dc, entry, universe));
                    entry.setCatalogKey(queryInfo.getCatalogKey(itLCID));

                    entry.setUniverse(universe);
                }
                canApplyDcs.add(new ComponentKey(itLCID, dc.getInstName()));
            }

            // Rounding mode and universe are set for every report, whether it matched or not, so
            // they end up taken from the last report iterated.
            JetUDatabase db = universe.getDatabase(entry.getDataSourceName());
            if (db != null) {
                entry.setRdMode(db.getDisplayRoundingMode());
            }
            entry.setUniverse(universe);
        }

        entry.setCanApplyDCs(canApplyDcs);

        return entry;
    }

    /**
     * Decides whether two query keys refer to the same data by catalog, data source and BV name,
     * ignoring case. Catalog identity prefers the catalog key path of the owning gadget in catMap
     * and falls back to the catalog name carried by CatalogInfoImpl.
     */
    static class QueryKeyInfoComparatorImpl extends QueryKeyInfoComparator {

        private Map catMap = null;

        public QueryKeyInfoComparatorImpl(Map catMap) {
            super();

            this.catMap = catMap;
        }

        public boolean isEquals(QueryKeyInfo qI1, QueryKeyInfo qI2) {
            String group1 = ((CatalogInfoImpl) qI1.getCatalogInfo()).getOwnerId();
            String group2 = ((CatalogInfoImpl) qI2.getCatalogInfo()).getOwnerId();

            CatalogKey catKey1 = (CatalogKey) catMap.get(group1);
            String cat1 = (catKey1 == null ? null : catKey1.getPath());
            if (cat1 == null) {
                cat1 = ((CatalogInfoImpl) qI1.getCatalogInfo()).getCatalogName();
            }

            CatalogKey catKey2 = (CatalogKey) catMap.get(group2);
            String cat2 = (catKey2 == null ? null : catKey2.getPath());
            if (cat2 == null) {
                cat2 = ((CatalogInfoImpl) qI2.getCatalogInfo()).getCatalogName();
            }

            // A missing catalog on the first side never matches, and a null second catalog fails
            // through equalsIgnoreCase.
            if (cat1 == null) {
                return false;
            }
            if (!cat1.equalsIgnoreCase(cat2)) {
                return false;
            }

            if (!qI1.getDataSourceName().equalsIgnoreCase(qI2.getDataSourceName())) {
                return false;
            }

            if (!qI1.getBVName().equalsIgnoreCase(qI2.getBVName())) {
                return false;
            }

            return true;
        }

        public Map getCatMap() {
            return catMap;
        }

        public CatalogKey getCatalogKey(String lcid) {
            return (CatalogKey) catMap.get(lcid);
        }

        public boolean isCatalogInfoEquals(QueryKeyInfo.CatalogInfo arg0, QueryKeyInfo.CatalogInfo arg1) {
            return false;
        }
    }

    /**
     * Catalog info tagged with the id of the gadget that owns it, so QueryKeyInfoComparatorImpl
     * can look up that gadget's catalog key.
     */
    static class CatalogInfoImpl implements QueryKeyInfo.CatalogInfo {

        private String groupId = null;
        private String catalogName = null;
        
        public CatalogInfoImpl(String groupId, String catName) {
            super();
            
            this.groupId = groupId;
            this.catalogName = catName;
        }

        public JetUUniverse getCatalog() {
            return null;
        }

        public String getOwnerId() {
            return groupId;
        }

        public String getCatalogName() {
            return catalogName;
        }     
    }
    
    /**
     * convert the old default filter control definition to filter control.
     * 
     * @param fcDef old block of filter control
     * @return filter control
     */
    public static FilterCtrl convertFilterCtrlDef(FilterControlDef fcDef) {
        FilterCtrl fc = new FilterCtrl();

        fc.setApplyAll(fcDef.isApplyToAll());

        List dcList = new ArrayList();
        List dcs = fcDef.getApplyInsts();
        if (dcs != null) {
            Iterator dcIter = dcs.iterator();
            while (dcIter.hasNext()) {
                KVMapDef kvDef = (KVMapDef) dcIter.next();
                // Each applied instance is a key-value map holding the gadget id under lcid and
                // the instance name under iname.
                String instName = (String) kvDef.get("iname");
                String lcid = (String) kvDef.get("lcid");
                dcList.add(new ComponentKey(lcid, instName));
            }
            // When the definition lists no instances, the applied DCs are left unset rather than
            // set to an empty list.
            fc.setAppliedDcs(dcList);
        }

        List fs = fcDef.getFieldList();

        List entries = new ArrayList();
        // The format pattern of the first field serves the whole control.
        if (fs.size() > 0) {
            fc.setFormat(((FieldDef) fs.get(0)).getField().getFormatPattern());
        }
        Iterator iter = fs.iterator();
        while (iter.hasNext()) {
            FilterEntry entry = new FilterEntry();
            FieldDef f = (FieldDef) iter.next();
            entry.setCatalogName(f.getAttributes().getProperty("catName"));
            entry.setLcID(f.getAttributes().getProperty("lcid"));
            Atom field = f.getField();
            entry.setDataSourceName(field.getDataSourceName());
            entry.setQueryName(field.getQueryName());
            entry.setBLName(field.getBusinessName());
            entry.setBLColumnName(field.getInstName());
            entry.setDataResourceType(2);
            entry.setF(field.isF());
            entry.setRuntimeColumnName(field.getMappingName());
            entry.setFc(fc);

            // Each entry also gets an OSF field built from its own names, so the OSF logic in
            // resolveFilterEntry can match it like a report filter entry.
            QueryInfoImpl info = new QueryInfoImpl(entry.getCatalogName(),
                entry.getDataSourceName(), entry.getQueryName(), entry.getBLName(),
                entry.getDataResourceType());
            OSFField osfField =
                new DefaultOSFFieldImpl(info, entry.getBLColumnName(), null, field
                    .getMappingName());
            entry.addOSFField(osfField);

            entries.add(entry);
        }

        fc.setEntries(entries);

        Atom val = fcDef.getCurrentVal();
        if (val != null) {
            // The definition's current value is cast to a String array; any other type fails the
            // cast.
            fc.setCurrentValue((String[]) val.getRealValue());
        }

        int sqlType = MappingSQLType.mergeParamTypeToSQLType(fcDef.getParamType()); 
        fc.setSQLType(sqlType);

        if (fcDef instanceof SliderDef) {
            fc.setSlider(true);
            if (((SliderDef) fcDef).getSliderType() == 1) {
                fc.setRange(true);
            }
        }

        // Grouping is applied only when the definition sets a group and the SQL type supports it;
        // otherwise spi is null.
        SpecFormulaInfo spi = FilterCtrlTool.buildDateTimeGroupInfo(sqlType, fcDef.getSpecialFunc());
        fc.setSpi(spi);

        // A definition not set to all values uses customized values.
        fc.setUseCustomizedValue(!fcDef.isAllValue());

        CustomizeValueDef cvDef = fcDef.getCustomizeValue();
        if (cvDef != null) {
            List valueList = cvDef.getValueList();
            fc.setCustomizedValueList(valueList);
            fc.setValueFrom(cvDef.getValueFrom());
            fc.setValueTo(cvDef.getValueTo());
        }

        return fc;
    }

    public static boolean isDataContainer(IDataContainer dc) {
        return TemplateKit.isSupporttedDC(dc);
    }
    
    public static List strArra2List(String[] array) {
        if (array == null) {
            return null;
        }

        List list = new ArrayList();

        int size = array.length;
        for (int i = 0; i < size; i++) {
            list.add(array[i]);
        }
        return list;
    }

    /**
     * Returns null for null input; each element is cast to String, so a non-string element throws
     * ClassCastException.
     */
    public static String[] list2StrArra(List l) {
        if (l == null) {
            return null;
        }

        int size = l.size();

        String[] result = new String[size];

        for (int i = 0; i < size; i++) {
            result[i] = (String) l.get(i);
        }

        return result;
    }

    /**
     * Collects the values a definition-based control would offer. It resolves the control against
     * every loaded report and queries the data service over all containers its entries apply to.
     * The values come back as a ValuesDataModel tagged with the definition's SQL type and the
     * control's format.
     */
    public static ValueDataResult getCustomizeValuesList(LCSetEngineImpl lcsEngine,
                                                         FilterControlDef fcDef) {
        FilterCtrl fc = convertFilterCtrlDef(fcDef);
        // A fixed key is enough because this control exists only for the duration of the call.
        fc.setKey(new ComponentKey("tp00000", "RFC"));
        Map wrptMap = lcsEngine.getWrptMap();
        Map catMap = new HashMap();
        Map wRptMap = new HashMap();
        Iterator it = wrptMap.keySet().iterator();
        while (it.hasNext()) {
            String lcid = (String) it.next();
            WebReport wr = (WebReport) wrptMap.get(lcid);
            catMap.put(lcid, wr.getCatalogID());
            wRptMap.put(lcid, wr.getJetRptSet().getCurReport());
        }
        QueryKeyInfoComparatorImpl queryInfo = new QueryKeyInfoComparatorImpl(catMap);
        fc = FilterCtrlTool.resolveEntries(fc, wRptMap, wrptMap, queryInfo);

        JDataService jds = null;
        List fcis = new ArrayList();
        List childIdList = new ArrayList();
        int size = fc.getEntries().size();
        for (int i = 0; i < size; i++) {
            FilterEntry entry = (FilterEntry) fc.getEntries().get(i);
            List applyDcs = entry.getApplyDCs();

            // Entries that match no container are left out of the query.
            if (applyDcs == null || applyDcs.size() == 0) {
                continue;
            }
            JFilterCtrlInfo fci = createFilterCtrlInfo(lcsEngine, entry, fc.getSpi(), childIdList);
            String[] columns = new String[1];
            // The allowed qualify name is the BL column name in upper case.
            columns[0] = entry.getBLColumnName().toUpperCase();
            fci.setAllowqualifyName(columns);
            fcis.add(fci);
        }

        jds =
            lcsEngine.getServiceContext().getDataService(
                lcsEngine.getUserInfo().getOrgName());

        ValuesDataModel vdm = null;
        String column = "customized";
        int queryId = -1;
        try {
            // The adapter reads from index 1 with Integer.MAX_VALUE as the count, so all values
            // are requested in one page.
            int startCount = 1;
            int count = Integer.MAX_VALUE;
            AdapterInfoImpl adapterInfo = new AdapterInfoImpl("ValuesAdapter");
            adapterInfo.setProperty("column", column);
            adapterInfo.setProperty("index", Integer
                .toString(startCount));
            adapterInfo.setProperty("num", Integer.toString(count));

            boolean forceDistinct = false;
            boolean bFCRequery = true;
            int valueType = FCValLstQuery.ALLVALUE;
            queryId =
                jds.registFCQry(new FCValLstQuery((JFilterCtrlInfo[]) fcis
                    .toArray(new JFilterCtrlInfo[fcis.size()]), column, forceDistinct,
                    bFCRequery, valueType));
            try {
                vdm = (ValuesDataModel) jds.getFCValueList(queryId, adapterInfo);
            }
            catch (DSException dse) {
                // A failed fetch and a failed registration map to the same WRException code.
                throw new WRException(458753, dse);
            }
        }
        catch (DSException dse) {
            throw new WRException(458753, dse);
        }
        finally {
            // The registered query, then the raw queries sent for its formula entries, are released,
            // including when fetching fails. A failure to release the registered query is thrown from
            // finally, replaces any exception already in flight and leaves the raw queries open.
            if (queryId != -1) {
                try {
                    jds.unregistFCQry(new Integer(queryId));
                }
                catch (DSException dse) {
                    throw new WRException(458753, dse);
                }
            }
            for (int i = 0; i < childIdList.size(); i++) {
                jds.unregistQuery(((Integer) childIdList.get(i)).intValue());
            }
        }
        int sqlType = MappingSQLType.mergeParamTypeToSQLType(fcDef.getParamType());
        ValueDataResult result = new ValueDataResult(vdm);
        result.setSqlType(sqlType);
        result.setFormat(fc.getFormat());
        return result;
    }

    /**
     * Checks each container the entry applies to against the access deny list. For every container
     * that allows the column, its runtime column name is appended to fields, so the name can
     * appear several times. Returns true when at least one container denies the column.
     */
    public static boolean checkAccessDenyColumns(AccessDenyListProvider adlProvider,
                                                 FilterEntry entry, List fields) {

        List dcs = entry.getApplyDCs();

        int size = dcs.size();

        boolean denyColumn = false;

        for (int i = 0; i < size; i++) {
            ComponentKey ck = (ComponentKey) dcs.get(i);

            if (adlProvider.checkDenyColumn(ck.getLcid(), entry.getCatalogKey(), entry
                .getDataSourceName(), entry.getQueryName(), entry.getBLName(), entry
                .getDataResourceType(), entry.getBLColumnName())) {
                denyColumn = true;
            } else {
                fields.add(entry.getRuntimeColumnName());
            }
        }
        return denyColumn;
    }

    /**
     * Builds one data channel covering every container the entry applies to, holding each
     * container's component query id and browse filter in the same order. A formula entry whose
     * column is absent from a container's query gets its own raw query. That query's id replaces
     * the container's id and is added to childIdList so the caller can unregister it.
     */
    private static JFilterCtrlInfo createFilterCtrlInfo(LCSetEngineImpl lcsEngine,
                                                                       FilterEntry entry,
                                                                       SpecFormulaInfo spi,
                                                                       List childIdList) {
        JFilterCtrlInfo fci = null;
        List applyDcs = entry.getApplyDCs();

        JDataService jds = lcsEngine.getServiceContext().getDataService(lcsEngine.getUserInfo().getOrgName());
        JDataChannel channel = jds.createDataChannel();

        int size = applyDcs.size();
        int[] childQueryIds = new int[size];
        IExpression[] constraint = new IExpression[size];

        List deny = new ArrayList();
        boolean denyColumn = FilterCtrlTool.checkAccessDenyColumns(lcsEngine.getAccessDenyListProvider(), entry,
            deny);
        // deny holds the runtime column name once per container that allows it. Only the first is
        // passed on, and the slot stays null when every container denies the column.
        String[] denyFields = new String[1];
        if (deny.size() > 0) {
            denyFields[0] = (String) deny.get(0);
        }

        for (int i = 0; i < size; i++) {
            ComponentKey ck = (ComponentKey) applyDcs.get(i);
            LCEngineImpl lce = lcsEngine.getLCEngine(ck.getLcid());

            try {
                List dcInfoList = lce.getJetEngine().getDataContainerDataInfo(lce.getCurrentReportSheet(),
                    ck.getInst());
                // Only the first data info returned for the container on the current sheet is
                // used.
                DataContainerDataInfo dcInfo = (DataContainerDataInfo) dcInfoList.get(0);
                int dcqid = dcInfo.getComponentQueryId();
                if (entry.isF()) {
                    try {
                        JRelationMetaData md = jds.getRelation(dcqid).getMetaData();
                        String mappingName = entry.getRuntimeColumnName();
                        // the formula column is missing from the DC query, so query it separately
                        if (md.findColumn(mappingName) == -1) {
                            RawDataQueryBuilder rdqBuilder = new RawDataQueryBuilder();
                            JRawDataQuery rdg =
                                rdqBuilder.buildRawDataQuery(lce, entry.getDataSourceName(), entry
                                    .getBLName());
                            // The raw query selects only the formula column from the entry's data
                            // source and BL, filtered by the pre-filter of the data set the
                            // container uses.
                            rdg.setMappingNames(new String[] { mappingName });

                            IDataContainer dc =
                                (IDataContainer) lce.getWebReport().getJetRptSet().nameToObject(ck.getInst());

                            DataSet ds = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(dc);

                            try {
                                rdg.setFilters(ds.getPreIExpression());
                            }
                            catch (ConditionException ex) {
                                throw new WRException(327684, ex);
                            }
                            // The query is sent now, so its id is available to stand in for the
                            // container's query id in this channel slot.
                            jds.sendQuery(rdg);
                            dcqid = rdg.getQueryId();
                            Integer v = new Integer(dcqid);
                            childIdList.add(v);
                        }
                    }
                    catch (JRStopEngineException ex) {
                        throw new WRException(327682, ex);
                    }
                }

                childQueryIds[i] = dcqid;
                constraint[i] = dcInfo.getBrowseFilter();
            }
            catch (JRScheduleException jse) {
                throw new WRException(327682, jse);
            }
            catch (DSException dse) {
                throw new WRException(458753, dse);
            }
        }
        // The channel is configured only after every container succeeded; any failure above ends
        // the method with WRException and leaves the channel unused.
        channel.setComponetQueryIds(childQueryIds);
        channel.setDhtmlFilters(constraint);
        channel.setColumns(new String[] { entry.getRuntimeColumnName() });

        try {
            fci =
                new JFilterCtrlInfo(new JDataChannel[] { channel }, denyFields,
                    new SpecFormulaInfo[] { spi }, denyColumn);
        }
        catch (DSException dse) {
            throw new WRException(458753, dse);
        }

        return fci;
    }

    public static List getCanAppliedDCs() {
        return null;
    }

    /**
     * Produces one dependency object for each control known to the engine.
     */
    public static JSONArray getFCDepends(FilterCtrlEngine engine) {
        JSONArray json = new JSONArray();
        List list = engine.getAllFilterCtrs();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FilterCtrl fc = (FilterCtrl) it.next();
            json.put(getFCDepends(fc));
        }
		return json;
    }

    /**
     * Ids the engine does not know are skipped.
     */
    public static JSONArray getFCDepends(FilterCtrlEngine engine, List fcids) {
        JSONArray json = new JSONArray();
        Iterator it = fcids.iterator();
        while (it.hasNext()) {
            ComponentKey fcid = (ComponentKey) it.next();
            FilterCtrl fc = engine.getFilterCtrl(fcid.getLcid(), fcid.getInst());
            if (fc == null) {
                continue;
            }
            json.put(getFCDepends(fc));
        }
		return json;
    }

    public static JSONObject getFCDepends(FilterCtrl fc) throws WRException {
        List dcList = fc.getAppliedDcs();
        return getFCDepends(fc.getKey(), dcList);
	}

    /**
     * Produces {"id": key array, "dcs": [container key arrays]}, using ComponentKey.toJSONArray
     * for each key.
     */
    public static JSONObject getFCDepends(ComponentKey key, List canApplyedDcs) throws WRException {
        JSONObject json = new JSONObject();
        JSONArray dcs = new JSONArray();
        Iterator it = canApplyedDcs.iterator();
        while (it.hasNext()) {
            ComponentKey dc = (ComponentKey) it.next();
            dcs.put(dc.toJSONArray());
        }
        try {
			json.put("id", key.toJSONArray());
			json.put("dcs", dcs);
		} catch (JSONException ex) {
            throw new WRException(196609, ex);
		}
        return json;
    }

    /**
     * Turns a control's customized values, stored as strings, into typed database values according
     * to the parameter type name of its SQL type. Ranges that are not of String type use only the
     * from and to values, in that order. Date, Time and DateTime strings are parsed as
     * milliseconds since the epoch. A null list gives an empty model, and a type name matching no
     * branch gives a model with no values.
     */
    public static ValuesDataModel getCustomizedValueList(FilterCtrl fc) {
        List values = null;
        int sqlType = fc.getSQLType();
        String paramType = MappingSQLType.mapSQLTypeToString(sqlType);
        if (fc.isRange() && !paramType.equalsIgnoreCase("String")) {
            List list = new ArrayList();
            list.add(fc.getValueFrom());
            list.add(fc.getValueTo());
            values = list;
        } else {
            values = fc.getCustomizedValueList();
        }

        List list = new ArrayList();
        if (values == null) {
            return new ValuesDataModelImpl();
        }
        ValuesDataModelImpl model = new ValuesDataModelImpl();
        model.setValues(list);

        if (paramType.equalsIgnoreCase("Integer")) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                WDbValueImpl value = new WDbValueImpl();
                // A non-numeric value throws NumberFormatException here and in the other numeric
                // and date branches.
                value.setLong(Long.parseLong((String) it.next()));
                list.add(value);
            }
        }

        if (paramType.equalsIgnoreCase("Number")) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                WDbValueImpl value = new WDbValueImpl();
                value.setDouble(Double.parseDouble((String) it.next()));
                list.add(value);
            }
        }

        if (paramType.equalsIgnoreCase("String")) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                WDbValueImpl value = new WDbValueImpl();
                value.setString((String) it.next());
                list.add(value);
            }
        }

        if (paramType.equalsIgnoreCase("Decimal")
            || paramType.equalsIgnoreCase("Currency")) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                WDbValueImpl value = new WDbValueImpl();
                value.setBigDecimal(new BigDecimal((String) it.next()));
                list.add(value);
            }
        }

        if (paramType.equalsIgnoreCase("Boolean")) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                WDbValueImpl value = new WDbValueImpl();
                String val = (String) it.next();
                // Any text other than true, in any letter case, becomes false, so every value is
                // stored as the string "true" or "false".
                boolean bool = Boolean.parseBoolean(val);
                value.setString(Boolean.toString(bool));
                list.add(value);
            }
        }

        if (paramType.equalsIgnoreCase("Date")) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                WDbValueImpl value = new WDbValueImpl();
                String val = (String) it.next();
                long ts = Long.parseLong(val);
                value.setDate(new Date(ts));
                list.add(value);
            }
        }

        if (paramType.equalsIgnoreCase("Time")) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                WDbValueImpl value = new WDbValueImpl();
                String val = (String) it.next();
                long ts = Long.parseLong(val);
                value.setTime(new Time(ts));
                list.add(value);
            }
        }

        if (paramType.equalsIgnoreCase("DateTime")) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                WDbValueImpl value = new WDbValueImpl();
                String val = (String) it.next();
                long ts = Long.parseLong(val);
                value.setTimestamp(new Timestamp(ts));
                list.add(value);
            }
        }

        return model;
    }

    private static List getNavigationComponents(WebReport wr) {
        List navList = new ArrayList();
        JetRptReport report = wr.getJetRptSet().getCurReport();
        ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report,
            JetRptNavigation.class, navList);
        return navList;
    }

    /**
     * Returns one result for each navigation component in the current report, each carrying the
     * same back and forward flags.
     */
    public static List getNavigagorResult(WebReport wr, boolean canBack, boolean canForward) {
        List navList = getNavigationComponents(wr);
        List result = new ArrayList();

        for (int i = 0; i < navList.size(); i++) {
            JetRptNavigation nav = (JetRptNavigation) navList.get(i);

            String name = nav.getInstName();
            WebRptObject obj = wr.nameToWebRptObject(name);
            ComponentActionResult car = createNavigatorResult(obj, canBack, canForward);
            result.add(car);
        }

        return result;
    }

    private static ComponentActionResult createNavigatorResult(WebRptObject obj, boolean canBack,
                                                           boolean canForward) {
        ComponentActionResult car = new ComponentActionResult();
        car.setLevel(3);
        car.setName(obj.getInstanceName());
        car.setOp(2);

        // The flags are stored on the WebRptObject as "true" or "false" strings before it becomes
        // the result's self object.
        obj.put("canBack", Boolean.toString(canBack));
        obj.put("canForward", Boolean.toString(canForward));

        car.setSelfT(obj);
        return car;
    }

    /**
     * Lists the gadget ids under rptsets, then gives each gadget a result set with one level 0, op
     * 4 action per instance name. Both maps, when they have an entry for a gadget, must hold a
     * collection of instance names.
     */
    public static ResultObjectImpl getResultObject(FilterCtrlEngine fcEngine, List lcids, Map filterCtrlMap, Map wrptMap) {
        ResultObjectImpl resultObject = new ResultObjectImpl();
        try {
            resultObject.put("rptsets", JSONArray.listToJSONArray(lcids));
        }catch(JSONException ex) {
            throw new WRException(196609, ex);
        }

        for (int i=0; i<lcids.size(); i++) {
            String lcid = (String)lcids.get(i);
            ResultSet resultSet = new ResultSet();

            List fcResult = new ArrayList();
            if (filterCtrlMap.get(lcid) != null) {
                // For the same gadget, names from filterCtrlMap come first, then those from
                // wrptMap; duplicates are kept.
                fcResult.addAll((Collection)filterCtrlMap.get(lcid));
            }
            if (wrptMap.get(lcid) != null) {
                fcResult.addAll((Collection)wrptMap.get(lcid));
            }
            Iterator it = fcResult.iterator();
            while(it.hasNext()) {
                String inst = (String)it.next();
                ComponentActionResult actionResult = new ComponentActionResult();
                actionResult.setLevel(0);
                actionResult.setName(inst);
                actionResult.setOp(4);
                resultSet.addResult(actionResult);
            }
            resultObject.put(lcid, resultSet);
        }

        return resultObject;
    }

    /**
     * Accepts the current value as a JSONArray or as its JSON text; null or any other type gives
     * an empty array. Elements are read with optString, so ["a", 1] becomes {"a", "1"}. Malformed
     * JSON text raises WRException.
     */
    public static void initFCValue(Object currentValue, FilterCtrl fc) {
       String[] values = null;
       JSONArray jsonArray = null;
        try {
            if(currentValue != null) {
                if(currentValue instanceof JSONArray) {
                    jsonArray = (JSONArray)currentValue;
                } else if(currentValue instanceof String) {
                    String jsonString = (String)currentValue;
                    jsonArray = new JSONArray(jsonString);
                }
            }
        } catch (JSONException ex) {
            throw new WRException(196610, ex);
        }
        int size = jsonArray == null ? 0 : jsonArray.length();
        values = new String[size];
        for(int i=0; i<size; i++) {
            values[i] = jsonArray.optString(i);
        }

        fc.setCurrentValue(values);
    }

    /**
     * Converts milliseconds since the epoch to the database date type named by sqlType and applies
     * the date-time group-by key function for fcGroupBy. It returns the keyed value as a Long.
     * Only Date, Time and DateTime are accepted, in any letter case; any other name throws
     * RuntimeException.
     */
    public static Long getSpecDate(Long dateValue, int fcGroupBy, String sqlType) {
        DbDateTime date = null;
        if(sqlType.equalsIgnoreCase("Date")) {
            Date dbSqlDate = new Date(dateValue.longValue());
            date = new DbDate(dbSqlDate);
        } else if(sqlType.equalsIgnoreCase("Time")) {
            Time dbSqlTime = new Time(dateValue.longValue());
            date = new DbTime(dbSqlTime);
        } else if(sqlType.equalsIgnoreCase("DateTime")) {
            Timestamp dbTimestamp = new Timestamp(dateValue.longValue());
            date = new DbTimestamp(dbTimestamp);
        } else {
            throw new RuntimeException("Unknown "+sqlType+" data type.");
        }
        SpecFormulaInfo spi = FilterCtrlTool.buildDateTimeGroupInfo(MappingSQLType.mergeParamTypeToSQLType(sqlType), fcGroupBy);
        SpecFormulaDateTime dateTime = (SpecFormulaDateTime)spi;
        Functions functions = new Functions();
        DbDateTime result = functions.specKeyDateTime(date, dateTime);
        return (Long)result.get();
    }

    /**
     * Returns Integer.MAX_VALUE when the BL column cannot be found in the container's bound data
     * set. That value matches no case in fitsIntegerType or clampToIntegerType, so the values pass
     * through unchecked.
     */
    private static int getBoundSqlType(IDataContainer dc, FilterEntry entry, JetUUniverse universe) {
        int sqlType = Integer.MAX_VALUE;

        String dataSourceName = entry.getDataSourceName();

        String nodeCtn = entry.getBLColumnName();
        DataSet dataSet = dc.getBindedDataSet();
        BLNode blNode = DataKit.getBLNode(universe, nodeCtn, dataSet);

        if (blNode != null) {
            JetUDatabase db = universe.getDatabase(dataSourceName);
            sqlType = DataKit.getBLNodeSQLType(db, blNode);
        }
        return sqlType;
    }

    /**
     * Only TINYINT, SMALLINT and INTEGER are checked, and every other type accepts any value
     * without parsing. For INTEGER, "3000000000" is rejected because it exceeds 2147483647.
     */
    private static boolean fitsIntegerType(String fcValue, int sqlType) {

        boolean suppored = true;

        switch (sqlType) {
        // tinyint and smallint are both checked against the short range
        case java.sql.Types.TINYINT:
        case java.sql.Types.SMALLINT:
        	Long shortValues = Long.parseLong(fcValue);
            if (shortValues > Short.MAX_VALUE || shortValues < Short.MIN_VALUE) {
                suppored = false;
            }
            break;
        case java.sql.Types.INTEGER:
        	Long intValues = Long.parseLong(fcValue);
            if (intValues > Integer.MAX_VALUE || intValues < Integer.MIN_VALUE) {
                suppored = false;
            }
            break;
        }
        return suppored;
    }

    /**
     * Clamps one end of a range to the integer type. With valueFrom true, the upper end as
     * buildRangeExpression calls it, values above the type's maximum are capped and values below
     * its minimum give null; false does the mirror for the lower end. Other types return the value
     * unchanged.
     */
    private static String clampToIntegerType(String fcValue, int sqlType, boolean valueFrom) {

        String result = fcValue;

        switch (sqlType) {
        // tinyint and smallint are both clamped to the short range
        case java.sql.Types.TINYINT:
        case java.sql.Types.SMALLINT:
        	Long shortValues = Long.parseLong(fcValue);
            if (valueFrom) {
                if (shortValues > Short.MAX_VALUE) {
                    result = Short.toString(Short.MAX_VALUE);
                }
                if (shortValues < Short.MIN_VALUE) {
                    result = null;
                }
            } else {
                if (shortValues > Short.MAX_VALUE) {
                    result = null;
                }
                if (shortValues < Short.MIN_VALUE) {
                    result = Short.toString(Short.MIN_VALUE);
                }
            }

            break;
        case java.sql.Types.INTEGER:
        	Long intValues = Long.parseLong(fcValue);
            if (valueFrom) {
                if (intValues > Integer.MAX_VALUE) {
                    result = Integer.toString(Integer.MAX_VALUE);
                }
                if (intValues < Integer.MIN_VALUE) {
                    result = null;
                }
            } else {
                if (intValues > Integer.MAX_VALUE) {
                    result = null;
                }
                if (intValues < Integer.MIN_VALUE) {
                    result = Integer.toString(Integer.MIN_VALUE);
                }
            }

            break;
        }
        return result;
    }

    /**
     * Finds the display name of the control's first entry. It looks for a gadget whose catalog key
     * equals the entry's and looks up the data source, BL and column in that gadget's resource
     * map. The first such gadget with an atom wins, in map iteration order. Returns null when
     * there are no entries, no catalog matches or no atom is found.
     */
    public static String getFCMappingTitle(FilterCtrl fc, LCSetEngineImpl lcsEngine) {
        List entries = fc.getEntries();

        if (entries.size() > 0) {
            FilterEntry entry = (FilterEntry)entries.get(0);
            CatalogKey catalogKey = entry.getCatalogKey();
            Map lcEngineMap = lcsEngine.getLCEngineMap();
            Iterator it = lcEngineMap.keySet().iterator();
            while(it.hasNext()) {
                String lcid = (String)it.next();
                LCEngineImpl lcEngine = (LCEngineImpl)lcEngineMap.get(lcid);
                if (lcEngine == null) {
                    continue;
                }
                CatalogKey sourceKey = lcEngine.getWebReport().getCatalogID();
                if (sourceKey.equals(catalogKey)) {
                    Atom atom = lcEngine.getReportInfo().getResourceMap().get(entry.getDataSourceName(),
                            entry.getBLName(), entry.getBLColumnName());
                    if (atom != null) {
                        return atom.getDispName();
                    }
                }
            }
        }
        return null;
    }
}
