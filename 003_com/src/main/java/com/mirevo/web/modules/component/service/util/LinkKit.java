/*
 * Translates link settings on report objects into LinkDef beans and back again, and lists the data
 * columns each link reads. getLinkDef picks the linkable part, which is the object itself or, for
 * a chart, its legend, an axis or a show-value function. resolveLinkDef then builds the def
 * through buildGroupLink, buildLinkByType and buildConditionLinks, which turn sub-link and
 * parameter mappings into AND expressions of (operator, target atom, source atom) triples.
 * makeLinkInfo and makeConditionLinkInfo take the reverse route through buildNormalLinkValue and
 * write engine link values into a Hashtable. All members are static, and the only shared context
 * is the DCScope passed in, which supplies container, catalog, resource map and report info.
 */
package com.mirevo.web.modules.component.service.util;

import chart.ChartShowValueInfo;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.ConditionLinkDef;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.beans.LinkConditionDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.LinkReferDef;
import com.mirevo.web.beans.OperatorMapper;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.beans.SimpleLinkDef;
import com.mirevo.web.beans.URLPatternDef;
import com.mirevo.web.beans.WDbValueImpl;
import com.mirevo.web.modules.resource.service.util.CatalogWrapper;
import com.mirevo.web.modules.resource.service.util.ReportsWrapper;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Pair;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.UrlParser;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetObject;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.impl.adapter.expression.ColumnDesc;
import jet.icontrols.PropValueInfo;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptParamLink;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.chart.JetRptChartAxisLinkFunction;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValLinkFunction;
import jet.report.chart.JetRptChartShowValueFunc;
import jet.report.conditionallink.JetRptConditionalLinkItem;
import jet.report.link.ConditionalLinkValue;
import jet.report.link.Linkable;
import jet.report.link.NormalLinkValue;
import jet.report.link.SimpleLinkValue;
import jet.report.link.ToContentValue;
import jet.report.link.ToReportValue;
import jet.report.link.ToURLValue;
import jet.report.link.TransmitItem;
import jet.report.link.URLPattern;
import jet.reportLogic.objectInfo.JPropValueInfoImpl;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUUniverse;

/**
 * Stateless helper: every method is static and works only on its arguments. No call order is
 * needed, apart from a filled DCScope for the methods that take one.
 */
public class LinkKit
{
    /**
     * Entry point of the forward route. A chart platform goes through resolveChartPlatformLink, so
     * the def's chart-axis code chooses which chart part carries the link. Every other object is
     * cast to Linkable, so a non-chart object that does not implement Linkable fails here with
     * ClassCastException.
     */
    public static LinkDef getLinkDef(LinkDef def, DCScope dcScope, JetRptObject obj,
                                     VFile currentFolder, KVMapDef kvMap

    ) {
        LinkDef result = null;
        if (obj instanceof JetRptChartPlatform) {
            result = resolveChartPlatformLink(def, dcScope, (JetRptChartPlatform) obj, currentFolder, kvMap);
        } else {
            result = resolveLinkDef(def, dcScope, (Linkable) obj, currentFolder, kvMap);
        }
        return (result);
    }

    /**
     * When the axis code selects no part, or the chosen part is null (for example because no
     * show-value function matches), the incoming def is returned as is. It then lacks the type
     * reset, source container and conditional flag that resolveLinkDef would set.
     */
    private static LinkDef resolveChartPlatformLink(LinkDef def, DCScope dcScope,
                                                    JetRptChartPlatform chart, VFile currentFolder, KVMapDef kvMap
    ) {
        Linkable linkable = getChartLinkObject(def, chart);
        if (linkable == null) {
            return (def);
        }
        return (resolveLinkDef(def, dcScope, linkable, currentFolder, kvMap));
    }

    /**
     * Maps the def's chart-axis code to a chart part: 0 is the legend, 1 and 2 a show-value link
     * function, 3 and 4 a paper axis link function. Any other code leaves the result null.
     * Example: code 4 calls getPaperLinkObject(chart, 4), which takes the non-3 branch and asks
     * the paper for the (false, false) axis function.
     */
    public static Linkable getChartLinkObject(LinkDef def, JetRptChartPlatform chart) {
        Linkable result = null;
        int appliedTo = def.getChartAxis();
        switch (appliedTo) {
            case 0:
                result = getLegendLinkObject(chart);
                break;
            case 1:
            case 2:
                result = getShowValueLinkObject(chart, def);
                break;
            case 3:
            case 4:
                result = getPaperLinkObject(chart, appliedTo);
                break;
        }
        return (result);
    }

    /**
     * Collects the link function of every show-value function that has one, in the chart's order.
     * A chart without show-value functions yields an empty list, never null, so callers can
     * iterate directly.
     */
    public static List getAllChartShowValueLinkObjects(JetRptChartPlatform chart) {
        List showFuns = chart.getAllShowValueFunction();
        List objs = new ArrayList();
        if (showFuns == null) {
            return objs;
        }
        JetRptChartShowValueFunc valueFunc;
        JetRptChartShValLinkFunction linkFunc;
        for (Iterator iter = showFuns.iterator(); iter.hasNext(); ) {
            valueFunc = (JetRptChartShowValueFunc) iter.next();
            linkFunc = valueFunc.getRptShowValueLinkFunctionInst();
            if (linkFunc != null) {
                objs.add(linkFunc);
            }
        }
        return (objs);
    }

    private static Linkable getLegendLinkObject(JetRptChartPlatform chart) {
        return (chart.getLegend());
    }

    /*
     * appliedTo is 3 for the x axis; any other value selects the y axis.
     */
    private static Linkable getPaperLinkObject(JetRptChartPlatform chart, int appliedTo) {
        if (appliedTo == 3) {
            return (chart.getPaper().getRptAxisLinkFunctionInst(true, false));
        }
        return (chart.getPaper().getRptAxisLinkFunctionInst(false, false));
    }

    /**
     * Rebuilds the lookup key of one show-value function from the fields stored on the def. Axis
     * code 2 becomes axis type 1, and every other code (in practice 1) becomes 0. Null comes back
     * when the chart has no function for that key, which resolveChartPlatformLink treats as
     * nothing to resolve.
     */
    private static Linkable getShowValueLinkObject(JetRptChartPlatform chart,
                                                   LinkDef oldDef) {
        int appliedTo = oldDef.getChartAxis();
        int axisType = 0;
        if (appliedTo == 2) {
            axisType = 1;
        }
        int forChartType = oldDef.getChartType();
        String valueName = oldDef.getChartShowValue();
        int valueType = oldDef.getChartValueType();
        String dispValue = oldDef.getChartShowDispValue();

        ChartShowValueInfo showValueInfo = new ChartShowValueInfo(valueType, forChartType, axisType, valueName,
                dispValue);
        JetRptChartShowValueFunc valueFunc = chart.getShowValueFunction(showValueInfo);
        if (valueFunc == null) {
            return (null);
        }

        return (valueFunc.getRptShowValueLinkFunctionInst());
    }

    /**
     * Describes each show-value function that owns a link function as JSON. The entry holds its
     * axis type, chart type, value name, value type, display value and whether the link function
     * holds a link in its active mode (see hasLink). Functions without a link function are left
     * out, so the array can be shorter than the chart's function list, and a chart with none gives
     * an empty array.
     */
    public static JSONArray getAllChartShowValueLinkObject(JetRptChartPlatform chart) {
        List showFuns = chart.getAllShowValueFunction();
        JSONArray list_c = new JSONArray();
        if (showFuns == null) {
            return list_c;
        }
        JetRptChartShowValueFunc valueFunc;
        JetRptChartShValLinkFunction linkFunc;
        for (Iterator iter = showFuns.iterator(); iter.hasNext(); ) {
            valueFunc = (JetRptChartShowValueFunc) iter.next();
            linkFunc = valueFunc.getRptShowValueLinkFunctionInst();
            if (linkFunc != null) {
                int forAxisType = valueFunc.getForAxisType();
                int forChartType = valueFunc.getForChartType();
                String valueName = valueFunc.getShowValueName();
                int valueType = valueFunc.getShowValueType();
                String dispValue = valueFunc.getShowValueDisp();
                JSONObject obj_c = new JSONObject();
                obj_c.put("axisType", forAxisType);
                obj_c.put("chartType", forChartType);
                obj_c.put("showValue", valueName);
                obj_c.put("valueType", valueType);
                obj_c.put("showValueDisp", dispValue);
                obj_c.put("link", hasLink(linkFunc));
                list_c.put(obj_c);
            }
        }
        return list_c;
    }

    /**
     * Uses the same rule as getPaperLinkObject: 3 asks for the (true, false) axis function and any
     * other value for (false, false). A missing function counts as no link.
     */
    public static boolean hasChartAxisLinkObject(JetRptChartPaper paper, int appliedTo) {
        JetRptChartAxisLinkFunction linkFunc = null;
        if (appliedTo == 3) {
            linkFunc = paper.getRptAxisLinkFunctionInst(true, false);
        } else {
            linkFunc = paper.getRptAxisLinkFunctionInst(false, false);
        }
        if (linkFunc == null) {
            return (false);
        }
        return (LinkKit.hasLink(linkFunc));
    }

    public static boolean hasChartLegendLinkObject(JetRptChartLegend legend) {
        return (LinkKit.hasLink(legend));
    }

    /**
     * Builds the final def along one of three routes. In simple mode, buildGroupLink fills oldDef
     * from the simple link value, and any stored conditional items are attached too. In
     * conditional mode with row values (kvMap), every item is built, its conditions are evaluated
     * against the row, and the chosen item's def is returned. In conditional mode without row
     * values, the full condition list is returned, merged with the simple link if one exists. The
     * result is a different object from oldDef only on the kvMap route or when nothing was
     * produced.
     */
    private static LinkDef resolveLinkDef(LinkDef oldDef, DCScope dcScope,
                                          Linkable linkable, VFile currentFolder, KVMapDef kvMap
    ) {
        boolean confirm = true;
        LinkDef resultDef = null;
        // confirm is true in simple mode; its negation becomes the def's conditional flag at the
        // end.
        confirm = !(linkable.isEnableConditionalLink());
        if (confirm) {
            SimpleLinkValue simpleLinkValue = linkable.getSimpleLinkValue();
            // buildGroupLink writes into oldDef and returns it, so resultDef is the caller's def
            // here.
            resultDef = buildGroupLink(oldDef, dcScope, linkable, simpleLinkValue, currentFolder);
            if (hasConditionalLinkValue(linkable)) {
                // buildConditionLinks fills and returns resultDef itself, so temp_def is the
                // same object. A simple link that also has conditional items therefore carries
                // both its own target and the condition list.
                LinkDef temp_def = buildConditionLinks(resultDef, dcScope, linkable, null, currentFolder);
                resultDef.setCondLinks(temp_def.getCondLinks());
            }
        } else {
            // Runtime route: kvMap holds one row of values keyed by upper-case column names, so
            // the matching conditional item can be chosen now.
            if (kvMap != null) {
                // columns and exps are filled side by side. buildConditionLinks adds one raw
                // condition per conditional item to exps, in item order. appendConditionAtoms adds
                // one entry per comparison in those conditions to columns. The evaluator receives
                // both lists together with condLinks.
                List<ColumnDesc> columns = new ArrayList<ColumnDesc>();
                List<IExpression> exps = new ArrayList<IExpression>();
                LinkDef temp_def = buildConditionLinks(oldDef, dcScope, linkable, exps, currentFolder);
                List condLinks = temp_def.getCondLinks();
                if (condLinks != null) {
                    Iterator iter = condLinks.iterator();
                    while (iter.hasNext()) {
                        ConditionLinkDef conditionLinkDef = (ConditionLinkDef) iter.next();
                        Expression exp1 = conditionLinkDef.getExp();
                        if (exp1 != null) {
                            // Only the first atom of each comparison is recorded, and an atom that
                            // is not a column adds a null placeholder so positions stay aligned.
                            appendConditionAtoms(exp1, columns);
                        }
                    }
                }
                // Row values are built in the same order as columns, so the n-th WDbValue belongs
                // to the n-th ColumnDesc. A null result is allowed: type becomes -1 and the
                // fallback def below is created.
                resultDef = ConditionalLinkCalMgrFactory.getConditionalLinkCalMgr(columns, exps, condLinks)
                        .calculateCondition(buildWDbValues(kvMap, columns));
                int type = resultDef == null ? -1 : resultDef.getType();
                // For URL results (types 1 and 3), the prefix is replaced by the row value of the
                // column the link is attached to, read through getRowValue. It becomes null when there
                // is no data container or the column is not in the resource map.
                if (type == 1 || type == 3) {
                    String attachedCol = resultDef.getQName();
                    if (attachedCol != null && attachedCol.trim().length() != 0) {
                        // attachedCol is looked up under the current container's data source and
                        // business layer, and the row is then read by that column's mapping name
                        // in upper case.
                        String agg = getRowValue(dcScope, attachedCol, dcScope.getResourceMap(), kvMap);
                        resultDef.setPrefix(agg);
                    }
                }
            } else {
                // Design-time route: every conditional item becomes a ConditionLinkDef on oldDef,
                // with no row evaluation.
                resultDef = buildConditionLinks(oldDef, dcScope, linkable, null, currentFolder);
                // A linkable can hold a simple link next to its conditional items. When it does,
                // the simple link's target is written onto the same def and the condition list is
                // kept, so one def carries both.
                boolean confirm2 = hasSimpleLinkValue(linkable);
                if (confirm2) {
                    SimpleLinkValue simpleLinkValue = linkable.getSimpleLinkValue();
                    LinkDef resultDef2 = buildGroupLink(resultDef, dcScope, linkable, simpleLinkValue,
                            currentFolder);
                    resultDef2.setCondLinks(resultDef.getCondLinks());
                    resultDef = resultDef2;
                }
            }
        }

        // Reached when the kvMap route selects no item. The def is named after the runtime object,
        // which is the chart platform when the container is one and otherwise the linkable. It is
        // marked with type -1, which buildNormalLinkValue and getSimpleLinkDef treat as no link.
        if (resultDef == null) {
            String fieldInstName = getRuntimeInstName(dcScope, linkable);
            resultDef = new LinkDef(fieldInstName);
            resultDef.setType(-1);
        }
        // This runs last because buildConditionLinks marks every def it touches as
        // conditional, including resultDef on the simple path. This line resets the flag to match
        // the mode actually enabled on the linkable.
        resultDef.setConditionalLink(!confirm);
        // This also stamps the container name on the def chosen by the evaluator and on the
        // fallback def, neither of which passed through buildConditionLinks.
        if (dcScope.getDc() != null) {
            resultDef.setSrcDataContainer(dcScope.getDc().getInstName());
        }

        return resultDef;
    }

