/*
 * Converts a report chart object, the XML chart definition stored on it and its child elements
 * (paper, legends, labels, show-value functions) into nested JSON property groups. The constructor
 * parses the definition and builds the plot-area group before it scans the children. The paper and
 * legend builders read the plot area's bounds and patterns, and the graph builder can switch the
 * plot area's legend off. Small shared builders turn a name prefix into pen, fill, text,
 * background and wall groups by appending fixed suffixes and reading each property's "v" value,
 * converting lengths to pixels at the client resolution. getChartProsp bundles the finished
 * groups. The remaining helpers attach fill-colour rules to data items and parse the packed list
 * strings found in chart properties.
 */
package com.mirevo.web.modules.component.client.creater;

import com.mirevo.web.Context;
import com.mirevo.web.beans.ChartDataResult;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.client.layout.chart.ChartDefObject;
import com.mirevo.web.modules.component.client.layout.chart.calculate.ChartConstants;
import com.mirevo.web.modules.component.client.layout.chart.calculate.data.ChartDataFilter;
import com.mirevo.web.modules.component.client.layout.chart.calculate.data.ChartDataSetModel;
import com.mirevo.web.modules.component.client.layout.chart.calculate.util.GraphUtil;
import com.mirevo.web.util.RenderUtil;
import com.mirevo.web.util.json.JSON;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.Iterator;
import java.util.List;

import jet.dataservice.api.adapter.ChartDataModel;

/**
 * Holds the property groups as fields, all filled once during construction. After the constructor
 * returns, the getters only hand back what was built.
 */
public class ChartCreater {

    private ChartDataModel chartDataModel;
    private JSONObject alignmentTextProps;
    /**
     * The chart element whose properties and children feed every builder. Some values, such as
     * hyperlinks, GraphLinks and MinSpaceInTickMarks, are read from it even while the paper is
     * being built.
     */
    private WebRptObject chartObject;
    /**
     * Parsed chart definition. The builders ask it for the chart type through judgeChartType and
     * isSparklineChart, so it must exist before initChartProps runs.
     */
    private ChartDefObject chartDef;
    /**
     * Plot-area group. It is built first and then read by putBoundsProps for a paper of zero size,
     * by buildPaperProps for sparkline bounds and by buildLegendProps for patterns.
     * buildGraphProps may also overwrite its isShowLegend entry.
     */
    private JSONObject plotAreaProps;
    private JSONObject paperProps;
    private JSONArray labelsProps;
    private JSONObject legendProps;
    private JSONObject chartDatasetModel;
    /**
     * Render mode, starting at 0. Only the getter and setter change or expose it.
     */
    private int rMode = 0;

    /**
     * Order matters: the definition XML has to be parsed into chartDef before initChartProps,
     * because the plot-area, paper and graph builders branch on the chart type it reports.
     */
    public ChartCreater(ChartDataResult dataResult, WebRptObject curObject) {
        this.chartDataModel = dataResult.getChartDataModel();
        this.chartObject = curObject;
        // The definition is stored as a string under the "ChartDefinition" property, read through
        // its "v" entry like every other property value here.
        String chartDefXML = RenderUtil.getStringProperty(this.chartObject, "ChartDefinition", "v");
        chartDef = new ChartDefObject(chartDefXML);
        rMode = 0;
        // Builds all property groups. After this call the paper, legend and label fields reflect
        // the chart object's current children; later changes to those children are not picked up.
        initChartProps();
    }

    /**
     * Wraps the four groups under fixed keys that the consumer of this JSON expects; note the plot
     * area goes under "plarProsp". paperProps and legendProps stay null when the chart has no
     * paper or legend child, and labelsProps is an empty array when it has no label child.
     */
    public JSONObject getChartProsp() {
        JSONObject props = new JSONObject();
        // 绑定绘图项
        props.put("plarProsp", this.plotAreaProps);
        //绑定画布项
        props.put("paperProps", this.paperProps);
        // 绑定legend
        props.put("legendProps", this.legendProps);
        //绑定标签
        props.put("labelsProps", this.labelsProps);

        return props;
    }

    private void initIconAlignment() {

    }

    private ChartDataSetModel createDataSetModel(JSONObject item) {

        return null;
    }

    private ChartDataSetModel createDataSetModelFromArrays(JSONArray category, JSONArray series, JSONArray values, JSONArray gPaths) {
        return null;
    }

    //填充数据条颜色信息
    private void fillValueProps(WebRptObject chart, JSONObject item) {

        // The show-value definitions from chartDef and the show-value info objects collected from
        // the chart's child tree are paired through findShowValueInfo. In the non-19 branch, entry
        // i of svifs is matched against value row i, so svifs needs at least as many entries as
        // item's values array.
        JSONArray svifs = chartDef.getShowValueInfoList();
        JSONObject conditionProps = buildConditionProps(item);
        JSONArray shVals = getShowValueInfos(chart);

        // Chart type 19 does not colour individual data items. It rewrites the colorInfo strings
        // in the item's group tree instead, and only when the group's props set useCnds.
        if (chartDef.judgeChartType(19)) {
            boolean showColorInfo = false;
            JSONObject group = item.getJSONObject("group");
            if (group != null) {
                JSONObject props = group.getJSONObject("props");
                if (props != null) {
                    showColorInfo = props.getBoolean("useCnds");
                }
            }
            if (showColorInfo) {
                // Only the first show-value definition is consulted for this chart type.
                JSONObject svi = findShowValueInfo(shVals, (JSONObject) svifs.get(0));
                JSONObject cnds = item.getJSONObject("conditionQItems");
                if (svi != null && cnds != null) {
                    JSONObject rangeCnt = svi.getJSONObject("rangeCnt");
                    if (rangeCnt != null) {
                        // The condition items for the ranges are stored in conditionQItems under
                        // the range container's instance name.
                        JSONArray ranges = cnds.getJSONArray(rangeCnt.getString("InstanceName"));
                        JSONArray subs = group.getJSONArray("subs");
                        int subLen = subs.size();
                        // Each top-level group is rewritten recursively, down to its leaves.
                        for (int i = 0; i < subLen; i++) {
                            replaceColorInfo(subs.getJSONObject(i), ranges);
                        }
                    }

                }
            }
        } else {
            // values is three levels deep: one row per show value, then one row per gPath entry,
            // then the data items. gPath[j][k] gives the group path of item k in row j.
            JSONArray vals = item.getJSONArray("values");
            JSONArray gPaths = item.getJSONArray("gPath");

            int len = vals.size();
            for (int i = 0; i < len; i++) {
                JSONArray val = vals.getJSONArray(i);
                JSONObject svi = findShowValueInfo(shVals, (JSONObject) svifs.get(i));
                for (int jlen = 0; jlen < val.size(); jlen++) {
                    JSONArray v = val.getJSONArray(jlen);
                    JSONArray gPath = gPaths.getJSONArray(jlen);
                    for (int klen = 0; klen < v.size(); klen++) {
                        JSONObject ditem = v.getJSONObject(klen);
                        // A matched show value that carries a FillColorType gets conditional
                        // colour data. Otherwise the item is marked rType 0 with no condition
                        // properties, and only its group path is recorded as gP.
                        if (svi != null && svi.get("FillColorType") != null) {
                            fillConditionProps(ditem, svi, conditionProps);
                        } else {
                            ditem.put("gP", gPath.get(klen));
                            ditem.put("rType", 0);
                            ditem.put("cProps", null);
                        }
                    }
                }
            }
        }

    }

    /**
     * Writes rType from the show value's FillColorType and then fills cProps by type. Type 2 takes
     * a single range value. Types 1 and 5 build an array with one entry per condition key on the
     * item, or one entry from the range container when the item has no keys. Any other type leaves
     * cProps unset. Example: with rType 5 and conditionKeys ["a","b"], cProps becomes
     * [conditionProps[inst]["a"], conditionProps[inst]["b"]], where inst is the range container's
     * InstanceName.
     */
    private void fillConditionProps(JSONObject ditem, JSONObject showValueItem, JSONObject conditionProps) {
        int rType = showValueItem.getInt("FillColorType");
        ditem.put("rType", rType);
        JSONObject rarngObj = showValueItem.optJSONObject("rangeCnt");
        if (rType == 2) {
            // For type 2 the range container may be null, because optJSONObject is used to read
            // it.
            ditem.put("cProps", getRangeCount(rarngObj));
        } else if (rType == 1 || rType == 5) {
            JSONArray cnds = new JSONArray();
            JSONArray cKeys = ditem.optJSONArray("conditionKeys");
            if (cKeys != null && !cKeys.isEmpty()) {
                int cKeyLen = cKeys.size();
                for (int i = 0; i < cKeyLen; i++) {
                    String ck = cKeys.getString(i);
                    // Type 5 reuses the condition items indexed by buildConditionProps, so the
                    // range container must be present to supply the instance name. Type 1 builds a
                    // fresh object from the range item that collectShowValueProps stored under the
                    // key's instance name.
                    if (rType == 5) {
                        cnds.add(conditionProps.getJSONObject(rarngObj.getString("InstanceName")).get(ck));
                    } else {
                        JSONObject cndobj = new JSONObject();
                        fillRangeProps(cndobj, showValueItem.getJSONObject(ck));
                        cnds.add(cndobj);
                    }
                }
            } else {
                // Without condition keys, the whole range container stands in as the only
                // condition.
                JSONObject cndobj = new JSONObject();
                fillRangeProps(cndobj, rarngObj);
                cnds.add(cndobj);
            }
            ditem.put("cProps", cnds);
        }
    }

    private void fillRangeProps(JSONObject cndobj, JSONObject rarngObj) {

    }

    private Object getRangeCount(JSONObject rarngObj) {

        return null;
    }

