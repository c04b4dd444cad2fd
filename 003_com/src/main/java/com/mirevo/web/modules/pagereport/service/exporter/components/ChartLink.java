/*
 * Renders a chart's clickable image-map areas as HTML. render reads the chart's interactive and
 * tip flags, its axis link functions and its legend from the chart's child objects. It then turns
 * each area the chart reports into an AreaAttrBean with shape, coordinates and tooltip. For each
 * area it tries the click actions in the order the runtime context gives and stops at the first
 * that applies: a hyperlink (addLinkForArea, which calls writeLinkAttributes), a go-to-detail call
 * (addDetailLink) or a drill-down (addDrillDown). The bean list drives the template's "areas"
 * loop, and drillDownColumnsMap keeps drill columns across areas and across calls.
 */
package com.mirevo.web.modules.pagereport.service.exporter.components;

import chart.ChartDefinition;
import chart.ChartShowValueInfo;
import chart.util.ChartHtmlGraphInfo;
import chart.util.ChartHtmlInfo;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.pagereport.service.exporter.AreaAttrBean;
import com.mirevo.web.modules.pagereport.service.exporter.ExportHelper;
import com.mirevo.web.modules.pagereport.service.exporter.RenderBuffer;
import com.mirevo.web.modules.pagereport.service.exporter.RuntimeInfo;
import com.mirevo.web.modules.pagereport.service.object.layout.ChartAreaResultObject;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;
import jet.report.chart.JetRptChartAxisLinkFunction;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.chart.JetRptChartShValLinkFunction;
import jet.report.chart.JetRptChartShowValueFunc;
import jet.report.link.Linkable;
import jet.report.link.SimpleLinkValue;
import jet.report.link.ToReportValue;
import jet.report.link.ToURLValue;
import jet.rptservice.api.exception.JRScheduleException;
import jet.thinviewer.JReportChartPlatform;
import jet.util.Propertiable;

/**
 * Title:        代表chart中图表容器元素的对象（Chart中图标的链接）
 * Description:
 * ChartLink对chart图表定义的实现类。
 */

public class ChartLink extends ComponentBase {
    /**
     * Caches the drill columns that addDrillDown looks up. The key is the area template's instance
     * name, with "_" and the sub-report key appended when there is one, so the context is asked
     * once per key for the life of this object.
     */
    java.util.Map drillDownColumnsMap = new Hashtable();

    /**
     * 构造ChartLink对象。
     *
     * @param dsObj DSObject描述
     * @param ctx   RuntimeInfo
     */
    public ChartLink(JRObjectResult dsObj, RuntimeInfo ctx) {
        super(dsObj, ctx);
    }