    /**
     * Applies one simple link value to resultDef and returns that same def. Only a non-empty value
     * with a normal link reaches buildLinkByType. The target frame and customized target are
     * overwritten in every case, so an empty value leaves target -1 and customized target null.
     * Report links (type 0) also supply target conditions, parameter links, the default target
     * component and the style-transfer flag. URL links (types 1 and 3) supply only the frame
     * settings.
     */
    private static LinkDef buildGroupLink(LinkDef resultDef, DCScope dcScope, Linkable linkable,
                                          SimpleLinkValue linkValue, VFile currentFolder
    ) {
        int targetFrame = -1;
        String customizedTargetFrame = null;
        String defaultLinkedTargetCompInstName = null;
        List targetConds = null;
        List paramLinks = null;
        boolean transferStyle = false;
        if (linkValue != null && !linkValue.isNormalLinkEmpty()) {
            NormalLinkValue normalLinkValue = linkValue.getNormalLinkValue();
            if (normalLinkValue != null) {
                int type = normalLinkValue.getNormalLinkType();
                if (type == 0) {
                    ToReportValue toReport = (ToReportValue) normalLinkValue;
                    if (toReport != null) {
                        targetConds = toReport.getTargetConditions();
                        paramLinks = toReport.getParameterLinks();
                        defaultLinkedTargetCompInstName = toReport.getDefaultTargetCompInstName();
                        customizedTargetFrame = toReport.getCustomizedTargetFrame();
                        targetFrame = toReport.getTargetFrame();
                        transferStyle = toReport.isTrasferStyle();
                    }
                } else if (type == 1 || type == 3) {
                    ToURLValue toURL = (ToURLValue) normalLinkValue;
                    customizedTargetFrame = toURL.getCustomizedTargetFrame();
                    targetFrame = toURL.getTargetFrame();
                }
                // buildLinkByType throws UnsupportedOperationException for type 2 and for any type
                // other than 0, 1, 3 and 6, and neither this method nor resolveLinkDef catches it.
                resultDef = buildLinkByType(resultDef, dcScope, linkable, currentFolder, targetConds,
                        paramLinks, normalLinkValue);

                // Database fields record their business-layer column name. A crosstab aggregate
                // field takes it from its aggregation info, together with the aggregate function.
                if (linkable instanceof JetRptDBField) {
                    JetRptDBField field = (JetRptDBField) linkable;
                    if (field instanceof JetRptCTAggField) {
                        JetRptCTAggField ctAggField = (JetRptCTAggField) field;
                        JetRptCTAggInfo aggInfo = ctAggField.getAggInfo();
                        resultDef.setBlColumnName(aggInfo.blColumnName.get());
                        resultDef.setFunc(aggInfo.aggFunc.get());
                    } else {
                        resultDef.setBlColumnName(field.blColumnName.get());
                    }
                }
                resultDef.setTransferStyle(transferStyle);
            }
        }
        resultDef.setTarget(targetFrame);
        resultDef.setCustomizedTarget(customizedTargetFrame);

        // A blank default component is stored as null. A null from the report value leaves
        // whatever the def already held.
        if (defaultLinkedTargetCompInstName != null) {
            resultDef.setDefaultLinkedComponent(defaultLinkedTargetCompInstName.trim().length() > 0
                    ? defaultLinkedTargetCompInstName
                    : null);
        }
        return resultDef;
    }

    /**
     * Fills oldDef according to the normal link's type and returns it. The main side's data source
     * and business-layer names come from the data set bound to the current container. Both stay
     * null when there is no container or no bound data set, and the resource-map lookups further
     * down then search with null names.
     */
    private static LinkDef buildLinkByType(LinkDef oldDef, DCScope dcScope, Linkable linkable,
                                           VFile currentFolder, List targetConds,
                                           List paramLinks, NormalLinkValue normalLinkValue
    ) throws WRException {
        DataSet dataSet = null;
        String dataSourceName = null;
        String blName = null;
        IDataContainer dc = dcScope.getDc();
        if (dc != null) {
            dataSet = dc.getBindedDataSet();
            if (dataSet != null) {
                dataSourceName = dataSet.getDataSourceName();
                blName = dataSet.getBlName();
            }
        }
        // Report info of the report being built; its catalog name and resource defs anchor
        // relative target names.
        ReportInfoImpl reportInfo = dcScope.getWrpt().getReportInfo();
        int type = normalLinkValue.getNormalLinkType();
        switch (type) {
            case 0: {
                ToReportValue toReport = (ToReportValue) normalLinkValue;
                String linkedReportName = toReport.getToFileName();
                String linkSheetName = toReport.getReportInstName();
                String linkCatalogName = reportInfo.getCatalogName();
                // A target name ending in .wls is stored as type 4 and everything else as type 0;
                // buildNormalLinkValue rebuilds both as a report link.
                oldDef.setType(linkedReportName.endsWith(".wls") ? 4 : 0);
                ResourceDef reportDef = new ResourceDef(linkedReportName, -1, false);
                // For a bare name, the def gets the catalog's folder path as a prefix. The
                // resource def points at the real file beside the reports resource when that file
                // exists on disk, and otherwise at the prefixed name flagged as not real. A name
                // that already contains a slash is stored unchanged, and the resource def keeps
                // the constructor's settings.
                if (linkedReportName.indexOf('/') == -1) { // relative path, change to full path
                    linkedReportName = FileUtil.getFilePath(linkCatalogName) + linkedReportName;
                    oldDef.setLinkedReportName(linkedReportName);
                    String catalogFilePath = FileUtil.getFilePath(reportInfo.getReportsResourceDef().getRealPath());
                    String realFullFileName = catalogFilePath + toReport.getToFileName();
                    File file = new File(realFullFileName);
                    if (file.exists()) {
                        reportDef.setPath(realFullFileName);
                        reportDef.setIsRealPath(true);
                        reportDef.setRealPath(realFullFileName);
                    } else {
                        reportDef.setPath(linkedReportName);
                        reportDef.setIsRealPath(false);
                    }
                } else {
                    oldDef.setLinkedReportName(linkedReportName);
                }
                oldDef.setLinkedSheetName(linkSheetName);
                oldDef.setLinkedCatalogName(linkCatalogName);
                oldDef.setLinkReportDef(reportDef);

                ReportInfoImpl info = null;
                // With a current folder the target is resolved relative to it; without one it is
                // resolved through the owner and catalog of the current report.
                if (currentFolder != null) {
                    info = ResourceKit.createLinkRptInfo(reportDef, reportInfo, currentFolder);
                } else {
                    info = ResourceKit.createReportInfo(reportInfo.getOwner(), reportDef,
                            reportInfo.getCatalogResourceDef());
                }
                // These casts rely on the created report info carrying the report-set wrapper
                // under rptWrap and the catalog wrapper under catWrap.
                JetRptReportSet reportSet = ((ReportsWrapper) info.getAttachedObject("rptWrap")).rptset;

                CatalogWrapper catalogWrap = (CatalogWrapper) info.getAttachedObject("catWrap");

                JetUUniverse catalog = catalogWrap.catalog;

                JNodeImpl.ResourceMap parentMap = reportInfo.getResourceMap();
                JNodeImpl.ResourceMap linkedMap = info.getResourceMap();

                // Target conditions are matched against the target report set, with main columns
                // looked up in this report's map and sub columns in the target's map.
                List conditions = buildConditionalSubLinks(dcScope, linkable, dataSourceName, blName, parentMap,
                        linkedMap, targetConds, reportSet);
                oldDef.setLinkedConditions(conditions);

                List paramLinks2 = paramLinks;
                Expression exp = buildParamLinkExpression(dcScope, linkable, dataSourceName, blName, parentMap,
                        linkedMap, paramLinks2, reportSet, catalog);
                oldDef.setParameterExpression(exp);
                // This line must stay after buildParamLinkExpression, which reads parameters from
                // this catalog.
                catalogWrap.catalog.free();
                ToReportValue reportValue = (ToReportValue) normalLinkValue;
                // Property transmissions are copied last; a report value without them leaves the
                // def's refer list untouched.
                fillLinkReferDefs(oldDef, reportValue);
                break;
            }
            // Type 1 URL: the navigation flag is kept only for report fields; other linkables,
            // such as chart parts, leave it unset.
            case 1: {
                oldDef.setType(1);
                ToURLValue toURL = (ToURLValue) normalLinkValue;
                fillUrlLink(linkable, toURL, oldDef, dcScope);
                if (linkable instanceof JetRptField) {
                    oldDef.setNav2Flag(toURL.getIENavigation());
                }
                break;
            }
            case 2: {
                throw new UnsupportedOperationException(getJetLinkTypeDesc(type));
            }
            // Type 3 URL is filled like type 1 but without the navigation flag; on the way back
            // parseUrlLink gives it no target frame.
            case 3: {
                oldDef.setType(3);
                ToURLValue toURL = (ToURLValue) normalLinkValue;
                fillUrlLink(linkable, toURL, oldDef, dcScope);
                break;
            }
            // Content link: both map arguments are this report's resource map, so both sides of
            // the condition are looked up in the same map.
            case 6: {
                oldDef.setType(6);
                ToContentValue toContent = (ToContentValue) normalLinkValue;
                fillContentLink(dcScope, toContent, oldDef, dcScope.getResourceMap(), dataSourceName, blName, dc,
                        linkable, dcScope.getResourceMap());
                break;
            }
            default: {
                throw new UnsupportedOperationException(getJetLinkTypeDesc(type));
            }
        }

        return oldDef;
    }

