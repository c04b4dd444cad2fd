/*
 * Builds the indicator chart properties panel. Two request parameters, jrd_sqlT and jrd_vNames,
 * are read in field initializers. These run after the PropertiesPanel constructor returns and
 * before refresh(), so Aparams must already be set by then, and later refreshes reuse the captured
 * values. refresh() registers localized labels and fills the lineStyle and borderType option
 * loops. It copies the two parameters into the LEDChartType and showValues slots and calls
 * processProps last.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import chart.ChartEnv;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.ui.OptionEx;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

import jet.naming.EnumerationConstant;

class GraphIndicatorPanel extends PropertiesPanel {

    private static String idPrefix = "dlg_indicator_";
    /**
     * The cast assumes a String or null; a null value is passed on to setValue as is.
     */
    private String ledChartType = (String)Aparams.getParameter("jrd_sqlT");
    private String showValues = (String)Aparams.getParameter("jrd_vNames");

    public GraphIndicatorPanel(String id, ActionEnv E) throws WRException {
        super(id, GraphIndicatorPanel.class.getName(), E);
        refresh();
    }

    @Override
    public void refresh() throws WRException {

        String[] label = new String[]{"generalTab",
                "borderTab",
                "dataLabelTab",
                "labOption",
                "labLeftMargin",
                "labTopMargin",
                "labRange",
                "labValue",
                "labMini",
                "labMax",
                "labColorRange",
                "labShowImg",
                "labColor",
                "labImage",
                "labName",
                "labMinimum",
                "labMaximum",
                "labOtherName",
                "labOtherColor",
                "labImage",
                "labStyle",
                "labLineStyle",
                "labThickness",
                "labBorderColor",
                "labTransparency",
                "labDataLabel",
                "labPosition",
                "labType",
                "labOtherImage",
                "labShowValue",
                "labOther",
                "labShowCatLabel"
        };

        for (String s : label) {
            Label lab = new Label(idPrefix + s, s, locale);
            addUIElement(s, lab);
        }

        List<OptionEx> options = null;
        ViewLogic vl = V.getViewLogic("lineStyle");
        // Line styles use the pen style names as values, indexed from 1, with the last name
        // removed before use.
        options = createLineStyleOptions();
        if (vl != null) {
            if (options.size() > 0) {
                vl.setIterations(options.size());
                vl.putContextValue("LineStyle", options);
            }
        }

        vl = V.getViewLogic("borderType");
        // Border types are the values 0 through 6, each shown with the matching Line_NODE_STYLE
        // entry.
        options = createBorderTypeOptions();
        if (vl != null) {
            if (options.size() > 0) {
                vl.setIterations(options.size());
                vl.putContextValue("BorderType", options);
            }
        }

        vl  = V.getViewLogic("LEDChartType");
        if (vl != null) {
            // The parameter string goes to the template without any conversion.
            vl.setValue(ledChartType);
        }

        vl  = V.getViewLogic("showValues");
        if (vl != null) {
            vl.setValue(showValues);
        }
        // Unlike the tab-based graph panels, property processing here runs after the option loops
        // and parameter values are set.
        super.processProps(propsDef);
    }

    private List createLineStyleOptions() {
        List options = new ArrayList<>();
        String[] optionsStr = EnumerationConstant.CHARTPENSTYLE_STR_NAMES;
        int i = 1;
        for (String anOptionsStr : optionsStr) {
            OptionEx opt = new OptionEx(anOptionsStr);
            opt.setIndex(i++);
            options.add(opt);
        }

        //delete the last one
        options.remove(options.size() - 1);

        return options;
    }

    /**
     * Fill the border type combo box selection.
     * @return list of options for the combo box.
     */
    private List createBorderTypeOptions() {
        List options = new ArrayList<>();
        String[] optionsStr = ChartEnv.Line_NODE_STYLE;
        int i = 0;
        // The fixed bounds read Line_NODE_STYLE[0] to [6], so the array needs seven or more names.
        // For example, value 3 gets index 3 and the fourth name as display text.
        for (int j = 0; j <= 6; j++) {
            OptionEx opt = new OptionEx(Integer.toString(j));
            opt.setDispValue(optionsStr[j]);
            opt.setIndex(i++);
            options.add(opt);
        }
        return options;
    }

    /**
     * Builds one option per node style name.
     * @return list of options.
     */
    private List createLedChartTypeOptions() {
        List options = new ArrayList<>();
        String[] optionsStr = ChartEnv.Line_NODE_STYLE;
        int i = 0;
        // Unlike createBorderTypeOptions, this covers every entry and uses the name itself as the
        // value, with no separate display text.
        for (int j = 0; j < optionsStr.length; j++) {
            OptionEx opt = new OptionEx(optionsStr[j]);
            opt.setIndex(i++);
            options.add(opt);
        }
        return options;
    }

    @Override
    public JSONObject getJSONData() {
        return jsonObj;
    }
}