    /**
     * 实现ChartLink对象的渲染。
     *
     * @param writer RenderBuffer
     * @throws WRException
     */
    @Override
    public void render(RenderBuffer writer) throws WRException {
        // Paired with afterRender in the finally block, which runs whether rendering succeeds or
        // throws.
        super.beforeRender();
        try {
            // Loads the template that viewLogic fills below and that toHTMLString renders at the
            // end.
            initialize(ExportHelper.getTemplatePath(ChartLink.class.getName()));
            DSChartPlatform ds = null;
            ds = (DSChartPlatform) dsObj;
            // The sub-report key is passed on to addDrillDown, where it is part of the cache key
            // and of the drill column lookup.
            String subReportKey = ctx.getSubReportKey(ds);

            JReportChartPlatform jplatform = (JReportChartPlatform) ctx.get("jplatform");
            // alink turns on per-area titles and click actions, tip controls only the title, and
            // alinkClick gates go-to-detail. When no child has type 72, alink stays false and tip
            // stays true.
            boolean alink = false, alinkClick = false, tip = true;
            Vector vec = ds.getChildren();
            // Only the first child of type 72 supplies the Interactive and ShowTips flags, because
            // the loop breaks there.
            for (int i = 0; i < vec.size(); i++) {
                if (vec.get(i) instanceof JRObjectResult) {
                    JRObjectResult objRet = (JRObjectResult) vec.get(i);
                    if (objRet.getObjectType() == 72) {
                        alink = ((Boolean) objRet.getPropertyByName("Interactive").getObject()).booleanValue();
                        tip = ((Boolean) objRet.getPropertyByName("ShowTips").getObject()).booleanValue();
                        break;
                    }
                }
            }
            JetRptChartAxisLinkFunction xAxisLinkFunc = null;
            JetRptChartAxisLinkFunction zAxisLinkFunc = null;
            JetRptChartLegend jlegend = null;
            // A second pass takes the X and Z axis link functions from the type 72 child and the
            // legend from a type 70 child. It does not break, so a later matching child replaces
            // an earlier one.
            for (int j = 0; j < vec.size(); j++) {
                if (vec.get(j) instanceof JRObjectResult) {
                    JRObjectResult objRet = (JRObjectResult) vec.get(j);
                    if (objRet.getObjectType() == 72) {
                        JetRptChartPaper jpaper = (JetRptChartPaper) objRet.getTemplate();
                        xAxisLinkFunc = jpaper.getRptAxisLinkFunctionInst(true, false); //X axis link
                        zAxisLinkFunc = jpaper.getRptAxisLinkFunctionInst(false, false); //Z axis link
                    } else if (objRet.getObjectType() == 70)//Legend link
                    {
                        jlegend = (JetRptChartLegend) objRet.getTemplate();
                    }
                }
            }
            JetRptChartPlatform jcPlat = (JetRptChartPlatform) ds.getTemplate();
            ChartDefinition chartDef = new ChartDefinition();
            // The chart definition is parsed from its serialized string only to get the show-value
            // list, which addLinkForArea indexes by each area's value index.
            chartDef.readFromString((String) ds.getPropertyByName("ChartDefinition").getObject());
            java.util.List chartShowValueInfoList = chartDef.getShowValueInfoList();

            String href = null, value = null;
            Object target = null;
            String onClik = null;
            // In RSD mode alinkClick stays false, so addDetailLink never applies. Otherwise it is
            // true when the context returns a positive go-to-detail setting for this chart.
            if (!ctx.isRsd()) {
                alinkClick = (ctx.enableToDetail(ds) > 0);
            }
            // Without HTML area info, no area list or loop count is set and nothing is written.
            ChartHtmlInfo chartHtmlInfo = ds.getDHtmlInfo();


            java.util.List areaAttrs = null;
            if (chartHtmlInfo != null) {
                List areaList = new LinkedList();
                areaAttrs = chartHtmlInfo.getDHtmlInfo();
                // The null check sits in the loop condition, so a null area list gives an empty
                // areaList rather than an exception.
                for (int l = 0; areaAttrs != null && l < areaAttrs.size(); l++) {
                    AreaAttrBean areaAttrBean = new AreaAttrBean();
                    ChartHtmlGraphInfo areaAttr = (ChartHtmlGraphInfo) areaAttrs.get(l);
                    String coords = areaAttr.getCoord();
                    String shape = areaAttr.getShape();

                    if (!ctx.isRsd()) {
                    }
                    if (shape != null) {
                        areaAttrBean.setShape(shape);
                    }
                    if (coords != null) {
                        areaAttrBean.setCoords(coords);
                    }

                    // Areas of a non-interactive chart keep only shape and coordinates: no title,
                    // no dsid and no click action.
                    if (alink) {
                        String alt_title = areaAttr.getTitle();

                        if (alt_title != null && tip) {
                            areaAttrBean.setTitle(alt_title);
                        }
                        ChartAreaResultObject areaObjRet = null;
                        // Only areas tied to a data column get a result object. It is registered
                        // with the context so its dsid can go on the area, and addDrillDown needs
                        // it, so areas without a column never drill.
                        if (areaAttr.getBlColumnName() != null) {
                            ChartAreaResultObject areaRsObj = new ChartAreaResultObject(ds);
                            areaRsObj.setInCategory(areaAttr.inCategory());
                            areaRsObj.setInSeries(areaAttr.inSeries());
                            areaRsObj.setBlColumnName(areaAttr.getBlColumnName());
                            areaRsObj.setMappingName(areaAttr.getMappingName());
                            areaRsObj.setRealValue(areaAttr.getRealValue());

                            ctx.putDSObject(areaRsObj);
                            areaObjRet = areaRsObj;
                            areaAttrBean.setDsid(ctx.getDSId(areaObjRet));
                        }

                        // the first click action that applies, in priority order, wins
                        String[] clickPriorityOrder = ctx.getClickPriorityOrder();
                        // Stays false for unknown priority keys, so those keys are skipped and the
                        // next one is tried.
                        boolean endCheck = false;
                        for (int index = 0; index < clickPriorityOrder.length; index++) {
                            String k = clickPriorityOrder[index];
                            if ("link".equals(k)) {
                                endCheck = addLinkForArea(ds, areaAttr,
                                        areaAttrBean, xAxisLinkFunc,
                                        zAxisLinkFunc, chartShowValueInfoList,
                                        jlegend);
                            } else if ("go_to_detail".equals(k)) {
                                endCheck = addDetailLink(ds, areaAttr,
                                        areaAttrBean, alinkClick);
                            } else if ("drill_down".equals(k)) {
                                endCheck = addDrillDown(ds, areaAttr,
                                        areaAttrBean, subReportKey,
                                        areaObjRet);
                            }
                            // writeLinkAttributes already set the href for "link", and addDetailLink
                            // the portlet's detail URL. The other actions work through onClick, so
                            // they get a no-op href.
                            if (endCheck) {
                                // Example: with the order {"drill_down", "link"} and drill columns
                                // present, the area gets the drill onClick and the no-op href, and
                                // "link" is never tried.
                                if (!"link".equals(k) && !("go_to_detail".equals(k) && ctx.isPortlet())) {
                                    areaAttrBean.setHref("javascript:void(null);");
                                }
                                break;
                            }
                        }
                    }
                    areaList.add(areaAttrBean);
                }
                // The template's "areas" loop runs once per bean. With an empty list the iteration
                // count is not set, but the empty list is still stored.
                if (areaList.size() != 0)
                    viewLogic.getViewLogic("areas").setIterations(areaList.size());
                viewLogic.putContextValue("areasList", areaList);
            }
            // Output is written only when the chart reported at least one area.
            if (areaAttrs != null && areaAttrs.size() > 0) {
                writer.append(toHTMLString());
            }
        } catch (Exception e) {
            // Any failure is wrapped with the class name and the chart's instance name, which
            // identify the component that failed.
            throw new WRException(589825, e, this.getClass().getSimpleName() + "@" + ((JRObjectResult) dsObj).getTemplate().getInstName());
        } finally {
            super.afterRender();
        }
    }