    /**
     * Depth first: nodes with children are only walked, and only leaf nodes, those with an empty
     * subs array, get their colorInfo rewritten. Every node must carry a subs array, and every
     * leaf a props object. A leaf without colorInfo is left alone.
     */
    private void replaceColorInfo(JSONObject colorItem, JSONArray ranges) {
        JSONArray subs = colorItem.getJSONArray("subs");
        if (!subs.isEmpty()) {
            int subLen = subs.size();
            for (int i = 0; i < subLen; i++) {
                replaceColorInfo(subs.getJSONObject(i), ranges);
            }
        } else {
            JSONObject props = colorItem.getJSONObject("props");
            String ci = props.getString("colorInfo");
            if (ci != null) {
                String _ci = mapColorInfo(ci, ranges);
                props.put("colorInfo", _ci);
            }
        }
    }

    /**
     * Looks for a range whose "instance" equals ci, ignoring case. On a match the result is the
     * mapped pattern's "c" and "tr" values joined by a comma. The loop does not stop at the first
     * match, so the last matching range decides. With null or empty ranges, or no match, ci is
     * returned unchanged.
     */
    private String mapColorInfo(String ci, JSONArray ranges) {
        String _ci = ci;
        if (ranges != null && !ranges.isEmpty()) {
            int rlen = ranges.size();
            for (int i = 0; i < rlen; i++) {
                JSONObject range = ranges.getJSONObject(i);
                if (range.getString("instance").equalsIgnoreCase(ci)) {
                    JSONObject pattern = GraphUtil._mapPattern(range.getString("0"));
                    _ci = pattern.getString("c") + "," + pattern.getString("tr");
                }
            }
        }
        return _ci;
    }

    /**
     * Returns the first collected entry whose ForAxisType, ForChartType, ShowValueName and
     * ShowValueType equal the definition's axisType, chartType, showValueName and showValueType,
     * all compared ignoring case. Returns null when none matches. The two sides use different key
     * names because one side comes from element properties and the other from the parsed
     * definition.
     */
    private JSONObject findShowValueInfo(JSONArray showValueInfos, JSONObject _svi) {
        JSONObject svi = null;
        int sviLen = showValueInfos.size();
        for (int i = 0; i < sviLen; i++) {
            JSONObject sviItem = showValueInfos.getJSONObject(i);
            if (sviItem.getString("ForAxisType").equalsIgnoreCase(_svi.getString("axisType")) &&
                    sviItem.getString("ForChartType").equalsIgnoreCase(_svi.getString("chartType")) &&
                    sviItem.getString("ShowValueName").equalsIgnoreCase(_svi.getString("showValueName")) &&
                    sviItem.getString("ShowValueType").equalsIgnoreCase(_svi.getString("showValueType"))) {
                svi = sviItem;
                break;
            }
        }
        return svi;
    }


    /**
     * Finds the first child whose type is the show-value function container, compared ignoring
     * case, and flattens each of that container's children into one JSON object with
     * collectShowValueProps. If the chart has no such container, the result is an empty array.
     */
    private JSONArray getShowValueInfos(WebRptObject chart) {
        JSONArray chdren = new JSONArray();
        WebRptObject shVals = null;

        List chartItems = chart.getChildren();
        int itemLen = chartItems.size();
        for (int i = 0; i < itemLen; i++) {
            // Only the first container counts; any later one is ignored.
            if ("jet.report.chart.JetRptChartShowValueFuncContainer".equalsIgnoreCase(((WebRptObject) chartItems.get(i)).getObjectType())) {
                shVals = (WebRptObject) chartItems.get(i);
                break;
            }
        }

        if (shVals != null) {
            List shValItem = shVals.getChildren();
            if (shValItem != null && !shValItem.isEmpty()) {
                int len = shValItem.size();
                for (int i = 0; i < len; i++) {
                    WebRptObject shValItemObj = (WebRptObject) shValItem.get(i);
                    if (shValItemObj != null) {
                        List itemChildren = shValItemObj.getChildren();
                        if (itemChildren == null || !itemChildren.isEmpty()) {
                            JSONObject shItem = new JSONObject();
                            collectShowValueProps(shValItemObj, shItem);
                            chdren.add(shItem);
                        }

                    }
                }
            }
        }
        return chdren;
    }

    /**
     * Flattens a whole subtree into the single object item, choosing what to copy by element type.
     * The range or expression container is stored under "rangeCnt", and each individual range item
     * is stored under its own instance name, which is the name fillConditionProps later looks up
     * as a condition key. The recursion visits every descendant in child order, so a later node of
     * the same type overwrites an earlier one's keys.
     */
    private void collectShowValueProps(WebRptObject shval, JSONObject item) {
        if ("jet.report.chart.JetRptChartShowValueFunc".equalsIgnoreCase(shval.getObjectType())) {
            item.put("ForAxisType", shval.getPropertyByName("ForAxisType"));
            item.put("ForChartType", shval.getPropertyByName("ForChartType"));
            item.put("ShowValueName", shval.getPropertyByName("ShowValueName"));
            item.put("ShowValueType", shval.getPropertyByName("ShowValueType"));
        }
        if ("jet.report.chart.JetRptChartShValFillColorFunction".equalsIgnoreCase(shval.getObjectType())) {
            item.put("FillColorType", shval.getPropertyByName("FillColorType"));
        }
        if ("jet.report.chart.JetRptChartShValRangeCtrlItems".equalsIgnoreCase(shval.getObjectType())
                || "jet.report.chart.JetRptChartShValExpCtrlItems".equalsIgnoreCase(shval.getObjectType())) {
            item.put("rangeCnt", shval);
        }
        if ("jet.report.chart.JetRptChartShValRangeCtrlItem".equalsIgnoreCase(shval.getObjectType())) {
            item.put(shval.getInstanceName(), shval);
        }
        // A null or empty child list ends the recursion at this node.
        List children = shval.getChildren();
        if (children != null && !children.isEmpty()) {
            int len = children.size();
            for (int i = 0; i < len; i++) {
                collectShowValueProps((WebRptObject) children.get(i), item);
            }
        }
    }

    /**
     * Re-indexes the condition items for quick lookup. For each key of conditionQItems, the
     * elements of the array read for that key are stored under their "instance" value. Example:
     * key "R" whose array is [{instance:"a"}, {instance:"b"}] becomes {"R": {"a": …, "b": …}}. If
     * two elements share an instance, the later one wins.
     */
    private JSONObject buildConditionProps(JSONObject item) {
        JSONObject conditions = new JSONObject();
        JSONObject qitems = item.getJSONObject("conditionQItems");
        for (Iterator keys = qitems.keys(); keys.hasNext(); ) {
            String qkey = (String) keys.next();
            JSONArray qitem = item.getJSONArray(qkey);
            JSONObject _qitem = new JSONObject();
            int qlen = qitem.size();
            for (int i = 0; i < qlen; i++) {
                JSONObject qchild = qitem.getJSONObject(i);
                _qitem.put(qchild.getString("instance"), qitem.get(i));
            }
            conditions.put(qkey, _qitem);
        }
        return conditions;
    }

    // 初始化 绘图项  画布项  图例项
    private void initChartProps() {
        // Built before the child scan, because the paper's bounds fallback, the sparkline bounds
        // and the legend's patterns all read plotAreaProps.
        this.plotAreaProps = buildPlotAreaProps();
        List objs = this.chartObject.getChildren();
        // Created up front so the labels group is an empty array, not null, when the chart has no
        // label child.
        this.labelsProps = new JSONArray();
        int objsLen = objs.size();
        // Child types are compared case-sensitively here. If several papers or legends exist, the
        // last one processed replaces the earlier ones, while labels are appended in child order.
        for (int i = 0; i < objsLen; i++) {
            WebRptObject curObj = (WebRptObject) objs.get(i);
            if ("jet.report.chart.JetRptChartPaper".equals(curObj.getObjectType()))
                this.paperProps = buildPaperProps(curObj);
            if ("jet.report.chart.JetRptChartLegend".equals(curObj.getObjectType()) ||
                    "jet.report.chart.JetRptChartGradientChartLegend".equals(curObj.getObjectType()))
                this.legendProps = buildLegendProps(curObj);
            if ("jet.report.chart.JetRptChartLabel".equals(curObj.getObjectType()))
                this.labelsProps.add(buildLabelProps(curObj));
        }
    }