    /**
     * Stores a content link on oldDef. It always produces exactly one LinkConditionDef, even when
     * there are no target conditions and the expression is null. It then stores the parameter
     * expression (resolved against this report's catalog, with no report set), the file-name and
     * content-type settings as property JSON, the query description and the content text. A null
     * content value leaves the def unchanged.
     */
    private static void fillContentLink(DCScope dcScope, ToContentValue toContent, LinkDef oldDef,
                                        JNodeImpl.ResourceMap parentMap, String dataSourceName, String blName,
                                        IDataContainer dc, Linkable linkable, JNodeImpl.ResourceMap parentResourceMap
    ) {
        if (toContent == null) {
            return;
        }
        QueryInfo queryInfo = toContent.getTargetQueryInfo();
        List targetConds = toContent.getTargetConditions();
        // The main side uses the current container's data source and business layer; the sub side
        // uses the target query's data source and business layer.
        Expression conditionExp = buildSubLinkExpression(dcScope, linkable, dataSourceName,
                blName, queryInfo.getDatasourceName(), queryInfo.getBLName(),
                parentMap, parentResourceMap, targetConds);

        LinkConditionDef linkCond = new LinkConditionDef();
        linkCond.setConditionExpression(conditionExp);
        List condList = new ArrayList();
        condList.add(linkCond);
        oldDef.setLinkedConditions(condList);
        List paramLinks = toContent.getParameterLinks();
        Expression paramExp = buildParamLinkExpression(dcScope, linkable, dataSourceName, blName, parentMap,
                parentResourceMap, paramLinks, null, dcScope.getCatalog());
        oldDef.setParameterExpression(paramExp);

        JSONObject fileName = toPropertyJson(toContent.getTargetFileName());
        oldDef.setFileName(fileName);

        // makeLinkInfoOfContent reads back only ds, query and bv; catalog and type are stored but
        // not read there.
        JSONObject queryInfo_c = new JSONObject();
        queryInfo_c.put("ds", queryInfo.getDatasourceName());
        queryInfo_c.put("query", queryInfo.getQueryName());
        queryInfo_c.put("bv", queryInfo.getBLName());
        queryInfo_c.put("catalog", queryInfo.getCatalogName());
        queryInfo_c.put("type", queryInfo.getDataResoureType());
        oldDef.setQueryInfo(queryInfo_c);

        String contentInfo = toContent.getTargetContent();
        oldDef.setContent(contentInfo);
        PropValueInfo contentTypeInfo = toContent.getTargetContentType();
        JSONObject contentType = toPropertyJson(contentTypeInfo);
        oldDef.setContentType(contentType);
    }

    /**
     * Wraps a property value as byOther plus value. byOther is true only for value type -3, and
     * createProperty reads the same two keys to rebuild the property.
     */
    private static JSONObject toPropertyJson(PropValueInfo propValueInfo) {
        JSONObject item_c = new JSONObject();
        Object tempV = propValueInfo.getValueObj();
        int valueType = propValueInfo.getValueType();
        // -3: the value is taken from another query
        if (valueType == -3) {
            item_c.put("byOther", true);
        } else {
            item_c.put("byOther", false);
        }
        item_c.put("value", tempV);
        return item_c;
    }

    /**
     * Splits a URL link into three forms. The first is the prefix: a text template where every
     * column or parameter is replaced by ${name}. The second is one URLPatternDef per pattern, and
     * the third one Atom per dynamic part. parseUrlLink reverses this by matching placeholder
     * names against these atoms' display names. Example: literal "q?id=" followed by a column
     * whose display name is Customer ID gives the prefix "q?id=${Customer ID}". A null pattern
     * list leaves the def untouched.
     */
    private static void fillUrlLink(Linkable linkable, ToURLValue toURL, LinkDef oldDef, DCScope dcScope) {
        List<URLPattern> urlPatterns = toURL.getURLPatterns();
        if (urlPatterns != null) {
            StringBuffer sb = new StringBuffer();
            List<URLPatternDef> urlPatternDefs = new ArrayList<URLPatternDef>();
            URLPatternDef urlPatternDef = null;
            List<Atom> dynamicResList = new ArrayList<Atom>();

            IDataContainer dc = dcScope.getDc();
            for (Iterator<URLPattern> it = urlPatterns.iterator(); it.hasNext(); ) {
                URLPattern urlPattern = it.next();
                urlPatternDef = new URLPatternDef();
                String name = null;
                // Type 1 is literal text, copied into the prefix unchanged.
                if (urlPattern.getPatternType() == 1) {
                    sb.append(urlPattern.getPatternValue());
                    urlPatternDef.setType(0);
                    urlPatternDef.setValue(urlPattern.getPatternValue());
                } else { // resource
                    // Type 2 is a column. A value starting with [ is kept as written; otherwise,
                    // when a data container exists, it is replaced by the runtime column name of
                    // the business-layer reference. The placeholder uses the display name of that
                    // business-layer reference, which parseUrlLink later matches.
                    if (urlPattern.getPatternType() == 2) {
                        urlPatternDef.setRType(0);
                        String ref = urlPattern.getPatternValue();
                        String blRef = urlPattern.getBLPatternValue();
                        if (dc != null && !ref.startsWith("[")) {
                            ref = resolveRuntimeColumnName(dcScope, linkable, blRef);
                        }
                        urlPatternDef.setValue(ref);
                        name = dcScope.getDisplayName(blRef);
                        sb.append("${").append(name).append("}");
                    } else if (urlPattern.getPatternType() == 4) {
                        urlPatternDef.setRType(1);
                        name = urlPattern.getPatternValue();
                        urlPatternDef.setValue(urlPattern.getBLPatternValue());
                        sb.append("${").append(urlPattern.getPatternValue()).append("}");
                    }
                    // Any other non-literal type still yields a type-1 def and an atom, but with
                    // no value, no placeholder text and a null display name.
                    urlPatternDef.setType(1);
                    Atom atom = new Atom();
                    // For both columns and parameters the atom's instance name is the
                    // business-layer reference, which parseUrlLink uses as the pattern's
                    // reference.
                    atom.setInstName(urlPattern.getBLPatternValue());
                    atom.setDispName(name);
                    dynamicResList.add(atom);
                }
                urlPatternDefs.add(urlPatternDef);
            }
            oldDef.setPrefix(sb.toString());
            oldDef.setURLPatternDefs(urlPatternDefs);
            oldDef.setDynamicResList(dynamicResList);
        }
    }

    /*
     * Builds one link condition for each sub-link container of the target report.
     */
    private static List buildConditionalSubLinks(DCScope dcScope, Linkable linkable,
                                                 String mainDataSourceName, String mainBlName,
                                                 JNodeImpl.ResourceMap parentMap, JNodeImpl.ResourceMap linkedMap,
                                                 List conditions, JetRptReportSet reportSet
    ) {
        // Builds one LinkConditionDef per sub-link container, in order. Every target component
        // name is recorded, but only the first is looked up in the target report set. Its bound
        // data set supplies the sub side's data source and business layer for
        // buildSubLinkExpression. A null or empty condition list gives null rather than an empty
        // list.
        List<LinkConditionDef> list = null;
        if (conditions != null && !conditions.isEmpty()) {
            list = new ArrayList<LinkConditionDef>();
            JetRptSubLinkContainer each = null;
            LinkConditionDef temLinkCond = null;
            for (Iterator<JetRptSubLinkContainer> it = conditions.iterator(); it.hasNext(); ) {
                temLinkCond = new LinkConditionDef();
                each = it.next();
                Vector vector = each.targetCompInst.get();
                for (Iterator iterator = vector.iterator(); iterator.hasNext(); ) {
                    String name = (String) iterator.next();
                    temLinkCond.addLinkedComponentName(name);
                }
                // Requires at least one target component name, and that name must resolve to a
                // data container with a bound data set in the target report.
                String dcInstName = (String) vector.get(0);
                IDataContainer dc = (IDataContainer) reportSet.nameToObject(dcInstName);
                DataSet dataSet = dc.getBindedDataSet();
                String dataSourceName = dataSet.getDataSourceName();
                String blName = dataSet.getBlName();
                Expression conditionExp = buildSubLinkExpression(dcScope, linkable, mainDataSourceName,
                        mainBlName, dataSourceName, blName, parentMap, linkedMap, each.getSubLinks());
                temLinkCond.setConditionExpression(conditionExp);
                list.add(temLinkCond);
            }

            if (list.isEmpty()) {
                list = null;
            }
        }

        return list;
    }

    /*
     * buildSubLinkExpression to build a condition expression which matches the subreport's query result
     * with the main report's columns.
     */
    private static Expression buildSubLinkExpression(DCScope dcScope, Linkable linkable,
                                                     String mainDataSourceName, String mainBlName,
                                                     String dataSourceName, String blName,
                                                     JNodeImpl.ResourceMap parentMap, JNodeImpl.ResourceMap linkedMap,
                                                     List condList
    ) {
        // Each sub-link adds one child to the AND node: an operator node holding the sub atom
        // first and the main atom second. buildLinkSubLinks and getLinkColumnNames read children
        // in that position. Example: two sub-links give AND(op1(sub1, main1), op2(sub2, main2)),
        // with operator names taken from OperatorMapper. A null or empty list gives null, not an
        // empty AND.
        Expression result = null;

        if (condList == null || condList.isEmpty()) {
            return result;
        }
        result = new Expression("AND");
        String op = null;
        Atom subColumn = null;
        Atom mainColumn = null;
        Expression subColumnExp;
        Expression mainColumnExp;
        JetRptSubLink subLink = null;
        for (Iterator it = condList.iterator(); it.hasNext(); ) {
            subLink = (JetRptSubLink) it.next();
            op = OperatorMapper.getNameByOp(subLink.getOperator());

            // The sub column is looked up in the target's map under its data source and business
            // layer, using the sub-link's business-layer column name.
            subColumn = linkedMap.get(dataSourceName, blName, subLink.blSubColumn.get());
            String col_main = subLink.mainColumn.get();
            String blCol_main = subLink.blMainColumn.get();
            // Main column lookup order: the business-layer name under the main data source and
            // business layer, then the same name with no business layer, and finally the plain
            // main column name with no business layer. Only a hit on the first lookup gets its
            // mapping name replaced by the runtime column name.
            if (blCol_main == null || blCol_main.trim().length() <= 0) {
                mainColumn = null;
            } else {
                mainColumn = parentMap.get(mainDataSourceName, mainBlName, blCol_main);
                if (mainColumn == null) {
                    mainColumn = parentMap.get(mainDataSourceName, null, blCol_main);
                } else {
                    String runtimeColName = resolveRuntimeColumnName(dcScope, linkable, blCol_main);
                    mainColumn.setMappingName(runtimeColName);
                }
            }
            if (mainColumn == null) {
                mainColumn = parentMap.get(mainDataSourceName, null, col_main);
            }

            // The main column text is copied to the atom's condRef, and buildLinkSubLinks and
            // getLinkColumnNames prefer a non-blank condRef over the mapping name. This call
            // requires that one of the lookups above found an atom.
            mainColumn.setCondRef(subLink.mainColumn.get());

            subColumnExp = new Expression(subColumn);
            mainColumnExp = new Expression(mainColumn);
            result.addExpression(new Expression(op).addExpression(subColumnExp).addExpression(mainColumnExp));
        }

        return result;
    }

    /*
     * Return the runtime column name
     */
    private static String resolveRuntimeColumnName(DCScope dcScope, Linkable linkable,
                                             String columnName) {
        IDataContainer dc = dcScope.getDc();
        JetRptObject runtimeRptObj = null;
        if (dc != null && dc instanceof JetRptChartPlatform) {
            runtimeRptObj = (JetRptChartPlatform) dc;
        } else {
            runtimeRptObj = (JetRptObject) linkable;
        }
        return dcScope.getRuntimeColumnName(runtimeRptObj, columnName);
    }

    /**
     * Returns the instance name of the runtime object, chosen the same way as in
     * resolveRuntimeColumnName. It names the def when no link was produced.
     */
    private static String getRuntimeInstName(DCScope dcScope, Linkable linkable) {
        IDataContainer dc = dcScope.getDc();
        JetRptObject runtimeRptObj = null;
        if (dc != null && dc instanceof JetRptChartPlatform) {
            runtimeRptObj = (JetRptChartPlatform) dc;
        } else {
            runtimeRptObj = (JetRptObject) linkable;
        }

        return runtimeRptObj.getInstName();
    }

