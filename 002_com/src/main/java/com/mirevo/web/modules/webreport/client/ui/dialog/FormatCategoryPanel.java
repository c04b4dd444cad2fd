/*
 * Panel for chart category-axis format settings. At construction it reads the SQL type and the
 * chart type from the action parameters. refresh then adds labels for every listed id and
 * processes the property definitions. Next it fills up to four view-logic slots: the list of
 * built-in filter names, a map from each name to its built-in patterns, the SQL type and the chart
 * type. Any slot the view does not define is skipped.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import chart.data.ChartDataFilter;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class FormatCategoryPanel extends PropertiesPanel {
    private static final String ID_PREFIX = "dlg_formatcategory_";
    /**
     * Field initializers run after the base constructor returns and before refresh. Aparams must
     * therefore already be set by then, or these reads fail.
     */
    private String sqlType = (String) Aparams.getParameter("jrd_sqlT");
    /**
     * The cast unboxes the parameter into an int. A missing chartType therefore throws
     * NullPointerException, and a value that is not an Integer throws ClassCastException.
     */
    private int chartType = (Integer) Aparams.getParameter("chartType");

    public FormatCategoryPanel(String id, ActionEnv E) throws WRException {
        super(id, FormatCategoryPanel.class.getName(), E);
        refresh();
    }

    public void refresh() throws WRException {
        String[] ids = {
                "generalTab",
                "markTab",
                "fontTab",
                "orientTab",
                "formatTab",
                "labOption",
                "labDrawOnly",
                "showAxisLabelTips",
                "labShowGridline",
                "scrollableChart",
                "scrollableVisibleValue",
                "displayAreaPercent",
                "labShowArea",
                "line",
                "color",
                "style",
                "transparency",
                "thickness",
                "gap",
                "labAxisGap",
                "labBestEffect",
                "font",
                "size",
                "fillType",
                "fontStyle",
                "majorLabelTab",
                "minorLabelTab",
                "labCorrelate",
                "labelFontAutoOrien",
                "angle",
                "labCategory",
                "labFormat",
                "labProperties",
                "labSample",
                "labStack",
                "labAdd",
                "labRemove",
                "labApply",
                "labArgument",
                "labMapto",
                "labTo",
                "labOriText",
                "majorMarkTab",
                "minorMarkTab",
                "scaleTab",
                "labType",
                "labTypeNone",
                "labTypeInside",
                "labTypeOutside",
                "labTypeCross",
                "labCorrelateWithAxis",
                "labMarkLength",
                "labels",
                "labEveryMajorTick",
                "labNubMajorLabel",
                "labAuto",
                "labFixed",
                "valueControl",
                "minValue",
                "maxValue",
                "majorUnit",
                "minorUnit",
                "minorLabels",
                "labEveryMinorTick",
                "labNubMinorLabel",
                "labelsMinor",
                "increment",
                "AxisXIncrement",
                "labnumTickMark"
        };

        for (String id : ids)
            addUIElement(id, new Label(ID_PREFIX+id, id, locale));

        processProps(propsDef);

        // A fresh filter is created on each refresh only to read the built-in filter names and
        // their patterns.
        ChartDataFilter filter = new ChartDataFilter();
        String[] fTypes = filter.getBuiltinFilters();

        ViewLogic logic = V.getViewLogic("categoryList");
        if (logic != null) {
            // The view gets the names as the text of a JSON array.
            logic.setValue(new JSONArray(fTypes).toString());
        }

        logic = V.getViewLogic("formatMap");
        if (logic != null) {
            // The map is built from the same fTypes array, so its keys match the categoryList
            // entries exactly.
            logic.setValue(buildFormatMap(fTypes, filter).toString());
        }

        logic = V.getViewLogic("chartSqlType");
        if (logic != null) {
            logic.setValue(sqlType);
        }

        logic = V.getViewLogic("chartType");
        if (logic != null) {
            // chartType goes in as an int, while the other three slots receive strings.
            logic.setValue(chartType);
        }
    }

    public JSONObject getJSONData() { return jsonObj; }

    /**
     * Pairs names and patterns by position: fTypes[i] becomes the key for getBuiltinPatterns(i).
     * With names A and B, the result is {A: patterns of index 0, B: patterns of index 1}. An empty
     * fTypes gives an empty object.
     */
    private JSONObject buildFormatMap(String[] fTypes, ChartDataFilter filter) {
        JSONObject formatMap = new JSONObject();

        for (int i = 0; i < fTypes.length; i++) {
            String[] formats = filter.getBuiltinPatterns(i);
            formatMap.put(fTypes[i], new JSONArray(formats));
        }

        return formatMap;
    }
}
