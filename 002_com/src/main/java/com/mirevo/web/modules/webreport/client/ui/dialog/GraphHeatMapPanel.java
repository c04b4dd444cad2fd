/*
 * Builds the heat map properties panel, which has no sub-tabs. refresh() registers the border
 * labels under the dlg_heatmap_ prefix, fills the lineStyle and borderType template loops with
 * option lists, and only then calls processProps. The two option builders draw their names from
 * constant arrays in the chart library.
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

class GraphHeatMapPanel extends PropertiesPanel {

    private static String idPrefix = "dlg_heatmap_";

    public GraphHeatMapPanel(String id, ActionEnv E) throws WRException {
        super(id, GraphHeatMapPanel.class.getName(), E);
        refresh();
    }

    @Override
    public void refresh() throws WRException {

        String[] label = new String[]{"borderTab",
                "labBorderType",
                "labLineStyle",
                "labThickness",
                "labColor",
                "labTransparency",
        };

        for (String s : label) {
            Label lab = new Label(idPrefix + s, s, locale);
            addUIElement(s, lab);
        }

        List<OptionEx> options = null;
        ViewLogic vl = V.getViewLogic("lineStyle");
        // The list is built even when the slot is absent, and is then discarded.
        options = createLineStyleOptions();
        if (vl != null) {
            if (options.size() > 0) {
                vl.setIterations(options.size());
                vl.putContextValue("LineStyle", options);
            }
        }

        vl = V.getViewLogic("borderType");
        options = createBorderTypeOptions();
        if (vl != null) {
            if (options.size() > 0) {
                vl.setIterations(options.size());
                vl.putContextValue("BorderType", options);
            }
        }


        super.processProps(propsDef);
    }

    private List createLineStyleOptions() {
        List options = new ArrayList<>();
        String[] optionsStr = EnumerationConstant.CHARTPENSTYLE_STR_NAMES;
        int i = 1;
        // Indexes start at 1. The final name is then removed, so n pen style names give n-1
        // options indexed 1 to n-1; the removal needs at least one name, or it throws.
        for (String anOptionsStr : optionsStr) {
            OptionEx opt = new OptionEx(anOptionsStr);
            opt.setIndex(i++);
            options.add(opt);
        }

        //delete the last one
        options.remove(options.size() - 1);

        return options;
    }

    private List createBorderTypeOptions() {
        List options = new ArrayList<>();
        String[] optionsStr = ChartEnv.Line_NODE_STYLE;
        int i = 0;
        // Values are the strings 0 to 6, with display text from Line_NODE_STYLE, so that array
        // must hold at least seven entries. Each index equals its value.
        for (int j = 0; j <= 6; j++) {
            OptionEx opt = new OptionEx(Integer.toString(j));
            opt.setDispValue(optionsStr[j]);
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