    /*
     * buildParamLinkExpression to build a condition expression which matches the subreport's parameters
     * with the main report's columns.
     */
    private static Expression buildParamLinkExpression(DCScope dcScope, Linkable linkable,
                                                       String mainDataSourceName, String mainBlName,
                                                       JNodeImpl.ResourceMap parentMap, JNodeImpl.ResourceMap linkedMap,
                                                       List paramLinks,
                                                       JetRptReportSet reportSet,
                                                       JetUUniverse mainCatalog
    ) {
        // Builds the AND expression of parameter links. Each child pairs the target's parameter
        // atom (first) with the value source in this report (second), in the same layout as
        // buildSubLinkExpression. Null or empty links give null.
        Expression result = null;
        if (paramLinks == null || paramLinks.isEmpty()) {
            return result;
        }
        result = new Expression("AND");
        String op = null;
        Atom subColumn = null;
        Atom mainColumn = null;
        Expression subColumnExp;
        Expression mainColumnExp;
        JetRptParamLink subLink = null;
        String subColumnDS = null;
        for (Iterator it = paramLinks.iterator(); it.hasNext(); ) {
            subLink = (JetRptParamLink) it.next();

            op = OperatorMapper.getNameByOp(subLink.getOperator());
            // The target parameter is named by its business-layer name, or by its plain name when
            // that is blank. It must exist in the catalog passed in, and its parent database names
            // the data source under which the linked map is searched with no business layer.
            String subPramName = subLink.blSubColumn.get();
            if (subPramName == null || subPramName.trim().length() == 0) {
                subPramName = subLink.subColumn.get();
            }

            JetUUniverse catalog = mainCatalog;
            JetUParameter parameter = (JetUParameter) catalog.getAnyResourceByName(subPramName);
            JetUDatabase datasource = (JetUDatabase) parameter.getParent();
            subColumnDS = datasource.name.get();
            subColumn = linkedMap.get(subColumnDS, null, subPramName);

            String col_main = subLink.mainColumn.get();
            String blCol_main = subLink.blMainColumn.get();
            mainColumn = null;
            // A main value starting with [ refers to a crosstab anchor. findMainColumnName maps it
            // back to the anchor's instance name, which is looked up under the main data source
            // and business layer, and the original text is kept as condRef. The linkable must then
            // be a JetRptField.
            if (col_main != null && col_main.trim().length() > 0) {
                if (col_main.startsWith("[")) {
                    JetRptField field = (JetRptField) linkable;
                    String colName = findMainColumnName(catalog, field, col_main);

                    mainColumn = parentMap.get(mainDataSourceName, mainBlName, colName);
                    mainColumn.setCondRef(col_main);
                } else {
                    // Otherwise the business-layer name is tried first, as in
                    // buildSubLinkExpression, and only a full hit gets the runtime mapping name.
                    if (blCol_main != null && blCol_main.trim().length() > 0) {
                        mainColumn = parentMap.get(mainDataSourceName, mainBlName, blCol_main);
                        if (mainColumn == null) {
                            mainColumn = parentMap.get(mainDataSourceName, null, blCol_main);
                        } else {
                            String runtimeColName = resolveRuntimeColumnName(dcScope, linkable, blCol_main);
                            mainColumn.setMappingName(runtimeColName);
                        }
                    }
                    // Fallbacks for a main value not found by business-layer name. With no main
                    // data source, the value is taken as a catalog parameter whose parent database
                    // supplies the data source, and this reassignment also holds for every later
                    // link in the loop. If this report's map still has no match, the target's map
                    // is tried under the target parameter's data source.
                    if (mainColumn == null) {
                        if (mainDataSourceName == null) {
                            parameter = (JetUParameter) catalog.getAnyResourceByName(col_main);
                            datasource = (JetUDatabase) parameter.getParent();
                            mainDataSourceName = datasource.name.get();
                        }
                        mainColumn = parentMap.get(mainDataSourceName, null, col_main);
                        if (mainColumn == null) {
                            mainColumn = linkedMap.get(subColumnDS, null, col_main);
                        }
                    }
                }
            } else {
                // A blank main value leaves only the business-layer name, which is looked up with
                // and then without the business layer; no runtime mapping name is set here.
                mainColumn = parentMap.get(mainDataSourceName, mainBlName, blCol_main);
                if (mainColumn == null) {
                    mainColumn = parentMap.get(mainDataSourceName, null, blCol_main);
                }
            }

            subColumnExp = new Expression(subColumn);
            mainColumnExp = new Expression(mainColumn);
            result.addExpression(new Expression(op).addExpression(subColumnExp).addExpression(mainColumnExp));
        }

        return result;
    }

    /**
     * Copies each property transmission into a LinkReferDef. A source location of type 1 gives
     * refer type 1 with only the two owner names. Any other location type gives refer type 2 plus
     * one props entry mapping source property name to target property name. makeTransmitItem
     * reverses this. A null transmission list leaves the def's refer list unchanged.
     */
    private static void fillLinkReferDefs(LinkDef oldDef, ToReportValue reportValue) {
        List<TransmitItem> propertyTransmission = reportValue.getPropertyTransmission();
        if (propertyTransmission == null) {
            return;
        }
        List<LinkReferDef> linkReferList = new ArrayList<LinkReferDef>();
        TransmitItem item = null;
        for (Iterator<TransmitItem> it = propertyTransmission.iterator(); it.hasNext(); ) {
            item = it.next();
            ToReportValue.PropLocation sourceItem = item.getSource();
            ToReportValue.PropLocation targetItem = item.getTarget();
            LinkReferDef referDef = new LinkReferDef();
            int type = sourceItem.getLocationType() == 1 ? 1 : 2;
            referDef.setReferType(type);
            referDef.setMainInst(sourceItem.getOwnerInstName());
            referDef.setSubInst(targetItem.getOwnerInstName());
            if (type == 2) {
                referDef.getProps().put(sourceItem.getNamedString(), targetItem.getNamedString());
            }
            linkReferList.add(referDef);
        }
        oldDef.setReferDefs(linkReferList);

    }

    /**
     * Builds a ConditionLinkDef for each conditional item. ExpressionKit translates the condition
     * using a symbol table of data set, container, catalog, owner and, for crosstabs, anchors.
     * buildGroupLink turns the item's link value into a new def named after the item. When exps is
     * given, raw conditions are appended in item order, so index n of exps matches index n of the
     * condition list. The linkable must have a conditional link value. resultDef is filled in
     * place, returned and always flagged conditional, even when the item list is null.
     */
    private static LinkDef buildConditionLinks(LinkDef resultDef, DCScope dcScope,
                                                     Linkable linkable,
                                                     List<IExpression> exps, VFile currentFolder
    ) {
        ConditionalLinkValue conditionalLinkValue = linkable.getConditionalLinkValue();
        List conditionalLinkItems = conditionalLinkValue.getAllConditionalLinkItems();
        List condLinks = new ArrayList();
        if (conditionalLinkItems != null) {
            Map symbolTable = new HashMap();
            IDataContainer dc = dcScope.getDc();
            if (dc != null) {
                // The symbol table is filled only when there is a container; without one,
                // conditions are translated with an empty table and no source container is
                // recorded.
                symbolTable.put("DSET", dc.getBindedDataSet());
                symbolTable.put("DC", dc);
                JetUUniverse catalog = dcScope.getCatalog();
                symbolTable.put("CAT", catalog);
                ReportInfoImpl reportInfo = dcScope.getWrpt().getReportInfo();
                symbolTable.put("USER", reportInfo.getOwner());
                // Crosstab anchors are listed for the linkable cast to JetRptField, so in a
                // crosstab the linkable must be a field.
                if (dc instanceof JetRptCTCrossTab) {
                    symbolTable.put("ANCHORS", ObjectLogicFactory.getCrosstabLogic().getAvailableRscListForLink(catalog,
                            (JetRptField) linkable, true));
                }
                resultDef.setSrcDataContainer(dc.getInstName());
            }

            JetRptConditionalLinkItem item = null;
            for (Iterator<JetRptConditionalLinkItem> it = conditionalLinkItems.iterator(); it.hasNext(); ) {
                item = it.next();
                IExpression conditionExpression = item.getConditionExpression();
                if (exps != null) {
                    exps.add(conditionExpression);
                }
                Expression exp = ExpressionKit.transIExpression(conditionExpression, symbolTable);
                String instName = item.getInstName();
                LinkDef linkDef = new LinkDef(instName);
                SimpleLinkValue simpleLinkValue = item.getLinkValue();
                linkDef = buildGroupLink(linkDef, dcScope, linkable, simpleLinkValue, currentFolder);
                ConditionLinkDef cLinkDef = new ConditionLinkDef();
                cLinkDef.setExp(exp);
                cLinkDef.setLinkDef(linkDef);
                condLinks.add(cLinkDef);
            }
            // Records the business-layer column, and for crosstab aggregates the aggregate
            // function, on the outer def, as buildGroupLink does for simple links.
            if (linkable instanceof JetRptDBField) {
                JetRptDBField field = (JetRptDBField) linkable;
                if (field instanceof JetRptCTAggField) {
                    JetRptCTAggField ctAggField = (JetRptCTAggField) linkable;
                    JetRptCTAggInfo aggInfo = ctAggField.getAggInfo();
                    resultDef.setBlColumnName(aggInfo.blColumnName.get());
                    resultDef.setFunc(aggInfo.aggFunc.get());
                } else {
                    resultDef.setBlColumnName(field.blColumnName.get());
                }
            }
            resultDef.setCondLinks(condLinks);
        }

        resultDef.setConditionalLink(true);

        return (resultDef);
    }

    /**
     * Inverse of fillLinkReferDefs. For refer type 2 only one property pair is expected; with
     * several, the loop keeps whichever pair the map iterates last.
     */
    public static TransmitItem makeTransmitItem(LinkReferDef linkRef) {
        TransmitItem item = new TransmitItem();
        ToReportValue.PropLocation source = null;
        ToReportValue.PropLocation target = null;
        // Refer type 2 rebuilds locations of type 2 from the props entry. Every other refer type
        // becomes locations of type 1 with no property name.
        if (linkRef.getReferType() == 2) {
            Map referPorps = linkRef.getProps();
            String sourceName = null;
            String targetName = null;
            for (Iterator ite = referPorps.keySet().iterator(); ite.hasNext(); ) {
                sourceName = (String) ite.next();
                targetName = (String) referPorps.get(sourceName);
            }
            source = new ToReportValue.PropLocation(2, linkRef.getMainInst(), sourceName);
            target = new ToReportValue.PropLocation(2, linkRef.getSubInst(), targetName);
        } else {
            source = new ToReportValue.PropLocation(1, linkRef.getMainInst(), null);
            target = new ToReportValue.PropLocation(1, linkRef.getSubInst(), null);
        }
        item.setSource(source);
        item.setTarget(target);
        return item;
    }

    /**
     * Returns null, not an empty list, when the def has no refer defs; an empty collection gives
     * an empty list. Each refer def becomes one transmission item, in order.
     */
    public static List makeTransmitItems(LinkDef def) {
        List resultList = null;

        Collection linkRefs = def.getReferDefs();
        if (linkRefs != null) {
            resultList = new ArrayList();
            for (Iterator ite = linkRefs.iterator(); ite.hasNext(); ) {
                resultList.add(makeTransmitItem((LinkReferDef) ite.next()));
            }
        }

        return (resultList);
    }

    /**
     * Builds one row value per column slot, in the same order, so the evaluator can pair them by
     * index. A null slot, from an atom that is not a column, becomes a SQL NULL value. Values are
     * read from kvMap by the column name in upper case: a column named region reads key REGION,
     * and a missing key gives a null value.
     */
    private static WDbValue[] buildWDbValues(KVMapDef kvMap, List columns) {
        int size = columns.size();
        WDbValue[] result = new WDbValue[size];
        ColumnDesc desc = null;
        String value = null;
        for (int i = 0; i < size; i++) {
            desc = (ColumnDesc) columns.get(i);
            if (desc == null) {
                result[i] = createWDbValue(null, java.sql.Types.NULL);
                continue;
            }
            value = (String) kvMap.get(desc.getName().toUpperCase());
            result[i] = createWDbValue(value, desc.getDataType());
        }
        return result;
    }