    /**
     * A link counts as present in two cases: conditional links are on and the conditional value is
     * non-null and non-empty, or conditional links are off and a simple link value exists. A null
     * linkable always counts as empty.
     */
    private boolean isLinkEmpty(Linkable linkable) {
        if (null == linkable) {
            return true;
        }
        if (linkable.isEnableConditionalLink()) {
            if (linkable.getConditionalLinkValue() == null
                    || linkable.getConditionalLinkValue().isEmpty()) {
                return true;
            }
            return false;
        }

        return (null == linkable.getSimpleLinkValue());
    }

    /**
     * Maps the simple link's target frame code to an HTML target: 0 or 5 give _blank, 1 gives
     * _parent, 2 gives _self and 3 gives _top. A URL target is used before a report target. A null
     * linkable gives an empty string.
     */
    private String getLinkTarget(Linkable linkable) {
        if (null == linkable) {
            return "";
        }

        SimpleLinkValue simpleLinkValue = linkable.getSimpleLinkValue();
        ToURLValue linkToURLValue = null;
        ToReportValue linkToRptValue = null;
        int target = -1;
        if (null != simpleLinkValue) {
            linkToURLValue = simpleLinkValue.getLinkToURLValue();
            linkToRptValue = simpleLinkValue.getLinkToRptValue();

            if (null != linkToURLValue) {
                target = linkToURLValue.getTargetFrame();
            } else if (null != linkToRptValue) {
                target = linkToRptValue.getTargetFrame();
            }
        }

        if (target == 0 || target == 5) {
            return "_blank";
        } else if (target == 1) {
            return "_parent";
        } else if (target == 2) {
            return "_self";
        } else if (target == 3) {
            return "_top";
        } else {
            // Reached with no simple link, with neither a URL nor a report target, or with any
            // other code. It gives _blank when detail links open as popups and _self otherwise.
            if (ctx.isPopupDetailLink()) {
                return "_blank";
            } else {
                return "_self";
            }
        }
    }

