/*
 * Holds the settings of a link bound to a field instance: its kind, the target catalog, report
 * set, sheet and component, conditions, expressions, URL parts, conditional sub-links, refer
 * definitions, content-download settings and chart drill-down settings. toJSONObject writes these
 * onto the JSON built by TargetDef, and parse(JSONObject) rebuilds an instance from the same key
 * names, so the two methods must stay in step whenever a key is added or renamed. Most optional
 * members are written only when non-null and read back with a null default, so absent keys come
 * back as null. Chart settings travel only when an axis is set, and the content-download fields
 * are read back only for LINK_CONTENT links.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.create.TargetDef;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class LinkDef extends TargetDef implements ResultObject {

    /**
     * Values for type. LINK_INVALID is what parse stores when the JSON has no type key, and it
     * equals EDIT_OBJECT (-1), so such a link is written back in the short form of toJSONObject.
     */
    public static final transient int LINK_REPORT = 0;

    public static final transient int LINK_URL = 1;

    public static final transient int LINK_DETAIL = 2;

    public static final transient int LINK_EMAIL = 3;

    public static final transient int LINK_WRPREPORT = 4;

    public static final transient int LINK_CONTENT = 6;

    public static final transient int LINK_INVALID = -1;

    /**
     * Instances made by the constructor start as LINK_REPORT; parse replaces this with the JSON
     * value or LINK_INVALID.
     */
    private int type = LinkDef.LINK_REPORT;

    private String fieldInstName;

    private String blColumnName;

    private String func;

    private String srcDataContainer;

    private ResourceDef linkReportDef;

    private String linkedReportName;

    private String linkedSheetName;

    private String defaultLinkedComponent;

    private String linkedCatalogName;

    /**
     * A type value that makes toJSONObject stop after the base fields and type; it is the same
     * number as LINK_INVALID.
     */
    public static final transient int EDIT_OBJECT = -1;

    // 图表钻取设置
    public static final transient int CHART_EDIT_LEGEND = 0;
    public static final transient int CHART_EDIT_Y = 1;
    public static final transient int CHART_EDIT_Y2 = 2;
    public static final transient int CHART_EDIT_X = 3;
    public static final transient int CHART_EDIT_Z = 4;

    /**
     * Axis the chart drill-down applies to, using the CHART_EDIT_* codes. -1 means none, and
     * toJSONObject and parse handle chartType, chartShowValue, chartShowDispValue and
     * chartValueType only when this is 0 or more.
     */
    private int chartAxis = -1;

    private int chartType;

    private String chartShowValue;

    private String chartShowDispValue;

    private int chartValueType;

    /**
     * Filled by parse with LinkConditionDef objects from condDefs, one per array entry in array
     * order.
     */
    private Collection linkedConditions;

    private Expression parameterExpression;

    private Expression relationExpression;

    private String prefix;

    private String qName;

    private String mName;

    private String suffix;

    private boolean conditionalLink; // 是否是条件链接

    /**
     * ConditionLinkDef entries, written only when non-null, alongside the conditionalLink flag,
     * which is always written.
     */
    private List condLinks;

    /**
     * Atom entries parsed from the dynamicResList array, one per slot.
     */
    private Collection dynamicResList;

    private Collection urlPatternDefs; // 链接的Url匹配模式

    /**
     * toJSONObject casts each element to LinkReferDef, so only LinkReferDef objects may be stored
     * here.
     */
    private Collection referDefs; // 链接的关联定义

    private JSONObject queryInfo; // 自定义查询语句

    private JSONObject contentType; // 链接内容类型

    private JSONObject fileName; // 链接文件名

    private String content; // 链接内容

    /**
     * -1 means unset: toJSONObject writes the flag only when it is above -1, and parse defaults to
     * -1 when the key is absent.
     */
    private int nav2Flag = -1;

    private static final long serialVersionUID = 4616668126861994201L;

    /**
     * The field instance name is required. parse relies on this by returning null before
     * construction when the field key is missing.
     */
    public LinkDef(String fieldInstName) {
        if (fieldInstName == null)
            throw new IllegalArgumentException("field can not be null.");
        this.fieldInstName = fieldInstName;
    }

    public String getFieldInstName() {
        return fieldInstName;
    }

    public void setFieldInstName(String fieldInstName) {
        this.fieldInstName = fieldInstName;
    }

    public String getBlColumnName() {
        return blColumnName;
    }

    public void setBlColumnName(String blColumnName) {
        this.blColumnName = blColumnName;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLinkedReportName() {
        return linkedReportName;
    }

    public void setLinkedReportName(String linkedReportName) {
        this.linkedReportName = linkedReportName;
    }

    public String getLinkedCatalogName() {
        return linkedCatalogName;
    }

    public void setLinkedCatalogName(String linkedCatalogName) {
        this.linkedCatalogName = linkedCatalogName;
    }

    public String getLinkedSheetName() {
        return linkedSheetName;
    }

    public void setLinkedSheetName(String linkedSheetName) {
        this.linkedSheetName = linkedSheetName;
    }

    public String getDefaultLinkedComponent() {
        return defaultLinkedComponent;
    }

    public void setDefaultLinkedComponent(String defaultLinkedComponent) {
        this.defaultLinkedComponent = defaultLinkedComponent;
    }

    public Expression getParameterExpression() {
        return parameterExpression;
    }

    public void setParameterExpression(Expression parameterExpression) {
        this.parameterExpression = parameterExpression;
    }

    public Expression getRelationExpression() {
        return relationExpression;
    }

    public void setRelationExpression(Expression relationExpression) {
        this.relationExpression = relationExpression;
    }

    public Collection getLinkedContditions() {
        return linkedConditions;
    }

    public void setLinkedConditions(Collection linkedConditions) {
        this.linkedConditions = linkedConditions;
    }

    public String getSrcDataContainter() {
        return srcDataContainer;
    }

    public void setSrcDataContainer(String srcDataContainer) {
        this.srcDataContainer = srcDataContainer;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final void setPrefix(String s) {
        this.prefix = s;
    }

    public String getQName() {
        return qName;
    }

    public void setQName(String s) {
        this.qName = s;
    }

    public String getMName() {
        return mName;
    }

    public void setMName(String s) {
        this.mName = s;
    }

    public final String getSuffix() {
        return this.suffix;
    }

    public final void setSuffix(String s) {
        this.suffix = s;
    }

    public ResourceDef getLinkReportDef() {
        return linkReportDef;
    }

    public void setLinkReportDef(ResourceDef linkReportDef) {
        this.linkReportDef = linkReportDef;
    }

    public Collection getDynamicResList() {
        return dynamicResList;
    }

    public void setDynamicResList(Collection list) {
        this.dynamicResList = list;
    }

    public Collection getURLPatternDefs() {
        return urlPatternDefs;
    }

    public void setURLPatternDefs(Collection urlPatternDefs) {
        this.urlPatternDefs = urlPatternDefs;
    }

    /**
     * Falls back to the class name and hex hash code when serialization throws, so a partly filled
     * definition still yields a string.
     */
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            return getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
    }

    /**
     * Treats the linked report name as a resource path when it contains a slash. For example
     * "dir/sales" gives true, "sales" gives false, and a null name gives false.
     */
    public boolean isResourcePath() {
        boolean flag = false;
        if (linkedReportName != null && linkedReportName.indexOf('/') != -1) {
            flag = true;
        }
        return flag;
    }

    public int getNav2Flag() {
        return nav2Flag;
    }

    public void setNav2Flag(int flag) {
        this.nav2Flag = flag;
    }

    /**
     * Starts from the TargetDef JSON and adds this link's keys; parse must read the same key
     * names.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        json.put("type", type);
        // An edit object carries only the base fields and type; every link-specific key below is
        // skipped.
        if (type == LinkDef.EDIT_OBJECT)
            return json;

        json.put("field", fieldInstName);
        json.put("srcComp", srcDataContainer);
        json.put("type", type);
        if (linkedCatalogName != null)
            json.put("desCatalog", linkedCatalogName);
        // The value written is FileUtil.getFileName applied to linkedReportName, and parse stores
        // whatever desRptset holds straight into linkedReportName.
        if (linkedReportName != null)
            json.put("desRptset", FileUtil.getFileName(linkedReportName));
        if (linkedSheetName != null)
            json.put("desRptsheet", linkedSheetName);
        if (defaultLinkedComponent != null)
            json.put("desComp", defaultLinkedComponent);
        if (blColumnName != null)
            json.put("blColumnName", blColumnName);
        if (func != null)
            json.put("func", func);
        JSONArray condDefs = JSONArray.listToJSONArray(linkedConditions);
        if (condDefs != null)
            json.put("condDefs", condDefs);
        if (parameterExpression != null)
            json.put("paramExp", parameterExpression.toJSONObject());
        if (relationExpression != null)
            json.put("relation", relationExpression.toJSONObject());
        if (prefix != null)
            json.put("prefix", prefix);
        if (qName != null)
            json.put("qName", qName);
        if (mName != null)
            json.put("mName", mName);
        if (suffix != null)
            json.put("suffix", suffix);
        if (nav2Flag > -1)
            json.put("nav2Flag", nav2Flag);
        if (linkReportDef != null)
            json.put("linkrpt", linkReportDef.toJSONObject());
        if (condLinks != null)
            json.put("condLinks", JSONArray.listToJSONArray(condLinks));
        // Written even when false; parse falls back to false when the key is absent.
        json.put("isConditionalLink", conditionalLink);
        JSONArray patterns = JSONArray.listToJSONArray(urlPatternDefs);
        if (patterns != null)
            json.put("urlPatternDefs", patterns);
        JSONArray resArray = JSONArray.listToJSONArray(dynamicResList);
        if (resArray != null) {
            json.put("dynamicResList", resArray);
        }
        if (queryInfo != null) {
            json.put("queryInfo", queryInfo);
        }
        if (contentType != null) {
            json.put("contentType", contentType);
        }
        if (fileName != null) {
            json.put("fileName", fileName);
        }
        if (content != null) {
            json.put("content", content);
        }

        // Each refer definition becomes its own JSON object under refers, in the collection's
        // iteration order.
        Collection refs = getReferDefs();
        if (refs != null) {
            JSONArray refList = new JSONArray();
            for (Iterator iter = refs.iterator(); iter.hasNext();) {
                refList.add(((LinkReferDef) iter.next()).toJSONObject());
            }
            json.put("refers", refList);
        }

        // 图表钻取设置
        json.put("axis", chartAxis);
        // The axis key is always written, so -1 in the output marks a link without chart
        // drill-down; the four chart details follow only for an axis of 0 or more.
        if (chartAxis >= 0) {
            json.put("chartType", chartType);
            json.put("chartShowValue", chartShowValue);
            json.put("chartShowDispValue", chartShowDispValue);
            json.put("chartValueType", chartValueType);
        }
        return json;
    }

    /**
     * Builds a JSONObject from the text first, so malformed text fails there before any field is
     * read.
     */
    public static LinkDef parse(String jsonStr) throws JSONException {
        return parse(new JSONObject(jsonStr));
    }

    /**
     * Returns null for null input or for JSON without a field key. Otherwise TargetDef.parse fills
     * the inherited fields before the link's own keys are read.
     */
    public static LinkDef parse(JSONObject json) throws JSONException {
        LinkDef r = null;
        if (json != null) {
            String fieldInstName = json.optString("field", null);
            if (fieldInstName == null) {
                return null;
            }

            r = new LinkDef(fieldInstName);
            TargetDef.parse(json, r);
            // A missing type becomes LINK_INVALID, not the LINK_REPORT that the constructor sets.
            r.type = json.optInt("type", LINK_INVALID);
            r.srcDataContainer = json.optString("srcComp", null);
            r.linkedReportName = json.optString("desRptset", null);
            r.linkedSheetName = json.optString("desRptsheet", null);
            r.defaultLinkedComponent = json.optString("desComp", null);
            r.linkedCatalogName = json.optString("desCatalog", null);
            r.blColumnName = json.optString("blColumnName", null);
            r.func = json.optString("func", null);
            r.nav2Flag = json.optInt("nav2Flag", -1);
            JSONArray condDefs = json.optJSONArray("condDefs");
            if (condDefs != null) {
                ArrayList conds = new ArrayList();
                for (int i = 0, size = condDefs.length(); i < size; i++) {
                    // Each array slot becomes one parsed condition, kept in the array's order.
                    conds.add(LinkConditionDef.parse(condDefs
                            .optJSONObject(i)));
                }
                r.linkedConditions = conds;
            }
            JSONArray resArray = json.optJSONArray("dynamicResList");
            if (resArray != null) {
                ArrayList list = new ArrayList();
                for (int i = 0, size = resArray.length(); i < size; i++) {
                    list.add(Atom.parse(resArray.optJSONObject(i)));
                }
                r.dynamicResList = list;
            }
            // Each expression is parsed from whatever value its key holds and stays null when the
            // key is absent.
            Object pexps = json.opt("paramExp");
            if (pexps != null)
                r.parameterExpression = Expression.parse(pexps);
            Object rexps = json.opt("relation");
            if (rexps != null)
                r.relationExpression = Expression.parse(rexps);
            r.prefix = json.optString("prefix", null);
            r.qName = json.optString("qName", null);
            r.mName = json.optString("mName", null);
            r.suffix = json.optString("suffix", null);

            // 图表钻取设置
            r.chartAxis = json.optInt("axis", -1);
            // Mirrors toJSONObject: chart fields are read only for an axis of 0 or more and
            // otherwise keep their field defaults.
            if (r.chartAxis >= 0) {
                r.chartType = json.optInt("chartType");
                r.chartShowValue = json.optString("chartShowValue");
                r.chartShowDispValue = json.optString("chartShowDispValue");
                r.chartValueType = json.optInt("chartValueType");
            }

            String linkrpt = json.optString("linkrpt", null);
            if (linkrpt != null)
                r.linkReportDef = ResourceDef.parse(linkrpt);

            // Defaults to false when the key is absent.
            r.conditionalLink = json.optBoolean("isConditionalLink", false);
            JSONArray condLinks = json.optJSONArray("condLinks");
            if (condLinks != null) {
                List list = new ArrayList();
                for (int i = 0, size = condLinks.length(); i < size; i++) {
                    list.add(ConditionLinkDef.parse(condLinks
                            .optJSONObject(i)));
                }
                r.condLinks = list;
            }
            // The content-download fields are read only for LINK_CONTENT links, although
            // toJSONObject writes them for any type when they are set. queryInfo is assigned only
            // when the key holds an object.
            if (r.type == LINK_CONTENT) {
                r.setFileName(json.optJSONObject("fileName"));
                r.setContentType(json.optJSONObject("contentType"));
                r.setContent(json.optString("content"));
                JSONObject queryInfo = json.optJSONObject("queryInfo");
                if (queryInfo != null) {
                    r.setQueryInfo(queryInfo);
                }
            }
            // Rebuilds referDefs from refers in array order. It stays null when the key is absent,
            // which matches toJSONObject writing refers only for a non-null collection.
            JSONArray refers = json.optJSONArray("refers");
            if (refers != null) {
                List list = new ArrayList();
                for (int i = 0, size = refers.length(); i < size; i++) {
                    list.add(LinkReferDef.parse(refers.optJSONObject(i)));
                }
                r.setReferDefs(list);
            }
        }
        return r;
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    public boolean isConditionalLink() {
        return this.conditionalLink;
    }

    public void setConditionalLink(boolean conditionalLink) {
        this.conditionalLink = conditionalLink;
    }

    public List getCondLinks() {
        return this.condLinks;
    }

    public void setCondLinks(List condLinks) {
        this.condLinks = condLinks;
    }

    public JSONObject getContentType() {
        return contentType;
    }

    public void setContentType(JSONObject contentType) {
        this.contentType = contentType;
    }

    public JSONObject getFileName() {
        return fileName;
    }

    public void setFileName(JSONObject fileName) {
        this.fileName = fileName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public JSONObject getQueryInfo() {
        return queryInfo;
    }

    public void setQueryInfo(JSONObject queryInfo) {
        this.queryInfo = queryInfo;
    }

    public Collection getReferDefs() {
        return referDefs;
    }

    public void setReferDefs(Collection referDefs) {
        this.referDefs = referDefs;
    }

    // 图表钻取设置
    public final int getChartAxis() {
        return chartAxis;
    }

    public final void setChartAxis(int Axis) {
        this.chartAxis = Axis;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public String getChartShowValue() {
        return chartShowValue;
    }

    public void setChartShowValue(String chartShowValue) {
        this.chartShowValue = chartShowValue;
    }

    public int getChartValueType() {
        return chartValueType;
    }

    public void setChartValueType(int chartValueType) {
        this.chartValueType = chartValueType;
    }

    public String getChartShowDispValue() {
        return chartShowDispValue;
    }

    public void setChartShowDispValue(String chartShowDispValue) {
        this.chartShowDispValue = chartShowDispValue;
    }
}