    /**
     * Parses a text value into a typed WDbValueImpl by SQL type. A null text gives a null value
     * whatever the type. Numeric text that does not parse throws NumberFormatException. Dates,
     * times and timestamps that do not match the default pattern for their type throw WRException
     * 589826. Types not listed return a value with nothing set.
     */
    public static WDbValue createWDbValue(String value, int sqlType) {
        WDbValueImpl impl = new WDbValueImpl();
        if (value == null) {
            impl.setValue(null);
            impl.setNull(true);
            return impl;
        }
        switch (sqlType) {
            case java.sql.Types.BIGINT: {
                impl.setLong(Long.parseLong(value));
                break;
            }
            // Boolean.parseBoolean accepts only true in any letter case; 1 or yes become false.
            case java.sql.Types.BIT: {
                impl.setBoolean(Boolean.parseBoolean(value));
                break;
            }
            case java.sql.Types.DOUBLE:
            case java.sql.Types.FLOAT: {
                impl.setDouble(Double.parseDouble(value));
                break;
            }
            case java.sql.Types.INTEGER:
            case java.sql.Types.SMALLINT: {
                impl.setInt(Integer.parseInt(value));
                break;
            }
            case java.sql.Types.REAL: {
                impl.setFloat(Float.parseFloat(value));
                break;
            }
            // The text is parsed as an int and narrowed to a byte, so values outside -128..127
            // wrap: 300 becomes 44.
            case java.sql.Types.TINYINT: {
                impl.setByte((byte) Integer.parseInt(value));
                break;
            }
            case java.sql.Types.CHAR:
            case java.sql.Types.VARCHAR:
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.LONGNVARCHAR:
            case java.sql.Types.NCHAR:
            case java.sql.Types.NVARCHAR:
            case java.sql.Types.CLOB: {
                impl.setString(value);
                break;
            }
            case java.sql.Types.DECIMAL:
            case java.sql.Types.NUMERIC: {
                impl.setBigDecimal(new BigDecimal(value));
                break;
            }
            case java.sql.Types.TIMESTAMP: {
                // A SimpleDateFormat built from a pattern uses the JVM's default locale and time
                // zone. A fresh instance per call keeps this non-thread-safe class unshared.
                SimpleDateFormat sdf = new SimpleDateFormat(StringUtil.getDefaultFormatPattern(sqlType));
                Date date = null;
                try {
                    date = sdf.parse(value);
                } catch (ParseException e) {
                    // The ParseException is not attached; only the error code reaches the caller.
                    throw new WRException(589826);
                }
                impl.setTimestamp(new Timestamp(date.getTime()));
                break;
            }
            case java.sql.Types.DATE: {
                SimpleDateFormat sdf = new SimpleDateFormat(StringUtil.getDefaultFormatPattern(sqlType));
                Date date = null;
                try {
                    date = sdf.parse(value);
                } catch (ParseException e) {
                    throw new WRException(589826);
                }
                impl.setDate(new java.sql.Date(date.getTime()));
                break;
            }
            case java.sql.Types.TIME: {
                SimpleDateFormat sdf = new SimpleDateFormat(StringUtil.getDefaultFormatPattern(sqlType));
                Time time = null;
                try {
                    Date date = sdf.parse(value);
                    time = new Time(date.getTime());
                } catch (ParseException e) {
                    throw new WRException(589826);
                }
                impl.setTime(time);
                break;
            }

        }
        return impl;
    }

    /**
     * Reads the row value of the column named field. The atom is found under the container's bound
     * data source and business layer, and the row is read by the atom's mapping name in upper
     * case. Returns null when there is no container, the atom is not in the map or the row lacks
     * the key. The container must have a bound data set.
     */
    private static String getRowValue(DCScope dcScope, String field, JNodeImpl.ResourceMap map, KVMapDef kvMap) {
        IDataContainer dc = dcScope.getDc();
        if (dc != null) {
            Atom atom = map.get(dc.getBindedDataSet().getDataSourceName(), dc.getBindedDataSet().getBlName(), field);
            if (atom != null) {
                return (String) kvMap.get(atom.getMappingName().toUpperCase());
            }
        }
        return null;
    }

    /**
     * Walks a condition tree and appends one entry per comparison, meaning a node whose first
     * child is an atom, in left-to-right order; inner nodes are recursed into. Only group, detail,
     * aggregation and formula atoms get a ColumnDesc, and others add null. Indexes are 1-based
     * from the list size: the first comparison gets 1 and the next 2. A set condRef serves as both
     * alias and name; otherwise the instance name is the alias and the mapping name is the name
     * read from the row.
     */
    private static void appendConditionAtoms(Expression exp, List columns) {
        List expressions = exp.getExpressions();
        if (expressions == null || expressions.isEmpty()) {
            return;
        }
        if (((Expression) expressions.get(0)).isAtom()) {
            Atom atom = ((Expression) expressions.get(0)).getAtom();
            String columnName = atom.getInstName();
            int type = atom.getResourceType();
            ColumnDesc desc = null;
            if (type == ResourceTypes.GROUP.intType() || type == ResourceTypes.DETAIL.intType()
                    || type == ResourceTypes.AGGREGATION.intType() || type == ResourceTypes.FORMULA.intType()) {
                String condRef = atom.getCondRef();
                if (condRef != null && condRef.trim().length() != 0) {
                    desc = newColumnDesc(condRef, condRef, columns.size() + 1, 0, atom.getSqlType(), atom.getScale(), atom.getPrecision());
                } else {
                    desc = newColumnDesc(columnName, atom.getMappingName(), columns.size() + 1, 0, atom.getSqlType(), atom.getScale(), atom.getPrecision());
                }
            }
            columns.add(desc);
        } else {
            int size = expressions.size();
            Expression tempExp = null;
            for (int i = 0; i < size; i++) {
                tempExp = (Expression) expressions.get(i);
                appendConditionAtoms(tempExp, columns);
            }
        }
    }

    private static ColumnDesc newColumnDesc(String aliasName, String name, int columnIndex, int scopeLevel, int type, int scale, int precision) {
        ColumnDesc desc = new ColumnDesc();
        desc.setColumnIndex(columnIndex);
        desc.setAliasName(aliasName);
        desc.setName(name);
        desc.setDataType(type);
        desc.setScale(scale);
        desc.setPrecision(precision);
        desc.setScope(scopeLevel);
        return desc;
    }

    /**
     * The crosstab logic returns a flat list alternating instance name and value, and pairs are
     * taken at even indexes. Example: [a, x, b, y] gives instances a, b and values x, y. An
     * odd-length list fails on the last read.
     */
    public static LinkAnchorDef getCrosstabLinkAnchorDef(JetUUniverse catalog, JetRptField field) {
        List anchorDefs = ObjectLogicFactory.getCrosstabLogic().getAvailableRscListForLink(catalog, field, true);
        LinkAnchorDef def = new LinkAnchorDef();
        int size = anchorDefs.size();
        for (int i = 0; i < size; i += 2) {
            String instName = (String) anchorDefs.get(i);
            String value = (String) anchorDefs.get(i + 1);
            def.addInst(instName);
            def.addValue(value);
        }

        return (def);
    }

    /**
     * Finds the anchor whose value equals linkedColRef ignoring case and returns its instance
     * name, or null when none matches. It relies on getCrosstabLinkAnchorDef keeping instances and
     * values in matching order.
     */
    private static String findMainColumnName(JetUUniverse catalog, JetRptField field,
                                             String linkedColRef) {
        LinkAnchorDef def = getCrosstabLinkAnchorDef(catalog, field);
        List values = def.getValues();
        List insts = def.getInsts();
        int size = values == null ? 0 : values.size();
        for (int i = 0; i < size; i++) {
            if (((String) values.get(i)).equalsIgnoreCase(linkedColRef)) {
                return ((String) insts.get(i));
            }
        }
        return (null);
    }

    /**
     * Checks only the mode that is active on the linkable: a non-empty simple link in simple mode,
     * a non-empty conditional value in conditional mode. A stored value of the inactive mode does
     * not count, and a null linkable gives false.
     */
    public static boolean hasLink(Linkable linkable) {
        if (linkable == null) {
            return false;
        }
        boolean record = false;
        boolean confirm = true;
        confirm = !(linkable.isEnableConditionalLink());
        SimpleLinkValue simpleLinkValue = linkable.getSimpleLinkValue();
        ConditionalLinkValue conditionalLinkValue = linkable.getConditionalLinkValue();
        if (confirm) {
            if (simpleLinkValue != null && !simpleLinkValue.isNormalLinkEmpty()) {
                record = true;
            }
        } else {
            if (conditionalLinkValue != null && !conditionalLinkValue.isEmpty()) {
                record = true;
            }
        }
        return record;
    }

    /**
     * Unlike hasLink, this ignores the active mode; resolveLinkDef uses it and hasSimpleLinkValue
     * to merge both kinds.
     */
    private static boolean hasConditionalLinkValue(Linkable linkable) {
        boolean record = false;
        ConditionalLinkValue conditionalLinkValue = linkable.getConditionalLinkValue();
        if (conditionalLinkValue != null && !conditionalLinkValue.isEmpty()) {
            record = true;
        }
        return record;
    }

    private static boolean hasSimpleLinkValue(Linkable linkable) {
        boolean record = false;
        SimpleLinkValue simpleLinkValue = linkable.getSimpleLinkValue();
        if (simpleLinkValue != null && !simpleLinkValue.isNormalLinkEmpty()) {
            record = true;
        }
        return record;
    }

    /**
     * Writes a def's condition list into hash as two parallel lists, condition_link_expression and
     * condition_link_info, after the chart-part keys when obj is a chart. A null condition is
     * stored as null so positions stay aligned. Both lists are put even when the def has no
     * conditions, as empty lists. buildNormalLinkValue can add null for type -1 or throw for
     * unsupported types.
     */
    public static void makeConditionLinkInfo(LinkDef def, Hashtable hash, JetObject obj) {
        if (obj instanceof JetRptChartPlatform) {
            calculateCondition(def, hash, (JetRptChartPlatform) obj);
        }
        List condLinks = def.getCondLinks();
        List exps = new ArrayList();
        List linkValues = new ArrayList();
        if (condLinks != null) {
            for (Iterator iter = condLinks.iterator(); iter.hasNext(); ) {
                ConditionLinkDef cLinkDef = (ConditionLinkDef) iter.next();
                Expression exp = cLinkDef.getExp();
                if (exp == null) {
                    exps.add(null);
                } else {
                    exps.add(ExpressionService.transExpression(exp));
                }
                NormalLinkValue normalLinkValue = buildNormalLinkValue(cLinkDef.getLinkDef());
                linkValues.add(normalLinkValue);
            }
        }
        hash.put("condition_link_expression", exps);
        hash.put("condition_link_info", linkValues);
    }

    /**
     * Single-link counterpart. link_info is written only when a link value is produced, as
     * Hashtable rejects null values; type -1 and a URL def with a blank prefix produce none.
     */
    public static void makeLinkInfo(LinkDef def, Hashtable hash, JetObject obj) {
        if (obj instanceof JetRptChartPlatform) {
            calculateCondition(def, hash, (JetRptChartPlatform) obj);
        }
        NormalLinkValue linkDef = buildNormalLinkValue(def);
        if (linkDef != null) {
            hash.put("link_info", linkDef);
        }
    }

    /**
     * Message text for unsupported types; type 5, for example, gives JetLink.LINK_TYPE_5.
     */
    private static String getJetLinkTypeDesc(int type) {
        return ("JetLink.LINK_TYPE_" + type);
    }

    /**
     * Inverse of buildLinkByType; type 4 is rebuilt as a report link. Type 2, and any type not
     * listed, throws RuntimeException.
     */
    private static NormalLinkValue buildNormalLinkValue(LinkDef def) {
        int type = def.getType();
        Object linkValue = null;
        switch (type) {
            case -1: {
                // Nothing to do.
                break;
            }
            // Both stored report types become a ToReportValue, and the .wls distinction is carried
            // only by the file name.
            case 0:
            case 4: {
                linkValue = buildToReportValue(def);
                break;
            }
            // URL types are parsed back from the stored prefix; a blank prefix gives null.
            case 3:
            case 1: {
                linkValue = parseUrlLink(def, type);
                break;
            }
            case 2: {
                throw new RuntimeException("Current version does not support link of Master/Detail.");
            }
            case 6: {
                linkValue = makeLinkInfoOfContent(def);
                break;
            }
            default: {
                throw new RuntimeException("Unknown link type " + type);
            }
        }

        return ((NormalLinkValue) linkValue);
    }