    /**
     * Writes one area's hyperlink and returns whether it wrote anything, so the caller can stop
     * trying other actions. A non-empty Linkable wins and produces a client-side onClick call.
     * Otherwise a non-null plain link string becomes the href. In a portlet that href is adjusted
     * or routed through the action function.
     */
    private boolean writeLinkAttributes(DSChartPlatform ds,
                                        Linkable linkable,
                                        Object link, AreaAttrBean areaAttrBean,
                                        String targetPropertyName,
                                        String areaName, int valueIndex,
                                        int categoryIndex, int rowIndex,
                                        boolean inAxisX, int[] linkInfo,
                                        String axisCategory, String axisRow) {
        // This target from the named property is applied only to plain links; an empty or missing
        // property falls back to getLinkTarget. The legend passes an empty property name.
        String target = "";
        Propertiable targetProperty = ds.getPropertyByName(targetPropertyName);
        if (targetProperty != null) {
            target = (String) targetProperty.getObject();
        }
        if (target.equals("")) {
            target = getLinkTarget(linkable);
        }

        if (!isLinkEmpty(linkable)) {
            String frameTarget = getLinkTarget(linkable);
            // The href is only a portlet-adjusted "#" placeholder; the onClick does the
            // navigation.
            areaAttrBean.setHref(ctx.parsePortletLinkURL("#"));

            StringBuffer sb = new StringBuffer();
            if (linkable.isEnableConditionalLink()) {
                sb.append("openChartCondLink(event,'");
            } else {
                sb.append("openChartLinkReport(event,'");
            }

            // sub_loc is the third link info element, or -1 when linkInfo is null or has fewer
            // than three elements.
            int sub_loc = -1;
            if (linkInfo != null && linkInfo.length >= 3)
                sub_loc = linkInfo[2];

            sb.append(areaName);
            sb.append("','").append(valueIndex);
            sb.append("','").append(categoryIndex);
            sb.append("','").append(rowIndex);
            sb.append("','").append(inAxisX);
            sb.append("','").append(sub_loc);
            sb.append("','").append(escapeJsString(axisCategory));
            sb.append("','").append(escapeJsString(axisRow));
            sb.append("','").append(frameTarget); //open link target frame
            sb.append("');");
            areaAttrBean.setOnClick(sb.toString());
            return true;
        } else if (link != null) {
            if (target != null && !target.equals("")) {
                areaAttrBean.setTarget(target);
            }
            // In a portlet with ajax actions, the href is a no-op and the click calls the
            // context's action function with the parsed URL. Without ajax, the parsed URL becomes
            // the href.
            if (ctx.isPortlet()) {
                if (ctx.isAjaxAction()) {
                    areaAttrBean.setHref("javascript: function _(){};");
                    areaAttrBean.setOnClick(ctx.getActionFunction() + "('" + ctx.parsePortletLinkURL("" + link) + "');");
                } else {
                    areaAttrBean.setHref(ctx.parsePortletLinkURL((String) link));
                }
            } else {
                areaAttrBean.setHref((String) link);
            }
            return true;
        }

        // Neither a link function nor a plain link, so the caller goes on to the next click
        // action.
        return false;
    }