    //创建画布项
    private JSONObject buildPaperProps(WebRptObject paper) {
        // The "Paper" type reads X and Y from the paper itself. A paper whose width and height are
        // both zero is resized to fill the plot area inside its margins.
        JSONObject paperProps = new JSONObject();
        putBoundsProps(paperProps, "Paper", paper);
        paperProps.put("topP", Integer.valueOf(getPixelInt(paper, "padding-top", "v")));
        paperProps.put("bottomP", Integer.valueOf(getPixelInt(paper, "padding-bottom", "v")));
        paperProps.put("leftP", Integer.valueOf(getPixelInt(paper, "padding-left", "v")));
        paperProps.put("rightP", Integer.valueOf(getPixelInt(paper, "padding-right", "v")));
        // ScaleX and ScaleY are stored as percentages and sent as factors, so 150 becomes 1.5. The
        // angles are passed through unchanged.
        paperProps.put("scaleX", Double.valueOf(RenderUtil.getFloatProperty(paper, "ScaleX", "v") / 100.0D));
        paperProps.put("scaleY", Double.valueOf(RenderUtil.getFloatProperty(paper, "ScaleY", "v") / 100.0D));
        paperProps.put("angleX", Float.valueOf(RenderUtil.getFloatProperty(paper, "AngleX", "v")));
        paperProps.put("angleY", Float.valueOf(RenderUtil.getFloatProperty(paper, "AngleY", "v")));
        paperProps.put("pieXRotion", Float.valueOf(RenderUtil.getFloatProperty(paper, "PieAngleX", "v")));
        paperProps.put("pieYRotion", Float.valueOf(RenderUtil.getFloatProperty(paper, "PieAngleY", "v")));
        // The GraphLinks string must hold a JSON array. It and the hyperlink settings come from
        // the chart object, not the paper.
        paperProps.put("graphLinks", new JSONArray(RenderUtil.getStringProperty(this.chartObject, "GraphLinks", "v")));
        paperProps.put("hLink", RenderUtil.getStringProperty(this.chartObject, "HyperLink", "v"));
        paperProps.put("hLinkTarget", Integer.valueOf(RenderUtil.getIntProperty(this.chartObject, "HyperLinkTarget", "v")));
        paperProps.put("isShowTip", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowTips", "v")));
        paperProps.put("isShowCategoryAndSeries", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowCategoryAndSeries", "v")));
        paperProps.put("isReversePaintingOrder", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ReversePaintingOrder", "v")));
        paperProps.put("valueLabelPositionList", parseValueLabelPositions(RenderUtil.getStringProperty(paper, "ValueLabelPositionList", "v")));
        // List-valued properties are objects whose "vector" entry holds the list. A paper without
        // this property cannot be built.
        paperProps.put("valueLabelSmartShow", ((JSONObject) paper.getPropertyByName("ValueLabelSmartShowList")).get("vector"));
        paperProps.put("hintTextStyle", buildTextProps("Hint", paper));
        paperProps.put("graphPosition", ChartConstants.GRAPH_POSITION_ENUMERATIONS.get(RenderUtil.getStringProperty(paper, "GraphPosition", "v")));
        paperProps.put("showWall", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowWall", "v")));
        paperProps.put("showFloor", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowFloor", "v")));
        paperProps.put("wallProps", buildWallProps("Wall", paper));
        paperProps.put("floorP", buildWallProps("Floor", paper));
        paperProps.put("showAxisX", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowAxisX", "v")));
        // Chart type 9 gives the X axis the numeric fields. Every other chart type treats X as a
        // category axis.
        JSONObject axisXProperties = this.chartDef.judgeChartType(9) ?
                buildAxisProps("X", paper, true) : buildAxisProps("X", paper, false);
        axisXProperties.put("msgInfos", paper.getPropertyByName("getSupportEvents_AxisX"));
        // Computed once from the chart object and copied into all four axis groups.
        int minSpace = getPixelInt(this.chartObject, "MinSpaceInTickMarks", "v");
        axisXProperties.put("minSpace", Integer.valueOf(minSpace));
        axisXProperties.put("hasXLink", Boolean.valueOf(RenderUtil.getBoolProperty(this.chartObject, "HasXLink", "v")));
        axisXProperties.put("xHLink", RenderUtil.getStringProperty(this.chartObject, "XHyperLink", "v"));
        axisXProperties.put("xHLinkTarget", Integer.valueOf(RenderUtil.getIntProperty(this.chartObject, "XHyperLinkTarget", "v")));
        paperProps.put("axisXProperties", axisXProperties);

        paperProps.put("showAxisY", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowAxisY", "v")));
        // Y and Y2 are always built as numeric axes, and Z always as a category axis.
        JSONObject axisYProperties = buildAxisProps("Y", paper, true);
        axisYProperties.put("minSpace", Integer.valueOf(minSpace));
        paperProps.put("axisYProperties", axisYProperties);

        paperProps.put("showAxisY2", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowAxisY2", "v")));
        JSONObject axisY2Properties = buildAxisProps("Y2", paper, true);
        axisY2Properties.put("minSpace", Integer.valueOf(minSpace));
        paperProps.put("axisY2Properties", axisY2Properties);

        paperProps.put("ShowAxisZ", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowAxisZ", "v")));
        JSONObject axisZProperties = buildAxisProps("Z", paper, false);
        axisZProperties.put("minSpace", Integer.valueOf(minSpace));
        paperProps.put("axisZProperties", axisZProperties);

        paperProps.put("isShowField", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "HMChartIsCusShowFields", "v")));
        paperProps.put("showField", ((JSONObject) paper.getPropertyByName("HMChartCusShowFields")).get("vector"));
        paperProps.put("runTimeShowFields", ((JSONObject) paper.getPropertyByName("RuntimeHMChartCusShowFields")).get("vector"));
        JSONObject graphProps = buildGraphProps(paper);
        JSONArray lineNodeList = null;
        JSONObject lineProp = null;
        // A paper without a LayoutMode property reports layout mode 0.
        JSONObject layoutMode = (JSONObject) paper.getPropertyByName("LayoutMode");
        paperProps.put("orgLayoutMode", (layoutMode != null) ? layoutMode.get("v") : Integer.valueOf(0));
        // With children, the line-node list holds one entry for each line-node pattern child, in
        // child order. Without children, a single default node is built from the paper-level
        // line-node settings.
        List children = paper.getChildren();
        if (children != null && children.size() > 0) {
            int len = children.size();
            lineNodeList = new JSONArray();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    WebRptObject child = (WebRptObject) children.get(i);
                    if ("jet.report.chart.JetRptChartLineNodePattern".equals(child.getObjectType())) {
                        lineNodeList.add(buildLineNodeProps(child));
                    }
                    // The org-line child supplies the connector line style. If several exist, the
                    // last one wins, and lineProp stays null when there is none.
                    if ("jet.report.chart.JetRptChartOrgLine".equals(child.getObjectType())) {
                        lineProp = new JSONObject();
                        String lColor = RenderUtil.getStringProperty(child, "LineColor", "v");
                        lColor = toHexColor(lColor);
                        lineProp.put("color", lColor);
                        // Line styles missing from the LINE_STYLE table are sent as "none".
                        String lineStyle = (String) ChartConstants.LINE_STYLE.get(RenderUtil.getStringProperty(child, "LineStyle", "v"));
                        lineProp.put("style", (lineStyle != null) ? lineStyle : "none");
                        // This width uses the one-argument unit conversion, not getPixelInt's
                        // conversion at the client resolution.
                        lineProp.put("width", Integer.valueOf(Unit.convertUnitToPixel(RenderUtil.getIntProperty(child, "LineWidth", "v"))));
                    }
                }
            } else {
                lineNodeList = buildLineNodeList(graphProps, paper);
            }
            graphProps.put("lineNodeList", lineNodeList);
        } else {
            // A paper with no children still gets a non-empty lineNodeList: exactly one default
            // node.
            graphProps.put("lineNodeList", buildLineNodeList(graphProps, paper));
        }
        graphProps.put("paintDirection", Integer.valueOf(RenderUtil.getIntProperty(paper, "PaintDirection", "v")));
        paperProps.put("lineProp", lineProp);
        paperProps.put("graphP", graphProps);
        // Sparklines fill the plot area from its origin, and both main axes and their grids are
        // hidden. This replaces whatever putBoundsProps and the axis builders produced above.
        if (this.chartDef.isSparklineChart()) {
            JSONObject bounds = new JSONObject();
            bounds.put("x", Integer.valueOf(0));
            bounds.put("y", Integer.valueOf(0));
            bounds.put("w", this.plotAreaProps.getJSONObject("bounds").get("w"));
            bounds.put("h", this.plotAreaProps.getJSONObject("bounds").get("h"));
            paperProps.put("bounds", bounds);
            paperProps.put("showAxisX", Boolean.valueOf(false));
            paperProps.put("showAxisY", Boolean.valueOf(false));
            paperProps.getJSONObject("axisYProperties").put("showGrid", Boolean.valueOf(false));
            paperProps.getJSONObject("axisXProperties").put("showGrid", Boolean.valueOf(false));
        }
        return paperProps;
    }

    /**
     * Collects the settings for the plotted shapes: thresholds, bars, lines and nodes, pies,
     * gauges, LED indicators, bullet charts and bubbles. Like buildPaperProps, it reads every
     * list-valued property through its "vector" entry, so each of those properties must exist on
     * the paper.
     */
    private JSONObject buildGraphProps(WebRptObject paper) {
        JSONObject graphProps = new JSONObject();

        graphProps.put("isShowThresholdLine", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowThresholdLine", "v")));
        graphProps.put("isShowThresholdLine2", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowThresholdLine2", "v")));
        graphProps.put("thresholdLineColor", toHexColor(RenderUtil.getStringProperty(paper, "ThresholdLineColor", "v")));
        graphProps.put("thresholdLineColor2", toHexColor(RenderUtil.getStringProperty(paper, "ThresholdLineColor2", "v")));
        graphProps.put("isFillThreshold", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "FillThreshold", "v")));
        graphProps.put("isFillThreshold2", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "FillThreshold2", "v")));
        graphProps.put("thresholdValue", RenderUtil.getStringProperty(paper, "ThresholdValue", "v"));
        graphProps.put("thresholdValue2", RenderUtil.getStringProperty(paper, "ThresholdValue2", "v"));
        graphProps.put("thresholdLineStyle", RenderUtil.getStringProperty(paper, "ThresholdLineStyle", "v"));
        float transparency = RenderUtil.getFloatProperty(paper, "FillTransparent", "v");
        // FillTransparent is a percentage and is turned into opacity. For example, 25 gives 0.75
        // and 100 gives 0.0, while 0 is mapped directly to fully opaque 1.0.
        graphProps.put("fillTransparent", Double.valueOf((transparency == 0.0F) ? 1.0D : (1.0D - (transparency / 100.0D))));
        JSONObject patternList = (JSONObject) paper.getPropertyByName("AreaPatternList");
        // Each packed pattern string is expanded into an object by GraphUtil._mapPattern.
        // mapPatternList keeps the list's order and length.
        graphProps.put("areaPatterns", mapPatternList(patternList.getJSONArray("vector")));
        graphProps.put("contour", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "Contour", "v")));
        graphProps.put("contourPen", buildPenProps("Contour", paper));
        // BarWidth, BarGap, PieDoughnutPercent and RadiusRange are percentages sent as fractions;
        // for example, a BarWidth of 80 becomes 0.8.
        graphProps.put("barWidth", Double.valueOf(RenderUtil.getFloatProperty(paper, "BarWidth", "v") / 100.0D));
        graphProps.put("depth", Integer.valueOf(getPixelInt(paper, "BarDepth", "v")));
        graphProps.put("isUseDepth", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "UseDepth", "v")));
        graphProps.put("depthDirection", Float.valueOf(RenderUtil.getFloatProperty(paper, "BarDepthDirection", "v")));
        graphProps.put("varyColorByValues", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "VaryColorByValues", "v")));
        graphProps.put("barGap", Double.valueOf(RenderUtil.getFloatProperty(paper, "BarGap", "v") / 100.0D));
        graphProps.put("barStyle", Float.valueOf(RenderUtil.getFloatProperty(paper, "BarStyle", "v")));
        graphProps.put("useDropline", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "UseDropline", "v")));
        graphProps.put("lineThickness", Integer.valueOf(getPixelInt(paper, "LineThickness", "v")));
        graphProps.put("lineNodeStyle", RenderUtil.getStringProperty(paper, "LineNodeStyle", "v"));
        graphProps.put("lineNodeWidth", Integer.valueOf(getPixelInt(paper, "LineNodeWidth", "v")));
        graphProps.put("lineNodeHeight", Integer.valueOf(getPixelInt(paper, "LineNodeHeight", "v")));
        graphProps.put("lineNodePen", buildPenProps("LineNodeBorder", paper));
        graphProps.put("lineNodeFillColor", RenderUtil.getStringProperty(paper, "LineNodeFillColor", "v"));
        graphProps.put("lineNodeFillColorT", Float.valueOf(RenderUtil.getFloatProperty(paper, "LineNodeFillColorTransparency", "v")));
        graphProps.put("lineStyleList", parseLineStyleList(RenderUtil.getStringProperty(paper, "LineStyleList", "v")));
        graphProps.put("useNodeColor", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "IsApplyNodeToLine", "v")));
        graphProps.put("pieGapAmount", Integer.valueOf(getPixelInt(paper, "PieGap", "v")));
        graphProps.put("valueLabelType", Integer.valueOf(ChartConstants.VALUELABEL_TYPE_ENUMERATIONS.getInt(RenderUtil.getStringProperty(paper, "ValueLabelType", "v"))));
        graphProps.put("showPieName", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "ShowPieName", "v")));
        graphProps.put("suppressZeroLabel", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "SuppressZeroLabel", "v")));
        graphProps.put("pieDonutP", Double.valueOf(RenderUtil.getFloatProperty(paper, "PieDoughnutPercent", "v") / 100.0D));
        graphProps.put("pieExplodeDistance", Float.valueOf(RenderUtil.getFloatProperty(paper, "SectionExplodeGap", "v")));
        graphProps.put("pieSlimLegColor", toHexColor(RenderUtil.getStringProperty(paper, "PieSlimLegPatternColor", "v")));

        graphProps.put("gaugeNormalValueMin", Float.valueOf(RenderUtil.getFloatProperty(paper, "GaugeNormalValueMin", "v")));
        graphProps.put("gaugeNormalValueMax", Float.valueOf(RenderUtil.getFloatProperty(paper, "GaugeNormalValueMax", "v")));
        graphProps.put("gaugeAlertValueMin", Float.valueOf(RenderUtil.getFloatProperty(paper, "GaugeAlertValueMin", "v")));
        graphProps.put("gaugeAlertValueMax", Float.valueOf(RenderUtil.getFloatProperty(paper, "GaugeAlertValueMax", "v")));
        graphProps.put("gaugeErrorValueMin", Float.valueOf(RenderUtil.getFloatProperty(paper, "GaugeErrorValueMin", "v")));
        graphProps.put("gaugeErrorValueMax", Float.valueOf(RenderUtil.getFloatProperty(paper, "GaugeErrorValueMax", "v")));
        graphProps.put("gaugeDialStartAngle", Float.valueOf(RenderUtil.getFloatProperty(paper, "GaugeDialStartAngle", "v")));
        graphProps.put("gaugeDialStopAngle", Float.valueOf(RenderUtil.getFloatProperty(paper, "GaugeDialStopAngle", "v")));
        graphProps.put("gaugeDialLineStyle", RenderUtil.getStringProperty(paper, "GaugeDialLineStyle", "v"));
        graphProps.put("gaugeDialLineArrowStyle", RenderUtil.getStringProperty(paper, "GaugeDialLineArrowStyle", "v"));
        graphProps.put("gaugeDialCurveIsFill", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "GaugeDialCurveIsFill", "v")));
        graphProps.put("gaugeDialOuterInnerGap", Integer.valueOf(getPixelInt(paper, "GaugeDialOuterInnerGap", "v")));
        graphProps.put("gaugeDialCurveStyle", RenderUtil.getStringProperty(paper, "GaugeDialCurveStyle", "v"));

        graphProps.put("radiusRange", Double.valueOf(RenderUtil.getFloatProperty(paper, "RadiusRange", "v") / 100.0D));
        graphProps.put("horizontalMargin", Integer.valueOf(getPixelInt(paper, "HorizontalMargin", "v")));
        graphProps.put("verticalMargin", Integer.valueOf(getPixelInt(paper, "VerticalMargin", "v")));
        // Only "Horizontal", in any case, gives layout 0; every other value gives 1.
        graphProps.put("gaugeBarLayout", Integer.valueOf((RenderUtil.getStringProperty(paper, "GaugeBarLayout", "v").equalsIgnoreCase("Horizontal")) ? 0 : 1));
        graphProps.put("gaugeBarPen", buildPenProps("GaugeBar", paper));
        // Always three fill patterns, in the order normal, alert, error.
        graphProps.put("gaugePatterns", buildGaugePatterns(paper));
        graphProps.put("indicatorFillColors", mapPatternList(((JSONObject) paper.getPropertyByName("LEDChartColorItems")).getJSONArray("vector")));
        graphProps.put("indicatorFillImages", RenderUtil.getStringProperty(paper, "LEDChartImageItems", "v"));
        graphProps.put("indicatorMinValues", ((JSONObject) paper.getPropertyByName("LEDChartMinValues")).getJSONArray("vector"));
        graphProps.put("indicatorMaxValues", ((JSONObject) paper.getPropertyByName("LEDChartMaxValues")).getJSONArray("vector"));
        graphProps.put("indicatorRangeNames", ((JSONObject) paper.getPropertyByName("LEDChartNameItems")).getJSONArray("vector"));
        graphProps.put("indicatorOtherColor", GraphUtil._mapPattern(RenderUtil.getStringProperty(paper, "LEDChartOtherColor", "v")));
        graphProps.put("indicatorOtherImage", RenderUtil.getStringProperty(paper, "LEDChartOtherImage", "v"));
        graphProps.put("indicatorOtherName", RenderUtil.getStringProperty(paper, "LEDChartOtherName", "v"));
        graphProps.put("styleForLED", Float.valueOf(RenderUtil.getFloatProperty(paper, "LEDChartBorderStyle", "v")));
        graphProps.put("usedImageForLED", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "LEDChartUseImage", "v")));
        // BulletData is a semicolon-separated list of integers, for example "5;2;1" → [5, 2, 1].
        // An empty value falls back to [3, 1, 1]. Any part that is not an integer makes parseInt
        // throw.
        JSONArray bulletData = new JSONArray();
        String bulletDataStr = RenderUtil.getStringProperty(paper, "BulletData", "v");
        if (!bulletDataStr.equals("")) {
            String[] datas = bulletDataStr.split(";");
            int datasLen = datas.length;
            for (int i = 0; i < datasLen; i++) {
                bulletData.add(i, Integer.valueOf(Integer.parseInt(datas[i])));
            }
        } else {
            bulletData.add(Integer.valueOf(3));
            bulletData.add(Integer.valueOf(1));
            bulletData.add(Integer.valueOf(1));
        }
        graphProps.put("bulletData", bulletData);
        graphProps.put("isHorizontal", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "IsHorizontal", "v")));
        graphProps.put("comparativeWidth", Integer.valueOf(RenderUtil.getIntProperty(paper, "ComparativeMeasureWidth", "v")));
        graphProps.put("featureMeasureWidth", Integer.valueOf(RenderUtil.getIntProperty(paper, "FeatureMeasureWidth", "v")));
        graphProps.put("qualitativeRangesWidth", Integer.valueOf(RenderUtil.getIntProperty(paper, "QualitativeRangesWidth", "v")));
        graphProps.put("specialFeatureMeasureType", Integer.valueOf(RenderUtil.getIntProperty(paper, "SpecialFeatureMeasureType", "v")));
        JSONObject qualitativeRangesColorList = (JSONObject) paper.getPropertyByName("QualitativeRangesColorList");
        graphProps.put("qualitativeRangesPatterns", mapPatternList(qualitativeRangesColorList.getJSONArray("vector")));
        JSONObject comparativeMeasureColorList = (JSONObject) paper.getPropertyByName("ComparativeMeasureColorList");
        graphProps.put("comparativeMeasurePatterns", mapPatternList(comparativeMeasureColorList.getJSONArray("vector")));

        graphProps.put("use3DEffect", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "Use3DEffect", "v")));
        graphProps.put("cutBubble", Boolean.valueOf(RenderUtil.getBoolProperty(paper, "CutBubbleBasedOnXYArea", "v")));

        // A side effect on the plot area: chart type 13 with LED images turns the legend off,
        // overriding the ShowLegend value read in buildPlotAreaProps.
        if (RenderUtil.getBoolProperty(paper, "LEDChartUseImage", "v") && this.chartDef.judgeChartType(13))
            this.plotAreaProps.put("isShowLegend", Boolean.valueOf(false));

        graphProps.put("msgInfos", paper.getPropertyByName("getSupportEvents_Graphic"));
        return graphProps;
    }

    //图例
    private JSONObject buildLegendProps(WebRptObject legend) {
        // Besides the bounds, background and margins from putBoundsProps, the legend reuses the
        // plot area's pattern list so its icons can match the series colours.
        JSONObject legendProps = new JSONObject();
        putBoundsProps(legendProps, "Legend", legend);
        legendProps.put("patterns", this.plotAreaProps.get("patterns"));

        legendProps.put("isScroll", Boolean.valueOf(RenderUtil.getBoolProperty(legend, "ShowScrollbar", "v")));
        legendProps.put("truncate", Boolean.valueOf(RenderUtil.getBoolProperty(legend, "Truncate", "v")));
        legendProps.put("customerTotalLabel", RenderUtil.getStringProperty(legend, "TotalValueText", "v"));

        legendProps.put("autoSize", Boolean.valueOf(RenderUtil.getBoolProperty(legend, "AutoSize", "v")));
        legendProps.put("reverseLabels", Boolean.valueOf(RenderUtil.getBoolProperty(legend, "ReverseLabels", "v")));
        legendProps.put("showTips", Boolean.valueOf(RenderUtil.getBoolProperty(legend, "ShowTips", "v")));
        legendProps.put("showValues", Boolean.valueOf(RenderUtil.getBoolProperty(legend, "ShowValues", "v")));
        legendProps.put("showPercent", Boolean.valueOf(RenderUtil.getBoolProperty(legend, "ShowPercent", "v")));
        legendProps.put("placement", ChartConstants.LEGEND_PLACEMENT_ENUMERATIONS.get(RenderUtil.getStringProperty(legend, "Placement", "v")));
        legendProps.put("subPlacement", ChartConstants.LEGEND_SUBPLACEMENT_ENUMERATIONS.get(RenderUtil.getStringProperty(legend, "SubPlacement", "v")));
        legendProps.put("labelFilterSource", ChartConstants.LEGEND_FILTERSOURCE_ENUMERATIONS.get(RenderUtil.getStringProperty(legend, "LabelFilterSource", "v")));

        legendProps.put("labelHSpacing", Integer.valueOf(getPixelInt(legend, "LabelHSpacing", "v")));
        legendProps.put("labelVSpacing", Integer.valueOf(getPixelInt(legend, "LabelVSpacing", "v")));

        JSONObject labelP = new JSONObject();
        labelP.put("textStyle", buildTextProps("Label", legend));
        labelP.put("textAlignment", ChartConstants.ALIGNMENT_TEXT_POSITION_ENUMERATIONS.get(RenderUtil.getStringProperty(legend, "TextAlignment", "v")));
        labelP.put("iconAlignment", ChartConstants.ALIGNMENT_ICON_POSITION_ENUMERATIONS.get(RenderUtil.getStringProperty(legend, "IconAlignment", "v")));
        labelP.put("iconTextGap", Integer.valueOf(getPixelInt(legend, "IconTextGap", "v")));
        JSONObject icon = new JSONObject();
        icon.put("w", Integer.valueOf(getPixelInt(legend, "IconWidth", "v")));
        icon.put("h", Integer.valueOf(getPixelInt(legend, "IconHeight", "v")));
        icon.put("c", buildFillProps("IconFill", legend, false));
        icon.put("pen", buildPenProps("IconBorder", legend));
        labelP.put("icon", icon);
        legendProps.put("labelP", labelP);

        // LegendFilter, ValueFormat and PercentFormat must exist on the legend, because their
        // "vector" lists are read without a null check.
        legendProps.put("legendFilter", ((JSONObject) legend.getPropertyByName("LegendFilter")).getJSONArray("vector"));
        legendProps.put("valueFormat", ((JSONObject) legend.getPropertyByName("ValueFormat")).getJSONArray("vector"));
        legendProps.put("percentFormat", ((JSONObject) legend.getPropertyByName("PercentFormat")).getJSONArray("vector"));
        // IconStyleList is packed as two-digit numbers; see parseColorIndexes.
        legendProps.put("iconStyleList", parseColorIndexes(RenderUtil.getStringProperty(legend, "IconStyleList", "v")));
        legendProps.put("DMFile", RenderUtil.getStringProperty(legend, "DataMappingFile", "v"));

        // MarkNodeUsage 1 draws a line through the icon, and 2 makes the icon take the node's
        // shape. Any other value leaves both flags false.
        int usage = RenderUtil.getIntProperty(legend, "MarkNodeUsage", "v");
        boolean showLine = false, inheritShape = false;
        switch (usage) {
            case 1:
                showLine = true;
                break;
            case 2:
                inheritShape = true;
                break;
        }
        legendProps.put("showLine", Boolean.valueOf(showLine));
        legendProps.put("inheritShapeFromNode", Boolean.valueOf(inheritShape));
        legendProps.put("hasLink", Boolean.valueOf(RenderUtil.getBoolProperty(legend, "HasLink", "v")));

        legendProps.put("msgInfos", legend.getPropertyByName("getSupportEvents"));
        return legendProps;
    }

    //创建标签
    private JSONObject buildLabelProps(WebRptObject label) {
        // Labels share the bounds, background and margins logic of the other elements. The label
        // text is stored inside its text style group.
        JSONObject labelProps = new JSONObject();

        putBoundsProps(labelProps, "Label", label);
        labelProps.put("titleType", RenderUtil.getStringProperty(label, "TitleType", "v"));
        JSONObject textStyle = buildTextProps("Label", label);
        textStyle.put("text", RenderUtil.getStringProperty(label, "Text", "v"));
        labelProps.put("textStyle", textStyle);

        labelProps.put("textAlignment", ChartConstants.ALIGNMENT_TEXT_POSITION_ENUMERATIONS.get(RenderUtil.getStringProperty(label, "TextAlignment", "v")));
        labelProps.put("iconAlignment", ChartConstants.ALIGNMENT_ICON_POSITION_ENUMERATIONS.get(RenderUtil.getStringProperty(label, "IconAlignment", "v")));
        // ICON_STYLE translates the IconStyle number into a built-in icon id. When no id is found,
        // or the id is -1, the icon group is sent as null and its size, fill and border are not
        // read.
        Object builtin = ChartConstants.ICON_STYLE.get(RenderUtil.getIntProperty(label, "IconStyle", "v"));
        JSONObject icon = null;
        if (builtin != null && Integer.parseInt(builtin.toString()) != -1) {
            icon = new JSONObject();
            icon.put("w", Integer.valueOf(getPixelInt(label, "IconWidth", "v")));
            icon.put("h", Integer.valueOf(getPixelInt(label, "IconHeight", "v")));
            icon.put("c", buildFillProps("IconFill", label, false));
            icon.put("pen", buildPenProps("IconBorder", label));
            icon.put("builtin", builtin);
        }
        labelProps.put("icon", icon);
        return labelProps;
    }

    //建立绘图项
    private JSONObject buildPlotAreaProps() {
        // The "Platform" type pins the plot area's origin to (0, 0) while still reading its width,
        // height and margins. It is also the only group whose background border pen gets a corner
        // radius.
        JSONObject plarProsp = new JSONObject();
        putBoundsProps(plarProsp, "Platform", this.chartObject);
        JSONObject pattrns = (JSONObject) this.chartObject.getPropertyByName("PatternList");
        plarProsp.put("patterns", mapPatternList(pattrns.getJSONArray("vector")));
        // Gauge (type 14) sparklines never show a legend, regardless of ShowLegend.
        boolean isGaugeChart = this.chartDef.judgeChartType(14);
        boolean isSparkChart = this.chartDef.isSparklineChart();
        if (isGaugeChart && isSparkChart) {
            plarProsp.put("isShowLegend", Boolean.valueOf(false));
        } else {
            plarProsp.put("isShowLegend", Boolean.valueOf(RenderUtil.getBoolProperty(this.chartObject, "ShowLegend", "v")));
        }
        plarProsp.put("antiAliasing", Boolean.valueOf(RenderUtil.getBoolProperty(this.chartObject, "AntiAliasing", "v")));
        plarProsp.put("invisible", Boolean.valueOf(RenderUtil.getBoolProperty(this.chartObject, "Invisible", "v")));
        plarProsp.put("suppressed", Boolean.valueOf(RenderUtil.getBoolProperty(this.chartObject, "Suppressed", "v")));

        plarProsp.put("HMSizeBy", RenderUtil.getStringProperty(this.chartObject, "HMChartSizeBySummary", "v"));
        plarProsp.put("HMColorBy", RenderUtil.getStringProperty(this.chartObject, "HMChartColorBySummary", "v"));
        String HMColorOfZeroValue = RenderUtil.getStringProperty(this.chartObject, "HMColorOfZeroValue", "v");
        // Same conversion as toHexColor except that "transparent" gets no special handling: the
        // first two characters are dropped and "#" is prepended. The value must therefore be at
        // least two characters long.
        HMColorOfZeroValue = "#" + HMColorOfZeroValue.substring(2);
        plarProsp.put("HMColorOfZeroValue", HMColorOfZeroValue);

        plarProsp.put("categoryDataMappingFile", RenderUtil.getStringProperty(this.chartObject, "CategoryDataMappingFile", "v"));
        plarProsp.put("seriesDataMappingFile", RenderUtil.getStringProperty(this.chartObject, "SeriesDataMappingFile", "v"));

        return plarProsp;
    }

    //构建坐标轴项
    private JSONObject buildAxisProps(String ud, WebRptObject paper, boolean isNum) {
        // Every property name is "Axis" plus ud plus a suffix, so ud "Y2" reads, for example,
        // "AxisY2ShowGrid" and "AxisY2TickMarkLength". Major and minor tick groups share the same
        // layout. isNum adds the numeric range fields and sets axisType to "NumericAxis";
        // otherwise axisType is "CategoryAxis".
        JSONObject dualCoordinateAxis = new JSONObject();
        String prefix = "Axis" + ud;
        dualCoordinateAxis.put("axisPen", buildPenProps(prefix, paper));
        dualCoordinateAxis.put("showGrid", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ShowGrid", "v")));
        dualCoordinateAxis.put("gridPen", buildPenProps(prefix + "Grid", paper));

        JSONObject majorTickP = new JSONObject();
        majorTickP.put("showTickmark", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ShowTickMarkLabels", "v")));
        majorTickP.put("tickmark", buildPenProps(prefix + "TickMark", paper));
        majorTickP.put("tickmarkType", ChartConstants.AXIS_TICKMARKTYPE_ENUMERATIONS.get(RenderUtil.getStringProperty(paper, prefix + "TickMarkType", "v")));
        majorTickP.put("tickmarkLength", Integer.valueOf(getPixelInt(paper, prefix + "TickMarkLength", "v")));
        majorTickP.put("labelStyle", buildTextProps(prefix + "Label", paper));
        majorTickP.put("labelEveryNum", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "LabelEveryNTickMarks", "v")));
        majorTickP.put("labelNum", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "NumOfLabels", "v")));
        majorTickP.put("autoLabelNum", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "AutoNumOfLabels", "v")));
        majorTickP.put("autoLabelRotate", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "LabelFontAutomaticOrientation", "v")));
        majorTickP.put("correlateTickmark", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "CorrelateAxisInMajorTickMark", "v")));
        dualCoordinateAxis.put("majorTickP", majorTickP);

        JSONObject minorTickP = new JSONObject();
        minorTickP.put("showTickmark", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ShowMinorTickMarkLabels", "v")));
        minorTickP.put("tickmark", buildPenProps(prefix + "MinorTickMark", paper));
        minorTickP.put("tickmarkType", ChartConstants.AXIS_TICKMARKTYPE_ENUMERATIONS.get(RenderUtil.getStringProperty(paper, prefix + "MinorTickMarkType", "v")));
        minorTickP.put("tickmarkLength", Integer.valueOf(getPixelInt(paper, prefix + "MinorTickMarkLength", "v")));
        minorTickP.put("labelStyle", buildTextProps(prefix + "MinorLabel", paper));
        minorTickP.put("labelEveryNum", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "LabelEveryNMinorTickMarks", "v")));
        minorTickP.put("labelNum", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "NumOfMinorTickMarkLabels", "v")));
        minorTickP.put("autoLabelNum", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "AutoNumOfMinorTickMarkLabels", "v")));
        minorTickP.put("autoLabelRotate", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "MinorLabelFontAutomaticOrientation", "v")));
        minorTickP.put("correlateTickmark", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "CorrelateAxisInMinorTickMark", "v")));
        minorTickP.put("correlateTickmarkLabel", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "CorrelateFontInMinorTickMark", "v")));
        minorTickP.put("correlateLabelFormat", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "CorrelateDataFilterInMinorTickMark", "v")));
        dualCoordinateAxis.put("minorTickP", minorTickP);

        JSONObject unitP = new JSONObject();
        unitP.put("useContantInterval", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ScaleUseConstant", "v")));
        unitP.put("dataType", RenderUtil.getStringProperty(paper, prefix + "ScaleValueSQLType", "v"));
        unitP.put("majorUnitDateType", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "ScaleMajorIntervalUnit", "v")));
        unitP.put("minorUnitDateType", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "ScaleMinorIntervalUnit", "v")));
        unitP.put("majorUnit", RenderUtil.getStringProperty(paper, prefix + "ScaleMajorInterval", "v"));
        unitP.put("minorUnit", RenderUtil.getStringProperty(paper, prefix + "ScaleMinorInterval", "v"));
        unitP.put("cusStart", RenderUtil.getStringProperty(paper, prefix + "ScaleMinValue", "v"));
        unitP.put("cusEnd", RenderUtil.getStringProperty(paper, prefix + "ScaleMaxValue", "v"));
        unitP.put("autoStart", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ScaleMinValueAuto", "v")));
        unitP.put("autoEnd", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ScaleMaxValueAuto", "v")));
        unitP.put("autoMajorUnit", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ScaleMajorUnitAuto", "v")));
        unitP.put("autoMinorUnit", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ScaleMinorUnitAuto", "v")));
        dualCoordinateAxis.put("unitP", unitP);

        // The minor tick-mark data filter property must exist, because its "vector" list is read
        // without a null check.
        JSONObject filters = (JSONObject) paper.getPropertyByName(prefix + "DataFilterInMinorTickMark");
        dualCoordinateAxis.put("minorFilter", filters.getJSONArray("vector"));

        dualCoordinateAxis.put("isBestEffort", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "IsBestEffort", "v")));
        dualCoordinateAxis.put("labelAxisGap", Integer.valueOf(getPixelInt(paper, prefix + "LabelAxisGap", "v")));
        dualCoordinateAxis.put("placement", ChartConstants.AXIS_PLACEMENT_ENUMERATIONS.get(RenderUtil.getStringProperty(paper, prefix + "Placement", "v")));
        dualCoordinateAxis.put("isShowLabelTips", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ShowLabelTips", "v")));
        dualCoordinateAxis.put("labelPosition", ChartConstants.AXIS_LABELPOSITION_ENUMERATIONS.get(RenderUtil.getStringProperty(paper, prefix + "LabelPosition", "v")));
        dualCoordinateAxis.put("positionAxis", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "Position", "v")));
        // Only numeric axes carry min, max, increment and label-start values. A category axis
        // leaves these keys out altogether.
        if (isNum) {
            dualCoordinateAxis.put("axisType", "NumericAxis");
            dualCoordinateAxis.put("maxValue", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "MaxValue", "v")));
            dualCoordinateAxis.put("minValue", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "MinValue", "v")));
            dualCoordinateAxis.put("increment", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "Increment", "v")));
            dualCoordinateAxis.put("labelStartValue", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "LabelStartValue", "v")));
            dualCoordinateAxis.put("numOfTickMarks", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "NumOfTickMarks", "v")));
            dualCoordinateAxis.put("useLabelStartValue", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "UseLabelStartValue", "v")));
            dualCoordinateAxis.put("showPercent", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ShowPercent", "v")));
            dualCoordinateAxis.put("autoSaleY", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "AutoScaleYAxis", "v")));
        } else {
            dualCoordinateAxis.put("axisType", "CategoryAxis");
        }
        dualCoordinateAxis.put("scrollLabelChart", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ScrollableChart", "v")));
        dualCoordinateAxis.put("scrollLabelShowNumber", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "ScrollableVisibleValue", "v")));
        dualCoordinateAxis.put("displayArea", Float.valueOf(RenderUtil.getFloatProperty(paper, prefix + "DisplayAreaPercentage", "v")));
        dualCoordinateAxis.put("showChartInScoll", Boolean.valueOf(RenderUtil.getBoolProperty(paper, prefix + "ShowChartInScroll", "v")));

        return dualCoordinateAxis;
    }

    //建立背景项
    private JSONObject buildBackgroundProps(String prefix, WebRptObject chart) {
        JSONObject curPros = new JSONObject();
        // For example, prefix "Legend" reads LegendBackgroundBorderStyle, the pen named
        // LegendBackgroundBorderPen… and the fill named LegendBackgroundFillPattern….
        prefix = prefix + "Background";
        curPros.put("border", RenderUtil.getStringProperty(chart, prefix + "BorderStyle", "v"));
        curPros.put("pen", buildPenProps(prefix + "Border", chart));
        curPros.put("bgFill", buildFillProps(prefix + "Fill", chart, false));
        return curPros;
    }

    //构建画笔项
    private JSONObject buildPenProps(String prefix, WebRptObject chart) {
        // Appends "Pen" to the prefix and reads thickness, colour, transparency, style, joint and
        // caps. Only the name "PlatformBackgroundBorderPen", matched ignoring case, gets a
        // LineJointRadius; putBoundsProps produces that name only for the plot area, through
        // buildBackgroundProps. Every other pen gets radius 0.
        JSONObject penProps = new JSONObject();
        prefix = prefix + "Pen";
        penProps.put("penWidth", Integer.valueOf(getPixelInt(chart, prefix + "Thickness", "v")));
        JSONObject penColor = new JSONObject();
        String pc = RenderUtil.getStringProperty(chart, prefix + "Color", "v");
        penColor.put("c", toHexColor(pc));
        float transparency = RenderUtil.getFloatProperty(chart, prefix + "Transparency", "v");
        // Here opacity is 1 minus the raw transparency value, so 0.3 gives 0.7. A transparency of
        // 0 is mapped straight to 1.
        penColor.put("op", Float.valueOf((transparency == 0.0F) ? 1.0F : 1.0F - transparency));
        penProps.put("penColor", penColor);
        penProps.put("penStyle", RenderUtil.getStringProperty(chart, prefix + "Style", "v"));
        penProps.put("lineJoint", RenderUtil.getStringProperty(chart, prefix + "LineJoint", "v"));
        penProps.put("endCaps", RenderUtil.getStringProperty(chart, prefix + "EndCaps", "v"));
        // only the platform background border has rounded corners
        if (prefix.equalsIgnoreCase("platformbackgroundborderpen"))
            penProps.put("radius", Float.valueOf(RenderUtil.getFloatProperty(chart, prefix + "LineJointRadius", "v")));
        else {
            penProps.put("radius", Integer.valueOf(0));
        }
        return penProps;
    }

    //创建填充项
    private JSONObject buildFillProps(String prefix, WebRptObject chart, boolean gaugeInfo) {
        // gaugeInfo keeps the prefix as given (for example "GaugeNormal" + "Type"). Otherwise
        // "Pattern" is appended, giving for example "LegendBackgroundFillPatternType". The type
        // must not be null.
        JSONObject fillProps = new JSONObject();
        String prefix_Pattern = gaugeInfo ? prefix : (prefix + "Pattern");
        String fType = RenderUtil.getStringProperty(chart, prefix_Pattern + "Type", "v");
        String[] gradientPst = null;
        float transparency = 0.0F;
        // Solid colour: the opacity treats transparency as a percentage, so 40 gives 0.6 and 0
        // gives 1.
        if (fType.toLowerCase().equals("color")) {
            fillProps.put("c", toHexColor(RenderUtil.getStringProperty(chart, prefix_Pattern + "Color", "v")));
            transparency = RenderUtil.getFloatProperty(chart, prefix_Pattern + "Transparency", "v");
            fillProps.put("op", Float.valueOf((transparency == 0.0F) ? 1.0F : 1.0F - transparency / 100.0F));
        } else if (fType.toLowerCase().equals("gradient")) {
            String color1 = RenderUtil.getStringProperty(chart, prefix_Pattern + "GradientStartColor", "v");
            String color2 = RenderUtil.getStringProperty(chart, prefix_Pattern + "GradientEndColor", "v");
            // The start and end points are stored as percentages and passed as fractions. The
            // result's first element is the angle, and the next two are "true"/"false" flags that
            // decide how the colours are ordered.
            gradientPst = GraphUtil._calculateAngle(
                    RenderUtil.getFloatProperty(chart, prefix_Pattern + "GradientStartX", "v") / 100.0D,
                    RenderUtil.getFloatProperty(chart, prefix_Pattern + "GradientStartY", "v") / 100.0D,
                    RenderUtil.getFloatProperty(chart, prefix_Pattern + "GradientEndX", "v") / 100.0D,
                    RenderUtil.getFloatProperty(chart, prefix_Pattern + "GradientEndY", "v") / 100.0D);
            color1 = toHexColor(color1);
            color2 = toHexColor(color2);
            // angle, then the two colors, possibly swapped
            String _color = gradientPst[0] + '-';
            // When the first flag is set, the end colour comes first, giving "angle-end-start".
            if (gradientPst[1].equalsIgnoreCase("true")) {
                _color = _color + color2 + '-' + color1;
            } else if (gradientPst[2].equalsIgnoreCase("true")) {
                _color = _color + color1 + '-' + color1;
            } else {
                _color = _color + color1 + '-' + color2;
            }
            fillProps.put("c", _color);
            transparency = RenderUtil.getFloatProperty(chart, prefix_Pattern + "Transparency", "v");
            fillProps.put("op", Float.valueOf((transparency == 0.0F) ? 1.0F : 1.0F - transparency / 100.0F));
        } else if (fType.equalsIgnoreCase("image")) {
            // Image fills send the layout and file name as given. The bounds always come out as x
            // 0, y 0, w 1, h 1.
            fillProps.put("style", RenderUtil.getStringProperty(chart, prefix_Pattern + "ImageLayout", "v"));
            fillProps.put("c", RenderUtil.getStringProperty(chart, prefix_Pattern + "ImageFile", "v"));
            int x = 0;
            int y = 0;
            int w = 1;
            int h = 1;
            int ow = ((x + w) > 1) ? (1 - x) : w;
            int oh = ((y + h) > 1) ? (1 - y) : h;
            fillProps.put("x", Integer.valueOf(x));
            fillProps.put("y", Integer.valueOf(y));
            fillProps.put("w", Integer.valueOf(ow));
            fillProps.put("h", Integer.valueOf(oh));
        } else {
            fillProps.put("op", "0");
            fillProps.put("c", "");
        }
        return fillProps;
    }


    private JSONObject buildTextProps(String prefix, WebRptObject chart) {
        JSONObject fonrProps = new JSONObject();
        // For example, prefix "Label" reads LabelTextFontName, the fill LabelTextPattern… as the
        // font colour and the pen LabelTextPen… as the outline.
        prefix = prefix + "Text";
        fonrProps.put("fontName", RenderUtil.getStringProperty(chart, prefix + "FontName", "v"));
        RenderUtil.getFloatProperty(chart, prefix + "PatternTransparency", "v");
        // The font colour is a full fill group, so it can be a gradient or an image as well as a
        // solid colour.
        fonrProps.put("fontColor", buildFillProps(prefix, chart, false));
        fonrProps.put("fontSize", Integer.valueOf(getPixelInt(chart, prefix + "FontSize", "v")));
        fonrProps.put("fontStyle", parseFontStyle(RenderUtil.getStringProperty(chart, prefix + "FontStyle", "v")));
        fonrProps.put("underline", ChartConstants.TEXT_UNDERLINE_ENUMERATIONS.get(RenderUtil.getStringProperty(chart, prefix + "Underline", "v")));
        fonrProps.put("fontPen", buildPenProps(prefix, chart));
        fonrProps.put("rotate", Float.valueOf(RenderUtil.getFloatProperty(chart, prefix + "Rotation", "v")));
        fonrProps.put("wordWrapper", Boolean.valueOf(RenderUtil.getBoolProperty(chart, prefix + "WordWrap", "v")));
        fonrProps.put("shearing", Integer.valueOf(0));
        return fonrProps;
    }

    /**
     * A wall or floor is a border pen ("…BorderPen"), a main fill ("…FillPattern") and a second
     * fill ("…BoundFillPattern").
     */
    private JSONObject buildWallProps(String prefix, WebRptObject chart) {
        JSONObject wallProps = new JSONObject();
        wallProps.put("border", buildPenProps(prefix + "Border", chart));
        wallProps.put("pattern1", buildFillProps(prefix + "Fill", chart, false));
        wallProps.put("pattern2", buildFillProps(prefix + "BoundFill", chart, false));
        return wallProps;
    }


    /**
     * Parses entries separated by ";" whose fields are comma-separated integers. The first two
     * fields are copied. A third field is converted to pixels only when the first entry has more
     * than two fields, so that first entry sets the layout for all the others. Example:
     * "1,0,180;2,1,90" → [[1,0,px(180)], [2,1,px(90)]]. Each entry needs at least two integers; an
     * empty property makes parseInt fail.
     */
    private JSONArray parseLineStyleList(String propValue) {
        String[] _styles = propValue.split(";");
        int len = _styles.length;
        int pLen = 2;
        JSONArray lineStyleList = null;
        if (len > 0) {
            String[] ret0 = _styles[0].split(",");
            pLen = ret0.length;
            lineStyleList = new JSONArray();
        }

        for (int i = 0; i < len; i++) {
            String[] cItem = _styles[i].split(",");
            JSONArray sItem = new JSONArray();
            if (cItem != null) {
                sItem.add(0, Integer.valueOf(Integer.parseInt(cItem[0])));
                sItem.add(1, Integer.valueOf(Integer.parseInt(cItem[1])));
                // Each entry reads the client resolution again; the conversion is the same as
                // getPixelInt's.
                if (pLen > 2) {
                    int clientResolution = Context.getClientResolution();
                    sItem.add(2, Integer.valueOf(Unit.convertUnitToPixel(Integer.parseInt(cItem[2]), clientResolution)));
                }
            } else {
                sItem.add(0, Integer.valueOf(1));
                sItem.add(1, Integer.valueOf(0));
                if (pLen > 2) {
                    sItem.add(2, Integer.valueOf(Unit.convertUnitToPixel(180)));
                }
            }
            lineStyleList.add(i, sItem);
        }

        return lineStyleList;
    }

    /**
     * Gauge fills read names such as GaugeNormalType and GaugeNormalColor directly, without
     * "Pattern", because gaugeInfo is true.
     */
    private JSONArray buildGaugePatterns(WebRptObject chart) {
        String[] gauges = {"GaugeNormal", "GaugeAlert", "GaugeError"};
        JSONArray patterns = new JSONArray();
        for (int i = 0; i < gauges.length; i++) {
            patterns.add(i, buildFillProps(gauges[i], chart, true));
        }
        return patterns;
    }

    /**
     * Builds one line-node style from a line-node pattern child. The fill colours are passed as
     * stored, but the border colour goes through toHexColor. Both transparencies are percentages
     * turned into opacity, with 0 meaning fully opaque.
     */
    private JSONObject buildLineNodeProps(WebRptObject node) {
        JSONObject nodeProps = new JSONObject();
        nodeProps.put("shapeStyle", RenderUtil.getStringProperty(node, "LineNodeStyle", "v"));
        nodeProps.put("shapeHeight", Integer.valueOf(getPixelInt(node, "LineNodeHeight", "v")));
        nodeProps.put("shapeWidth", Integer.valueOf(getPixelInt(node, "LineNodeWidth", "v")));
        nodeProps.put("cusNFill", Boolean.valueOf(RenderUtil.getBoolProperty(node, "CusNormalPointFillColor", "v")));
        nodeProps.put("nFillClr", RenderUtil.getStringProperty(node, "NormalPointFillColor", "v"));
        float transparency = RenderUtil.getFloatProperty(node, "NormalFillColorTransparency", "v");
        nodeProps.put("nFillClrTrans", Double.valueOf((transparency == 0.0F) ? 1.0D : (1.0D - (transparency / 100.0D))));
        nodeProps.put("cusLFill", Boolean.valueOf(RenderUtil.getBoolProperty(node, "CusLowestPointFillColor", "v")));
        nodeProps.put("lFillClr", RenderUtil.getStringProperty(node, "LowestPointFillColor", "v"));
        nodeProps.put("cusHFill", Boolean.valueOf(RenderUtil.getBoolProperty(node, "CusHighestPointFillColor", "v")));
        nodeProps.put("hFillClr", RenderUtil.getStringProperty(node, "HighestPointFillColor", "v"));
        nodeProps.put("hLightNodeClr", RenderUtil.getStringProperty(node, "HighLightNodeColor", "v"));
        nodeProps.put("showHLightNode", Boolean.valueOf(RenderUtil.getBoolProperty(node, "ShowHighLightNode", "v")));

        JSONObject pen = new JSONObject();
        JSONObject patternP = new JSONObject();
        patternP.put("c", toHexColor(RenderUtil.getStringProperty(node, "LineNodeBorderPenColor", "v")));
        transparency = RenderUtil.getFloatProperty(node, "LineNodeBorderPenTransparency", "v");
        patternP.put("op", Double.valueOf((transparency == 0.0F) ? 1.0D : (1.0D - (transparency / 100.0D))));
        pen.put("penColor", patternP);
        pen.put("penStyle", RenderUtil.getStringProperty(node, "LineNodeBorderPenStyle", "v"));
        pen.put("penWidth", Integer.valueOf(getPixelInt(node, "LineNodeBorderPenThickness", "v")));
        // The node border's joint, caps and radius are fixed instead of read from the node.
        pen.put("lineJoint", "Miter");
        pen.put("endCaps", "Square");
        pen.put("radius", Integer.valueOf(300));
        nodeProps.put("pen", pen);
        return nodeProps;
    }


    /**
     * Default single node, used when the paper has no children. It copies the paper-level node
     * size, style and border pen that buildGraphProps has already put into graphProps, so
     * graphProps must be complete first. The normal fill colour is taken only when the paper has a
     * LineNodeFillColor property; the remaining fills are fixed defaults.
     */
    private JSONArray buildLineNodeList(JSONObject graphProps, WebRptObject paper) {
        JSONArray array = new JSONArray();
        JSONObject node = new JSONObject();
        node.put("shapeWidth", graphProps.get("lineNodeWidth"));
        node.put("shapeStyle", graphProps.get("lineNodeStyle"));
        node.put("shapeHeight", graphProps.get("lineNodeHeight"));
        node.put("pen", graphProps.get("lineNodePen"));
        JSONObject nFillClr = (JSONObject) paper.getPropertyByName("LineNodeFillColor");
        if (nFillClr != null) {
            node.put("nFillClr", nFillClr.get("v"));
        }
        node.put("cusNFill", Boolean.valueOf(false));
        node.put("nFillClrTrans", Integer.valueOf(0));
        node.put("cusLFill", Boolean.valueOf(false));
        node.put("lFillClr", "#ffffff");
        node.put("lFillClrTrans", Integer.valueOf(0));
        node.put("cusHFill", Boolean.valueOf(false));
        node.put("hFillClrTrans", Integer.valueOf(0));
        node.put("hFillClr", "#ffffff");
        node.put("hLightNodeClr", "#ffffff");
        node.put("showHLightNode", Boolean.valueOf(true));
        array.add(node);
        return array;
    }

    /**
     * Returns [weight, style], matched ignoring case. "bold" → ["bold","normal"], "italic" →
     * ["normal","Italic"], "bold italic" → ["bold","Italic"], and anything else →
     * ["normal","normal"]. The value must not be null.
     */
    private String[] parseFontStyle(String value) {
        String[] retInfo = {"normal", "normal"};
        if (value.equalsIgnoreCase("bold")) {
            retInfo[0] = "bold";
        } else if (value.equalsIgnoreCase("italic")) {
            retInfo[1] = "Italic";
        } else if (value.equalsIgnoreCase("bold italic")) {
            retInfo[0] = "bold";
            retInfo[1] = "Italic";
        }
        return retInfo;
    }

    /**
     * Writes the instance name, bounds, background and the four margins into props. The type
     * doubles as the prefix of the background property names, and it also picks how the origin is
     * set: "Platform" uses (0, 0), and every other type reads X and Y.
     */
    private void putBoundsProps(JSONObject props, String type, WebRptObject chart) {
        JSONObject bounds = new JSONObject();
        if (type.toLowerCase().equals("platform")) {
            bounds.put("x", Integer.valueOf(0));
            bounds.put("y", Integer.valueOf(0));
        } else {
            bounds.put("x", Integer.valueOf(getPixelInt(chart, "X", "v")));
            bounds.put("y", Integer.valueOf(getPixelInt(chart, "Y", "v")));
        }
        bounds.put("w", Integer.valueOf(getPixelInt(chart, "Width", "v")));
        bounds.put("h", Integer.valueOf(getPixelInt(chart, "Height", "v")));
        props.put("insN", chart.getInstanceName());
        props.put("bounds", bounds);
        props.put("background", buildBackgroundProps(type, chart));
        props.put("topM", Integer.valueOf(getPixelInt(chart, "TopMargin", "v")));
        props.put("leftM", Integer.valueOf(getPixelInt(chart, "LeftMargin", "v")));
        props.put("rightM", Integer.valueOf(getPixelInt(chart, "RightMargin", "v")));
        props.put("bottomM", Integer.valueOf(getPixelInt(chart, "BottomMargin", "v")));
        // a paper without its own size fills the plot area inside its margins
        if (type.toLowerCase().equals("paper")) {
            // Only a paper that has both width and height equal to zero is resized. This relies on
            // plotAreaProps already being built.
            int w = getPixelInt(chart, "Width", "v");
            int h = getPixelInt(chart, "Height", "v");
            if (w == 0 && h == 0) {
                int x = getPixelInt(chart, "LeftMargin", "v");
                int y = getPixelInt(chart, "TopMargin", "v");
                JSONObject plarBounds = this.plotAreaProps.getJSONObject("bounds");
                bounds.put("x", Integer.valueOf(x));
                bounds.put("y", Integer.valueOf(y));
                // Example: plot width 400, LeftMargin 10 and RightMargin 5 give x = 10 and w = 400
                // − 10 − 5 = 385; the height is found the same way.
                bounds.put("w", Integer.valueOf(plarBounds.getInt("w") - x - getPixelInt(chart, "RightMargin", "v")));
                bounds.put("h", Integer.valueOf(plarBounds.getInt("h") - y - getPixelInt(chart, "BottomMargin", "v")));
                props.put("bounds", bounds);
            }
        }
    }

    /**
     * Each filter string is split after its first character, which must be a digit: "3abc" → [3,
     * "abc"]. A null or empty array gives null instead of an empty filter, and a non-digit first
     * character makes parseInt throw.
     */
    private ChartDataFilter buildDataFilter(JSONArray filterArray, int rMode) {
        ChartDataFilter dataFilter = null;
        if (filterArray != null && filterArray.size() > 0) {
            int fLen = filterArray.size();
            dataFilter = new ChartDataFilter();
            JSONArray o = new JSONArray();
            for (int index = 0; index < fLen; index++) {
                String f = (String) filterArray.get(index);
                Object[] item = {
                        Integer.valueOf(Integer.parseInt(f.substring(0, 1))), f.substring(1)
                };
                o.add(item);
            }

            dataFilter.setFilters(o);
            dataFilter.setRMode(rMode);
        }
        return dataFilter;
    }

    private int getPixelInt(WebRptObject chart, String prefix, String type) {
        // The resolution is fetched on every call, so conversions follow the current context's
        // resolution.
        int clientResolution = Context.getClientResolution();
        return Unit.convertUnitToPixel(RenderUtil.getIntProperty(chart, prefix, type), clientResolution);
    }

    private JSONArray mapPatternList(JSONArray pattern) {
        JSONArray patternList = new JSONArray();
        int pattLen = pattern.size();
        for (int i = 0; i < pattLen; i++) {
            // Every element must be a packed pattern string; the cast fails on anything else.
            String pinfo = (String) pattern.get(i);
            JSONObject mapPattern = GraphUtil._mapPattern(pinfo);
            patternList.add(mapPattern);
        }
        return patternList;
    }

    private String toHexColor(String color) {
        // "transparent", in any case, becomes the empty string. Any other value loses its first
        // two characters and gets "#" in front, so an eight-character value becomes "#" plus its
        // last six. The value must not be null.
        if (!"transparent".equals(color.toLowerCase()))
            color = "#" + color.substring(2);
        else
            color = "";
        return color;
    }

    private boolean hasParamMatch(String realData) {
        boolean isHasParam = false;
        try {
            // Returns true when the parameter expressions touch the chart's category, its series,
            // or a show-value field. A missing or empty paramExp, or any exception while parsing
            // or casting, also counts as a match.
            JSONObject realDataObject = (JSONObject) JSON.parse(realData);
            JSONArray targetRealData = (JSONArray) realDataObject.get("paramExp");
            if (targetRealData != null && !targetRealData.isEmpty()) {
                String category = this.chartDef.category;
                String series = this.chartDef.series;
                JSONArray showValues = this.chartDef.getAllShowValues();
                int exLen = targetRealData.size();
                for (int i = 0; i < exLen; i++) {
                    JSONArray subGroup = targetRealData.getJSONArray(i);
                    int subLen = subGroup.size();
                    for (int j = 0; j < subLen; j++) {
                        JSONObject subItem = subGroup.getJSONObject(j);
                        String pname = subItem.getString("iname");
                        // Category and series names are compared exactly, while show-value field
                        // names are compared ignoring case (see containsFieldName). The scan
                        // continues after a match without changing the result.
                        if (pname != null && (pname.equals(category) || pname.equals(series) || containsFieldName(pname, showValues))) {
                            isHasParam = true;
                        }
                    }
                }
            } else {
                isHasParam = true;
            }
        } catch (Exception e) {
            isHasParam = true;
        }
        return isHasParam;
    }

    /**
     * True as soon as any show value's fldCalcName equals pname, ignoring case; false for an empty
     * list.
     */
    private boolean containsFieldName(String pname, JSONArray showValues) {
        int shLen = showValues.size();
        for (int i = 0; i < shLen; i++) {
            JSONObject item = showValues.getJSONObject(i);
            if (item.getString("fldCalcName").equalsIgnoreCase(pname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Positions are separated by the control character \007. Each token is translated through
     * VALUELABEL_POSITION_ENUMERATIONS, keeping the original order. A null input gives an empty
     * array.
     */
    private JSONArray parseValueLabelPositions(String valueLabelPositions) {
        JSONArray retPos = new JSONArray();
        if (valueLabelPositions == null) {
            return retPos;
        }

        String[] _vPos = valueLabelPositions.split("\007");
        int len = _vPos.length;

        if (valueLabelPositions != null && len > 0) {
            for (int i = 0; i < len; i++) {
                retPos.add(i, ChartConstants.VALUELABEL_POSITION_ENUMERATIONS.get(_vPos[i]));
            }
        }
        return retPos;
    }

    /**
     * Adds parent and then follows only the first group-rect child at each level, so _rProps ends
     * up as a single chain from the outermost rect inwards.
     */
    private void collectGroupRects(WebRptObject parent, JSONArray _rProps) {
        _rProps.add(parent);
        List gChildren = parent.getChildren();
        int len = gChildren.size();
        for (int i = 0; i < len; i++) {
            WebRptObject child = (WebRptObject) gChildren.get(i);
            if ("jet.report.chart.JetRptChartGroupRect".equals(child.getObjectType())) {
                collectGroupRects(child, _rProps);
                break;
            }
        }
    }

    /**
     * Reads the string as consecutive two-digit decimal numbers: "010203" → [1, 2, 3]. A trailing
     * odd character is ignored, and a string shorter than two characters gives null instead of an
     * empty array.
     */
    private JSONArray parseColorIndexes(String str) {


        int len = str.length() / 2;
        JSONArray iconStyleList = null;
        if (len > 0) {
            iconStyleList = new JSONArray();
        }

        for (int i = 0; i < len; i++) {
            String param1 = "";
            String param2 = "";

            String value = str.substring(i * 2, i * 2 + 2);
            iconStyleList.add(Integer.valueOf((Integer.parseInt(value))));
        }

        return iconStyleList;
    }


    public JSONObject getChartDatasetModel() {
        return this.chartDatasetModel;
    }

    public int getrMode() {
        return this.rMode;
    }

    /**
     * Overrides the render mode that the constructor set to 0. The property groups are not rebuilt
     * by this call.
     */
    public void setrMode(int mode) {
        this.rMode = mode;
    }
}