    /**
     * Writes the chart-part context for the engine. Axis code 0 gives edit_type 1 with the chart's
     * name; 1 and 2 give edit_type 3 with axis_type 0 or 1. Codes 3 and 4 give edit_type 2 with
     * the paper's name and axis_x true or false. Any other code keeps edit_type 0 and the chart's
     * name. Optional entries are added only when non-null, as Hashtable rejects null values.
     */
    private static void calculateCondition(LinkDef def, Hashtable hash, JetRptChartPlatform obj) {
        int axisType = def.getChartAxis();
        int applyTo = 0;
        String compName = obj.getInstName();
        Integer axisType2 = null;
        Integer chartType2 = def.getChartType();
        String chartShowValue2 = def.getChartShowValue();
        String showDispValue2 = def.getChartShowDispValue();
        Integer chartShowValueType2 = def.getChartValueType();
        Boolean isXAxis = null;
        switch (axisType) {
            case 1:
                applyTo = 3;
                axisType2 = 0;
                break;
            case 2:
                applyTo = 3;
                axisType2 = 1;
                break;
            case 3:
                applyTo = 2;
                compName = obj.getPaper().getInstName();
                isXAxis = true;
                break;
            case 4:
                applyTo = 2;
                compName = obj.getPaper().getInstName();
                isXAxis = false;
                break;
            case 0:
                applyTo = 1;
                break;
        }
        hash.put("edit_type", applyTo);
        hash.put("comp_name", compName);
        if (axisType2 != null) {
            hash.put("axis_type", axisType2);
        }
        if (chartType2 != null) {
            hash.put("chart_type", chartType2);
        }
        if (chartShowValue2 != null) {
            hash.put("value", chartShowValue2);
        }
        if (chartShowValueType2 != null) {
            hash.put("value_type", chartShowValueType2);
        }
        if (showDispValue2 != null) {
            hash.put("display_name", showDispValue2);
        }
        if (isXAxis != null) {
            hash.put("axis_x", isXAxis);
        }
    }

    /**
     * Rebuilds a report link. Only the file-name part of the stored path is kept. When no default
     * component was stored, the first linked component of the first condition is used, or an empty
     * string when there are no conditions; that first condition must then name at least one
     * component.
     */
    private static ToReportValue buildToReportValue(LinkDef def) {
        String linkedReportName = FileUtil.getFileName(def.getLinkedReportName());
        String linkedSheetName = def.getLinkedSheetName();
        List conditions = buildLinkSubLinkContainers(def);
        List paramLinks = buildLinkParameters(def.getParameterExpression());
        String defaultLinkedComponent = def.getDefaultLinkedComponent();
        if (defaultLinkedComponent == null) {
            Collection conds = def.getLinkedContditions();
            if (conds != null && !conds.isEmpty()) {
                LinkConditionDef cond = (LinkConditionDef) conds.iterator().next();
                defaultLinkedComponent = (String) cond.getLinkedComponentNames().iterator().next();
            } else {
                defaultLinkedComponent = "";
            }
        }
        boolean transferStyle = def.isTransferStyle();
        int target = def.getTarget();
        String customizeTarget = def.getCustomizedTarget();
        ToReportValue toReport = new ToReportValue(0, linkedReportName, linkedSheetName, null);
        toReport.setParameterLinks(paramLinks);
        toReport.setTargetConditions(defaultLinkedComponent, conditions);
        toReport.setTargetFrame(target, customizeTarget);
        toReport.setTrasferStyle(transferStyle);
        // makeTransmitItems passes null when the def has no refer defs.
        toReport.setPropTransmission(makeTransmitItems(def));
        return toReport;
    }

    /**
     * Reverse of buildConditionalSubLinks: one container per LinkConditionDef, with all its
     * component names and the sub-links decoded from its expression. No conditions give an empty
     * list.
     */
    public static List buildLinkSubLinkContainers(LinkDef def) {
        List list = new ArrayList();
        Collection linkConditions = def.getLinkedContditions();
        if (linkConditions == null) {
            return list;
        }
        LinkConditionDef conditionDef = null;
        JetRptSubLinkContainer subLinkContainer = null;
        for (Iterator it = linkConditions.iterator(); it.hasNext(); ) {
            subLinkContainer = new JetRptSubLinkContainer();
            conditionDef = (LinkConditionDef) it.next();
            Collection linkedComponents = conditionDef.getLinkedComponentNames();
            for (Iterator iterator = linkedComponents.iterator(); iterator.hasNext(); ) {
                String name = (String) iterator.next();
                subLinkContainer.addTargetComponetInstName(name);
            }
            Expression subLinkExp = conditionDef.getConditionExpression();
            List subLinks = buildLinkSubLinks(subLinkExp);
            for (Iterator iterator = subLinks.iterator(); iterator.hasNext(); ) {
                JetRptSubLink link = (JetRptSubLink) iterator.next();
                subLinkContainer.add(link);
            }
            list.add(subLinkContainer);
        }
        return list;
    }

    /**
     * Decodes each child of the AND node as operator, sub atom (index 0) and main atom (index 1).
     * The sub atom supplies the business-layer and plain sub column names. The main atom supplies
     * the business-layer main column, and the plain main column is its condRef when that is not
     * blank, otherwise its mapping name. A null expression or no children gives an empty list.
     */
    public static List buildLinkSubLinks(Expression subLinkExp) {
        List list = new ArrayList();
        if (subLinkExp == null) {
            return list;
        }
        List expressions = subLinkExp.getExpressions();
        int expSize = expressions != null ? expressions.size() : 0;
        for (int i = 0; i < expSize; i++) {
            JetRptSubLink subLink = new JetRptSubLink();
            subLink.setEditable();
            Expression eachExp = (Expression) expressions.get(i);
            List eachExpression = eachExp.getExpressions();
            String mainColumn = OperatorMapper.getOpByName(eachExp.getOP());
            String subColName = ((Expression) eachExpression.get(0)).getAtom().getInstName();
            String mainColName = ((Expression) eachExpression.get(1)).getAtom().getMappingName();
            String mainBlColName = ((Expression) eachExpression.get(1)).getAtom().getInstName();

            String mappingName = ((Expression) eachExpression.get(0)).getAtom().getMappingName();
            subLink.operator.set(mainColumn);
            subLink.blSubColumn.set(subColName);
            subLink.subColumn.set(mappingName);
            subLink.blMainColumn.set(mainBlColName);
            Atom atom = ((Expression) eachExpression.get(1)).getAtom();
            String condRef = atom.getCondRef();
            if (condRef != null && condRef.trim().length() != 0) {
                subLink.mainColumn.set(atom.getCondRef());
            } else {
                subLink.mainColumn.set(mainColName);
            }
            list.add(subLink);
        }

        return list;
    }

    /**
     * Same layout as buildLinkSubLinks, for parameters: index 0 is the target parameter and index
     * 1 the main value. blMainColumn is always the main atom's instance name; mainColumn is its
     * condRef when set and otherwise its mapping name.
     */
    public static List buildLinkParameters(Expression paramExp) {
        List list = new ArrayList();
        if (paramExp == null) {
            return list;
        }
        List expressions = paramExp.getExpressions();
        int expSize = expressions != null ? expressions.size() : 0;
        for (int i = 0; i < expSize; i++) {
            JetRptParamLink paramLink = new JetRptParamLink();
            paramLink.setEditable();
            Expression eachExp = (Expression) expressions.get(i);
            List eachExpression = eachExp.getExpressions();
            String op = OperatorMapper.getOpByName(eachExp.getOP());

            String col_main = ((Atom) ((Expression) eachExpression.get(1)).getAtom()).getInstName();
            paramLink.operator.set(op);
            paramLink.blSubColumn.set(((Expression) eachExpression.get(0)).getAtom().getInstName());
            paramLink.subColumn.set(((Expression) eachExpression.get(0)).getAtom().getMappingName());

            Atom atom = ((Expression) eachExpression.get(1)).getAtom();
            String condRef = atom.getCondRef();
            if (condRef != null && condRef.trim().length() > 0) {
                paramLink.blMainColumn.set(col_main);
                paramLink.mainColumn.set(atom.getCondRef());
            } else {
                paramLink.blMainColumn.set(col_main);
                paramLink.mainColumn.set(((Expression) eachExpression.get(1)).getAtom().getMappingName());
            }
            list.add(paramLink);
        }

        return list;
    }