    /**
     * Sets a drill-down onClick when the context allows drilling and the area's result object has
     * drill columns. It returns false for areas without a result object. Portlets get a namespaced
     * action call whose URL carries linktype 4, this area's dsid and the current time. Other pages
     * call openDrilldown.
     */
    private boolean addDrillDown(DSChartPlatform ds,
                                 ChartHtmlGraphInfo areaAttr,
                                 AreaAttrBean areaAttrBean, String subReportKey,
                                 ChartAreaResultObject objRet) throws
            JRScheduleException {
        if (objRet == null)
            return false;
        // Example: instance name area1 with sub-report key s2 gives the key area1_s2; with no
        // sub-report key the key is area1.
        String key = objRet.getTemplate().getInstName();
        if (subReportKey != null)
            key = objRet.getTemplate().getInstName() + "_" + subReportKey;
        Object dcObj = drillDownColumnsMap.get(key);
        Vector dc = new Vector();
        if (dcObj == null) {
            dc = ctx.getDrillUpDownColumns(objRet, subReportKey, false);
            drillDownColumnsMap.put(key, dc);
        } else
            dc = (Vector) dcObj;
        if (ctx.isCanDrill() && dc.size() > 0) {
            if (ctx.isPortlet()) {
                String linkUrl = ctx.getPortLetActionPath() +
                        "&" + "jrd.param.linktype=4" + "&" +
                        "dsid=" +
                        ctx.getDSId(objRet) +
                        "&_time=" + System.currentTimeMillis();
                areaAttrBean.setTarget("");
                areaAttrBean.setOnClick(ctx.getNamespace() + "DrillToAction('" +
                        linkUrl + "');");
            } else {
                areaAttrBean.setTarget("");
                areaAttrBean.setOnClick("openDrilldown(event,44);");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets a go-to-detail action from the area's X and Z values. It returns false when alinkClick
     * is off or both values are null. Both values are always null in RSD mode, because they are
     * not read there.
     */
    private boolean addDetailLink(DSChartPlatform ds,
                                  ChartHtmlGraphInfo areaAttr,
                                  AreaAttrBean areaAttrBean, boolean alinkClick) {
        String xvalue = null, zvalue = null;
        if (alinkClick) {
            if (!ctx.isRsd()) {
                xvalue = areaAttr.getXValue();
                zvalue = areaAttr.getZValue();
            }

            // The raw values are JavaScript-escaped here for the non-portlet onClick before xvalue
            // and zvalue are overwritten below with the portlet URL escaping. Moving these lines
            // after that step would escape the values twice.
            String xArg = xvalue == null ? null : "'" + escapeJsString(xvalue) + "'";
            String zArg = zvalue == null ? null : "'" + escapeJsString(zvalue) + "'";

            if (xvalue != null) {
                xvalue = ExportHelper.escape(xvalue);
                // Puts a backslash before each single quote and wraps the result in single quotes.
                // The replacement needs four backslashes because both the Java literal and the
                // regex replacement treat the backslash as an escape.
                xvalue = "'" + xvalue.replaceAll("'", "\\\\'") + "'";
            }
            if (zvalue != null) {
                zvalue = ExportHelper.escape(zvalue);
                zvalue = "'" + zvalue.replaceAll("'", "\\\\'") + "'";
            }
            if (xvalue == null && zvalue == null) {
                return false;
            }

            // The portlet URL carries linktype 3, the chart's dsid, the quoted X and Z values
            // (empty when null) and the current time.
            if (ctx.isPortlet()) {
                String linkUrl = ctx.getPortLetActionPath() +
                        "&" + "jrd.param.linktype=3" + "&" +
                        "dsid=" +
                        ctx.getDSId(ds) + "&xValue=" + (xvalue == null ? "" : xvalue) +
                        "&zValue=" + (zvalue == null ? "" : zvalue) +
                        "&_time=" + System.currentTimeMillis();

                areaAttrBean.setHref(linkUrl);
            } else {
                areaAttrBean.setHref("#");
                areaAttrBean.setTarget("");
                // Example: X value Q1 and no Z value give chartToDetail(110,this,'Q1',null);.
                areaAttrBean.setOnClick("chartToDetail(110,this," + xArg + "," + zArg + ");");
            }
            return true;
        } else {
            return false;
        }
    }

    private static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Chooses the link source for one area. Outside the plotted graph, and with no graph link, it
     * tries the X axis, then the Z axis, then the legend. An axis is written when it has a link
     * function for that axis or a plain link string. Inside the graph, or when a graph link
     * exists, it uses the show-value link function for this value index together with the graph
     * link.
     */
    private boolean addLinkForArea(DSChartPlatform ds,
                                   ChartHtmlGraphInfo areaAttr,
                                   AreaAttrBean areaAttrBean,
                                   JetRptChartAxisLinkFunction xAxisLinkFunc,
                                   JetRptChartAxisLinkFunction zAxisLinkFunc,
                                   List chartShowValueInfoList,
                                   JetRptChartLegend jlegend) {
        String target = null;
        String onClik = null, href = null, graphLink = null, value, xLink = null,
                zLink = null;
        graphLink = areaAttr.getGraphLink();
        xLink = areaAttr.getXLink();
        zLink = areaAttr.getZLink();
        int valueIndex = areaAttr.getValueIndex();
        int categoryIndex = areaAttr.getCategoryIndex();
        int categoryRow = areaAttr.getSeriesIndex();
        boolean inAxisX = areaAttr.inAxisX();
        int[] linkInfo = areaAttr.getLinkInfo();

        java.util.List cats = ds.getCategories();
        java.util.List rows = ds.getSerieses();
        String axisCategory = "";
        // The category and series labels stay empty when the list is null or empty, or when the
        // index is -1 or out of range.
        if (cats != null && cats.size() > 0 && categoryIndex != -1 &&
                categoryIndex < cats.size())
            axisCategory = cats.get(categoryIndex).toString();
        String axisRow = "";
        if (rows != null && rows.size() > 0 && categoryRow != -1 &&
                categoryRow < rows.size())
            axisRow = rows.get(categoryRow).toString();
        if (!areaAttr.inChartGraph() && graphLink == null) {
            if ((areaAttr.inAxisX() && xAxisLinkFunc != null) || xLink != null) {
                return writeLinkAttributes(ds, xAxisLinkFunc, xLink,
                        areaAttrBean, "XHyperLinkTarget", "XAxisLink",
                        valueIndex, categoryIndex, categoryRow,
                        inAxisX, linkInfo, axisCategory, axisRow);
            } else if ((areaAttr.inAxisZ() && zAxisLinkFunc != null) ||
                    zLink != null) {
                return writeLinkAttributes(ds, zAxisLinkFunc, zLink,
                        areaAttrBean, "ZHyperLinkTarget", "ZAxisLink",
                        valueIndex, categoryIndex, categoryRow,
                        inAxisX, linkInfo, axisCategory, axisRow);
            } else if (areaAttr.inLegend() && jlegend != null) {
                return writeLinkAttributes(ds, jlegend, null,
                        areaAttrBean, "", "LegendLink", valueIndex,
                        categoryIndex, categoryRow, inAxisX,
                        linkInfo, axisCategory, axisRow);
            } else {
                return false;
            }
        } else {
            // valueIndex must be a valid index into the show-value list here. Otherwise List.get
            // throws and render wraps the exception. A null entry leaves only the plain graph
            // link.
            ChartShowValueInfo showValueInfo = (ChartShowValueInfo) chartShowValueInfoList.get(valueIndex);
            JetRptChartShValLinkFunction showValueLinkFunc = null;
            if (null != showValueInfo) {
                JetRptChartShowValueFunc showValueFuncInst =
                        ((JetRptChartPlatform) ds.getTemplate()).getShowValueFunction(showValueInfo);
                if (null != showValueFuncInst) {
                    showValueLinkFunc =
                            showValueFuncInst.getRptShowValueLinkFunctionInst();
                }
            }

            return writeLinkAttributes(ds, showValueLinkFunc, graphLink, areaAttrBean,
                    "HyperLinkTarget", "GraphLink",
                    valueIndex, categoryIndex, categoryRow,
                    inAxisX, linkInfo, axisCategory, axisRow);
        }
    }

    @Override
    public String getObjcType()
    {
        return null;
    }

}