    /**
     * Turns the stored prefix back into URL patterns. Each placeholder found by UrlParser is
     * located in the remaining text: what precedes it becomes a literal pattern, the placeholder
     * is matched against the def's dynamic atoms, and the text after it becomes the new remainder.
     * Leftover text becomes a trailing literal. Example: q?id=${Customer ID}&x=1, with an atom
     * displayed as Customer ID, gives literal q?id=, a column or parameter pattern, then literal
     * &x=1. A blank prefix returns null.
     */
    private static NormalLinkValue parseUrlLink(LinkDef def, int type) {
        ToURLValue value = null;
        String tempString;
        if (def.getPrefix() == null || def.getPrefix().trim().length() == 0) {
            return value;
        }
        List list = UrlParser.parseURL2Patterns(def.getPrefix());
        tempString = def.getPrefix();
        List<URLPattern> urlPatterns = new ArrayList<URLPattern>();
        String urlResource = null;
        int startIndex = 0;
        int endIndex = 0;
        String key = null;
        if (list != null) {
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                urlResource = (String) iterator.next();
                endIndex = tempString.indexOf(urlResource);
                String noneUrlPattern = tempString.substring(0, endIndex);
                if (noneUrlPattern != null && noneUrlPattern.length() > 0) {
                    URLPattern urlPattern = new URLPattern(1, noneUrlPattern, new String[0]);
                    urlPatterns.add(urlPattern);
                }
                // strip the surrounding "${" and "}"
                key = urlResource.substring(2, urlResource.length() - 1);
                Atom resource = null;
                // Matching is exact on the display name, or case-insensitive for parameter atoms.
                // A placeholder with no matching atom, or whose atom has no instance name, is left
                // out of the patterns, while the literal before it is kept.
                for (Iterator iter = def.getDynamicResList().iterator(); iter.hasNext(); ) {
                    Atom atom = (Atom) iter.next();
                    boolean match = false;
                    if (atom.getDispName().equals(key)) {
                        match = true;
                    } else if (atom.getResourceType() == ResourceTypes.PARAMETER.intType()
                            && atom.getDispName().equalsIgnoreCase(key)) {
                        match = true;
                    }
                    if (match) {
                        resource = atom;
                        break;
                    }
                }

                if (resource != null) {
                    String tempString2 = key;
                    URLPattern urlPattern = null;
                    String refColumn = resource.getInstName();
                    if (refColumn != null) {
                        if (resource.getResourceType() == ResourceTypes.PARAMETER.intType()) {
                            urlPattern = new URLPattern(4, key, new String[]{refColumn});
                        } else {
                            // For columns, a non-blank condRef replaces the display name as the
                            // pattern value; the atom's instance name is always the reference.
                            String tempRef = resource.getCondRef();
                            if (tempRef != null && tempRef.trim().length() != 0) {
                                tempString2 = tempRef;
                            }

                            urlPattern = new URLPattern(2, tempString2,
                                    new String[]{refColumn});
                        }
                        urlPatterns.add(urlPattern);
                    }
                }
                // indexOf finds the first occurrence in the remainder, so repeated placeholders
                // are consumed left to right.
                startIndex = tempString.indexOf(urlResource) + urlResource.length();
                tempString = tempString.substring(startIndex);
            }
        }
        if (tempString.length() > 0) {
            URLPattern urlPattern = new URLPattern(1, tempString, new String[0]);
            urlPatterns.add(urlPattern);

        }
        // Only type 1 keeps the target frame and customized target; type 3 is built from the
        // patterns alone.
        if (type == 1) {
            int target = def.getTarget();
            String customizedTarget = def.getCustomizedTarget();
            value = new ToURLValue(urlPatterns, target, customizedTarget);
        } else if (type == 3) {
            value = new ToURLValue(urlPatterns);
        }
        return value;
    }

    /**
     * Rebuilds a content link. Only the first condition's expression is decoded, and with no
     * conditions the target conditions stay null rather than empty. Query, file name, content type
     * and content are set only when query JSON was stored, using its ds, query and bv entries.
     */
    public static ToContentValue makeLinkInfoOfContent(LinkDef def) {
        Collection conds = def.getLinkedContditions();
        List targetConditions = null;
        if (conds != null && conds.size() > 0) {
            LinkConditionDef cond = (LinkConditionDef) conds.iterator().next();
            Expression subLinkExp = cond.getConditionExpression();
            targetConditions = LinkKit.buildLinkSubLinks(subLinkExp);
        }
        List parameterLinks = buildLinkParameters(def.getParameterExpression());

        ToContentValue value = new ToContentValue();
        value.setParameterLinks(parameterLinks);
        value.setTargetConditions(targetConditions);

        JSONObject queryInfoJson = def.getQueryInfo();
        if (queryInfoJson != null) {
            String content = def.getContent();
            QueryInfoImpl queryInfo = new QueryInfoImpl(null, queryInfoJson.optString("ds"), queryInfoJson.optString("query"),
                    queryInfoJson.optString("bv"), 2);

            PropValueInfo fileName = createProperty(def.getFileName(), queryInfo);
            PropValueInfo contentType = createProperty(def.getContentType(), queryInfo);
            value.setLinkedContent(queryInfo, fileName, contentType, content);
        }

        return value;
    }

    /**
     * Reverses toPropertyJson. byOther true gives a value read from another query's resource named
     * by value; otherwise value is passed as both arguments of createNormalValueInfo. A missing
     * byOther counts as false.
     */
    public static PropValueInfo createProperty(JSONObject propInfo, QueryInfo queryInfo) {
        boolean byOther = propInfo.optBoolean("byOther", false);
        String value = propInfo.optString("value");
        PropValueInfo propertyInfo = null;
        if (byOther) {
            propertyInfo = JPropValueInfoImpl.createOtherQueryResourceValueInfo(value, queryInfo);
        } else {
            propertyInfo = JPropValueInfoImpl.createNormalValueInfo(value, value);
        }
        return propertyInfo;
    }

    /**
     * Builds the comparison data used to locate a linked row. The name is instName, or the def's
     * field instance name for conditional defs. With no row values, no comparers are added.
     * Otherwise the data container is the chart itself or the nearest matching parent of the named
     * object. Each condition pair whose main atom is not a parameter becomes a comparer on its R
     * name, built with the user's report time zone. Parameter pairs, which have A set, add
     * nothing.
     */
    public static EngineValueInfo buildLinkedValueInfo(JetRptReport owner, String instName,
                                                       LinkDef def, JNodeImpl.ResourceMap resourceMap,
                                                       KVMapDef kvMap,
                                                       UserInfo us) {
        String lastInst = instName;
        if (def.isConditionalLink()) {
            lastInst = def.getFieldInstName();
        }
        EngineValueInfo info = new EngineValueInfo(lastInst);
        if (kvMap == null || kvMap.isEmpty()) {
            return info;
        }

        JetRptObject object = (JetRptObject) owner.nameToObject(instName);
        JetRptDataContainer jetDataContainer = null;
        if (object instanceof JetRptChartPlatform) {
            jetDataContainer = (JetRptDataContainer) object;
        } else {
            jetDataContainer = (JetRptDataContainer) TemplateKit.getMatchedParentComponent(object, TemplateKit.DCs);
        }
        JetRptDataSet jetDataset = jetDataContainer.getDataSet();
        String dataSourceName = jetDataset.getDataSourceName();
        String blName = jetDataset.getBlName();
        Atom atom = null;
        List pairs = getLinkColumnNames(def);
        for (Iterator it_c = pairs.iterator(); it_c.hasNext(); ) {
            Pair columnPair = (Pair) it_c.next();
            atom = null;
            // When the pair's L and R agree ignoring case the atom is searched without business
            // layer, and when they differ with it; a blank L falls back to R without business
            // layer. Each condition pair must resolve to an atom.
            if (columnPair.L != null && !columnPair.L.isEmpty()) {
                if (columnPair.L.equalsIgnoreCase(columnPair.R)) {
                    atom = resourceMap.get(dataSourceName, null, columnPair.L);
                } else {
                    atom = resourceMap.get(dataSourceName, blName, columnPair.L);
                }
            } else {
                atom = resourceMap.get(dataSourceName, null, columnPair.R);
            }
            if (columnPair.A == null) {
                String colKey = columnPair.R;
                // Unlike getRowValue, the row is read by the exact R name, not upper-cased.
                String colValue = (String) kvMap.get(colKey);
                String colMapperName = atom.getMappingName();

                if (atom.getResourceType() != ResourceTypes.PARAMETER.intType()) {
                    DbValue dbValue = DataKit.makeDbValue(colMapperName, colValue, atom.getSqlType(), atom.getPrecision(),
                            atom.getScale(), us.getRptTimeZone());
                    info.addDbValueComparer(DataKit.makeDbValueComparer(columnPair.R, dbValue));
                }
            }
        }
        return info;
    }

    /**
     * Lists a def's main-side columns as pairs: L is the main atom's instance name, and R is its
     * condRef when set, else its mapping name, else its instance name. Condition pairs come first.
     * Parameter pairs follow and also carry the target parameter's instance name in A, which is
     * how callers tell them apart. Example: an atom with instance Amount, a blank mapping name and
     * no condRef gives (Amount, Amount).
     */
    public static List getLinkColumnNames(LinkDef def) {
        List list = new ArrayList();
        Collection conditions = def.getLinkedContditions();
        if (conditions != null) {
            Iterator iterator = conditions.iterator();
            while (iterator.hasNext()) {
                LinkConditionDef conditionDef = (LinkConditionDef) iterator.next();
                Expression exp = conditionDef.getConditionExpression();
                if (exp != null) {
                    List expressions = exp.getExpressions();
                    int expSize = expressions == null ? 0 : expressions.size();
                    for (int i = 0; i < expSize; i++) {
                        Expression eachExp = (Expression) expressions.get(i);
                        List eachExpression = eachExp.getExpressions();
                        Atom mainColumn = ((Expression) eachExpression.get(1)).getAtom();
                        String colMapperName = mainColumn.getMappingName();
                        String condRef = mainColumn.getCondRef();
                        if (condRef != null && condRef.trim().length() != 0) {
                            colMapperName = mainColumn.getCondRef();
                        }
                        if (colMapperName == null || colMapperName.trim().length() == 0) {
                            colMapperName = mainColumn.getInstName();
                        }
                        list.add(new Pair(mainColumn.getInstName(), colMapperName));
                    }
                }
            }
        }
        Expression paramExp = def.getParameterExpression();
        if (paramExp != null) {
            List expressions = paramExp.getExpressions();
            int expSize = expressions == null ? 0 : expressions.size();
            for (int i = 0; i < expSize; i++) {
                List eachExpression = ((Expression) expressions.get(i)).getExpressions();
                Atom subColumn = ((Expression) eachExpression.get(0)).getAtom();
                Atom mainColumn = ((Expression) eachExpression.get(1)).getAtom();
                String colMapperName = mainColumn.getMappingName();
                String condRef = mainColumn.getCondRef();
                if (condRef != null && condRef.trim().length() != 0) {
                    colMapperName = mainColumn.getCondRef();
                }
                if (colMapperName == null || colMapperName.trim().length() == 0) {
                    colMapperName = mainColumn.getInstName();
                }
                Pair pair = new Pair(mainColumn.getInstName(), colMapperName);
                pair.A = subColumn.getInstName();
                list.add(pair);
            }
        }
        return list;
    }

    /**
     * Lists the columns a report object's link reads, using its active mode only; objects that are
     * not Linkable give an empty list.
     */
    public static List getLinkColumnNames(JetRptObject obj, DCScope dcScope,
                                          boolean includeAttachedImages) {
        if (!(obj instanceof Linkable)) {
            return new ArrayList();
        }
        boolean simple = !((Linkable) obj).isEnableConditionalLink();
        List linkList = null;
        if (simple) {
            linkList = getSimpleLinkColumnNames(obj, dcScope, includeAttachedImages);
        } else {
            linkList = collectConditionalColumns(obj, dcScope, includeAttachedImages);
        }

        return (linkList);
    }

    /**
     * Collects link columns from every chart part that carries a link in its active mode:
     * show-value link functions, then the legend, then the x axis (3) and the y axis (4). Pairs
     * are appended as found, so the same column can appear more than once.
     */
    public static List getChartLinkColumns(JetRptChartPlatform chart, DCScope dcScope,
                                           boolean includeAttachedImages) {
        List result = new ArrayList();
        List linkables = getAllChartShowValueLinkObjects(chart);
        for (Iterator it = linkables.iterator(); it.hasNext(); ) {
            Linkable linkable = (Linkable) it.next();
            boolean has_link = hasLink(linkable);
            if (has_link) {
                List showValueLinkCols = getLinkColumnNames((JetRptObject) linkable, dcScope,
                        includeAttachedImages);
                result.addAll(showValueLinkCols);
            }
        }
        Linkable legendLinkable = getLegendLinkObject(chart);
        boolean has_legend_link = hasLink(legendLinkable);
        if (has_legend_link) {
            List legendLinkCols = getLinkColumnNames((JetRptObject) legendLinkable, dcScope,
                    includeAttachedImages);
            result.addAll(legendLinkCols);
        }
        Linkable linkableH = getPaperLinkObject(chart, 3);
        boolean has_h_link = hasLink(linkableH);
        if (has_h_link) {
            List hCols = getLinkColumnNames((JetRptObject) linkableH, dcScope, includeAttachedImages);
            result.addAll(hCols);
        }
        Linkable linkableV = getPaperLinkObject(chart, 4);
        boolean has_v_link = hasLink(linkableV);
        if (has_v_link) {
            List vCols = getLinkColumnNames((JetRptObject) linkableV, dcScope, includeAttachedImages);
            result.addAll(vCols);
        }
        return result;
    }

    /**
     * Report links (type 0) contribute their target conditions and parameter links. URL links
     * (types 1 and 3) contribute their column placeholders only when includeAttachedImage is true.
     * Otherwise, and for all other types, the result is empty.
     */
    public static List getSimpleLinkColumnNames(JetRptObject obj, DCScope dcScope, boolean includeAttachedImage) {
        List targetConds = null;
        List parameterLinks = null;
        if (obj instanceof Linkable) {
            Linkable linkable = (Linkable) obj;
            SimpleLinkValue simpleLinkValue = linkable.getSimpleLinkValue();
            NormalLinkValue normalLinkValue = null;
            if (simpleLinkValue != null && !simpleLinkValue.isNormalLinkEmpty()) {
                normalLinkValue = simpleLinkValue.getNormalLinkValue();
                if (normalLinkValue == null) {
                    return new ArrayList();
                }
                int type = normalLinkValue.getNormalLinkType();
                if (type == 0) {
                    ToReportValue reportValue = (ToReportValue) normalLinkValue;
                    if (reportValue != null) {
                        targetConds = reportValue.getTargetConditions();
                        parameterLinks = reportValue.getParameterLinks();
                    }
                } else if (includeAttachedImage) {
                    if ((type == 1 || type == 3)) {
                        return collectUrlColumnPairs(obj, (ToURLValue) normalLinkValue, dcScope);
                    }
                }
            }
        }
        return getLinkColumnNames(obj, dcScope, targetConds, parameterLinks);
    }

    /**
     * Turns sub-links and parameter links into (business-layer name, runtime column) pairs, and
     * parameter pairs also carry the target parameter name in A. A blank runtime column is derived
     * from the business-layer name through the scope, and a blank business-layer name is copied
     * from the column. Example: Orders.Amount with a blank main column gives (Orders.Amount,
     * runtime name of Orders.Amount).
     */
    public static List getLinkColumnNames(JetRptObject obj, DCScope dcScope, List targetConds, List parameterLinks) {
        List result = new ArrayList();
        if (targetConds != null) {
            for (Iterator iter = targetConds.iterator(); iter.hasNext(); ) {
                JetRptSubLinkContainer conditionContainer = (JetRptSubLinkContainer) iter.next();
                List subLinks = conditionContainer.getSubLinks();
                if (subLinks != null) {
                    for (Iterator it_s = subLinks.iterator(); it_s.hasNext(); ) {
                        JetRptSubLink subLink = (JetRptSubLink) it_s.next();
                        String blColumnName = subLink.blMainColumn.get();
                        String column = subLink.mainColumn.get();
                        // When both are blank, the pair keeps the blank value on both sides.
                        if (column == null || column.trim().length() == 0) {
                            if (blColumnName == null || blColumnName.trim().length() == 0) {
                                column = blColumnName;
                            } else {
                                column = dcScope.getRuntimeColumnName(obj, blColumnName);
                            }
                        } else {
                            if (blColumnName == null || blColumnName.trim().length() == 0) {
                                blColumnName = column;
                            }
                        }
                        result.add(new Pair(blColumnName, column));
                    }
                }
            }
        }
        if (parameterLinks != null) {
            for (Iterator it_p = parameterLinks.iterator(); it_p.hasNext(); ) {
                JetRptParamLink paramLink = (JetRptParamLink) it_p.next();
                String blColumnName = paramLink.blMainColumn.get();
                String column = paramLink.mainColumn.get();
                // A crosstab reference with no business-layer name is mapped back to the anchor
                // instance, which requires obj to be a JetRptField.
                if ((blColumnName == null || blColumnName.trim().length() == 0)
                        && (column != null && column.startsWith("["))) {
                    JetRptField jetField = (JetRptField) obj;
                    JetUUniverse cat = dcScope.getCatalog();
                    blColumnName = findMainColumnName(cat, jetField, column);
                }
                if (column == null || column.trim().length() == 0) {
                    column = dcScope.getRuntimeColumnName(obj, blColumnName);
                } else {
                    if (blColumnName == null || blColumnName.trim().length() == 0) {
                        blColumnName = column;
                    }
                }
                Pair p = new Pair(blColumnName, column);
                String subColumnName = paramLink.blSubColumn.get();
                if (subColumnName == null || subColumnName.trim().length() == 0) {
                    subColumnName = paramLink.subColumn.get();
                }
                p.A = subColumnName;
                result.add(p);
            }
        }

        return (result);
    }

    /**
     * Only column placeholders (type 2) whose value does not start with [ give pairs; literal text
     * and parameter placeholders (type 4) give none. A null pattern list gives an empty list.
     */
    private static List collectUrlColumnPairs(JetRptObject obj, ToURLValue toURL, DCScope dcScope) {
        List result = new ArrayList();
        List patterns = toURL.getURLPatterns();
        if (patterns == null) {
            return result;
        }
        for (Iterator it = patterns.iterator(); it.hasNext(); ) {
            URLPattern pattern = (URLPattern) it.next();
            if (pattern.getPatternType() == 1) {
                continue;
            }
            if (pattern.getPatternType() == 2) {
                String value = pattern.getPatternValue();
                String blValue = pattern.getBLPatternValue();
                if (!value.startsWith("[")) {
                    String col = dcScope.getRuntimeColumnName(obj, blValue);
                    Pair p = new Pair(blValue, col);
                    result.add(p);
                }
            } else if (pattern.getPatternType() == 4) {
            }
        }

        return result;
    }

    /**
     * Conditional counterpart of getSimpleLinkColumnNames. For each item, a URL link contributes
     * its column placeholders and skips the condition entirely, when includeAttachedImages is
     * true. Any other item contributes its report conditions and parameter links, plus the first
     * atom of each comparison in its condition. The symbol table matches the one
     * buildConditionLinks builds. A container, when present, must be a JetRptDataContainer.
     */
    private static List collectConditionalColumns(JetRptObject obj, DCScope dcScope, boolean includeAttachedImages) {
        List result = new ArrayList();
        List conditionItems = null;
        if (obj instanceof Linkable) {
            Linkable linkable = (Linkable) obj;
            if (linkable.isEnableConditionalLink()) {
                ConditionalLinkValue conditionalLinkValue = linkable.getConditionalLinkValue();
                if (conditionalLinkValue != null && !conditionalLinkValue.isEmpty()) {
                    conditionItems = conditionalLinkValue.getAllConditionalLinkItems();
                }
            }
        }
        Map symbolTable = new HashMap();
        JetRptDataContainer dc = (JetRptDataContainer) dcScope.getDc();
        JetUUniverse catalog = dcScope.getCatalog();
        if (dc != null) {
            symbolTable.put("DSET", dc.getBindedDataSet());
            symbolTable.put("DC", dc);
            symbolTable.put("CAT", catalog);
            ReportInfoImpl reportInfo = dcScope.getWrpt().getReportInfo();
            symbolTable.put("USER", reportInfo.getOwner());
            if (dc instanceof JetRptCTCrossTab) {
                symbolTable.put("ANCHORS", ObjectLogicFactory.getCrosstabLogic().getAvailableRscListForLink(catalog,
                        (JetRptField) obj, true));
            }
        }
        if (conditionItems != null) {
            for (Iterator it = conditionItems.iterator(); it.hasNext(); ) {
                JetRptConditionalLinkItem conditionItem = (JetRptConditionalLinkItem) it.next();
                List conditions = null;
                List paramLinks = null;
                SimpleLinkValue simpleLinkValue = conditionItem.getLinkValue();
                if (simpleLinkValue != null && !simpleLinkValue.isNormalLinkEmpty()) {
                    NormalLinkValue normalLinkValue = simpleLinkValue.getNormalLinkValue();
                    if (normalLinkValue != null) {
                        int type = normalLinkValue.getNormalLinkType();
                        if (type == 0) {
                            ToReportValue toReportValue = (ToReportValue) normalLinkValue;
                            if (toReportValue != null) {
                                conditions = toReportValue.getTargetConditions();
                                paramLinks = toReportValue.getParameterLinks();
                            }
                        } else if (includeAttachedImages) {
                            if ((type == 1
                                    || type == 3)) {
                                List tempList = collectUrlColumnPairs(obj, (ToURLValue) normalLinkValue, dcScope);
                                result.addAll(tempList);
                                continue;
                            }
                        }
                    }
                }
                List colNames = getLinkColumnNames(obj, dcScope, conditions, paramLinks);
                result.addAll(colNames);
                IExpression iExp = conditionItem.getConditionExpression();
                if (iExp != null) {
                    Expression exp = ExpressionKit.transIExpression(iExp, symbolTable);
                    collectAtomPairs(exp, result);
                }
            }
        }

        return result;
    }

    /**
     * Same walk as appendConditionAtoms, but it records an (instance name, mapping name) pair for
     * every first atom, with no resource-type filter.
     */
    private static void collectAtomPairs(Expression exp, List result) {
        List columns = exp.getExpressions();
        if (columns == null || columns.size() == 0) { // Expression's a atom
        } else {
            if ((((Expression) columns.get(0)).isAtom())) {
                Atom atom = ((Expression) columns.get(0)).getAtom();
                String blColumnName = atom.getInstName();
                String column = atom.getMappingName();
                Pair p = new Pair(blColumnName, column);
                result.add(p);
            } else {
                Expression temp = null;
                int size = columns.size();
                for (int i = 0; i < size; i++) {
                    temp = (Expression) columns.get(i);
                    collectAtomPairs(temp, result);
                }
            }
        }
    }

    /**
     * Flattens a LinkDef into the SimpleLinkDef form. Type -1 carries only its type, and URL types
     * stop after the common fields. For report and content links, condition pairs become
     * conditions[R] = empty. A parameter pair whose main atom is a non-parameter column becomes
     * parameters[R] = empty plus prefs[A] = R, and any other parameter pair becomes parameters[A]
     * = R. Example: pair (Region, REGION_1, pRegion) with a column atom gives parameters
     * {REGION_1: empty} and prefs {pRegion: REGION_1}.
     */
    public static SimpleLinkDef getSimpleLinkDef(LinkDef linkDef, JetRptObject obj, JNodeImpl.ResourceMap resourceMap) {
        SimpleLinkDef def = new SimpleLinkDef(linkDef.getType());
        if (linkDef.getType() == -1) {
            return def;
        }
        // Atoms are looked up under the data source and business layer of obj's nearest matching
        // parent container, or with null names when there is none.
        IDataContainer dc = (IDataContainer) TemplateKit.getMatchedParentComponent(obj, TemplateKit.DCs);
        String dataSourceName = null;
        String blName = null;
        if (dc != null) {
            DataSet dataSet = dc.getBindedDataSet();
            if (dataSet != null) {
                dataSourceName = dataSet.getDataSourceName();
                blName = dataSet.getBlName();
            }
        }

        def.setLinkedURL(linkDef.getPrefix());
        int nav2Flag = linkDef.getNav2Flag();
        def.setNav2Flag(nav2Flag);
        int target = linkDef.getTarget();
        boolean transferStyle = linkDef.isTransferStyle();

        def.setTarget(target);
        def.setTransferStyle(transferStyle);
        def.setCustomizedTarget(linkDef.getCustomizedTarget());
        def.setChartAxis(linkDef.getChartAxis());
        def.setURLPatternDefs(linkDef.getURLPatternDefs());
        if (linkDef.getType() == 1 || linkDef.getType() == 3) {
            return def;
        }
        KVMapDef conditions = new KVMapDef();
        KVMapDef parameters = new KVMapDef();
        KVMapDef prefs = new KVMapDef();
        List pairs = getLinkColumnNames(linkDef);
        for (Iterator it = pairs.iterator(); it.hasNext(); ) {
            Pair eachPair = (Pair) it.next();
            Atom atom = resourceMap.get(dataSourceName, blName, eachPair.L);
            if (eachPair.A == null) {
                conditions.put(eachPair.R, "");
                continue;
            }
            if (atom != null && atom.getResourceType() != ResourceTypes.PARAMETER.intType()) {
                parameters.put(eachPair.R, "");
                prefs.put(eachPair.A, eachPair.R);
            } else {
                parameters.put(eachPair.A, eachPair.R);
            }
        }
        def.setConditions(conditions);
        def.setParameters(parameters);
        def.setPrefs(prefs);
        // Conditional defs also carry the full LinkDef, so its condition list stays available to
        // the reader of this form.
        if (linkDef.isConditionalLink()) {
            def.setConditionalLink(true);
            def.setLinkDef(linkDef);
        }
        def.setChartAxis(linkDef.getChartAxis());
        def.setChartShowValue(linkDef.getChartShowValue());
        def.setChartShowDispValue(linkDef.getChartShowDispValue());
        def.setChartType(linkDef.getChartType());
        def.setChartValueType(linkDef.getChartValueType());
        def.setFieldInstName(linkDef.getFieldInstName());
        return def;
    }

    /**
     * Builds the save path of a content link's file. The name is the stored value or, when byOther
     * is set, the text of the record cell named by that value; with no file-name setting the name
     * is default. The content type, read the same way, supplies an extension that is appended when
     * non-empty and different from the name's suffix. A name rejected by FileUtil.isValidFileName
     * throws WRException 65539, and one with neither base nor suffix throws 65540.
     */
    public static String getFileFullPath(LinkDef linkDef, Record record, String saveDir, Locale locale) throws WRException {
        String fileName_c = null;
        JSONObject fileName = linkDef.getFileName();
        String extName_c = null;
        if (fileName != null) {
            fileName_c = fileName.optString("value");
            boolean byOther = fileName.optBoolean("byOther", false);
            if (byOther) {
                DbValue value = record.getCell(fileName_c);
                fileName_c = DataKit.changeToInStr(value, locale);
            }
            // saveDir gets a trailing separator here so the final concatenation yields a path
            // inside it.
            if (!saveDir.endsWith(java.io.File.separator)) {
                saveDir += java.io.File.separator;
            }
        } else {
            fileName_c = "default";
        }
        JSONObject contentType = linkDef.getContentType();
        if (contentType != null) {
            String type = contentType.optString("value");
            boolean byOther = contentType.optBoolean("byOther", false);
            if (byOther) {
                DbValue value = record.getCell(type);
                type = DataKit.changeToInStr(value, locale);
            }
            extName_c = FileUtil.getFileExtension(type);
            String origExtName = FileUtil.getFileSuffix(fileName_c);
            if (extName_c != null && !extName_c.isEmpty() && !extName_c.equals(origExtName)) {
                fileName_c = fileName_c + "." + extName_c;
            }
        }

        if (!FileUtil.isValidFileName(fileName_c)) {
            throw new WRException(65539);
        }

        if (FileUtil.getFileNameWithoutSuffix(fileName_c).length() == 0
                && FileUtil.getFileSuffix(fileName_c).length() == 0) {
            throw new WRException(65540);
        }

        return (saveDir + fileName_c);
    }

}
