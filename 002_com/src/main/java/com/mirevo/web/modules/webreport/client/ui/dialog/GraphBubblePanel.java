/*
 * Builds the properties panel for one graph type. The constructor creates a border tab, a fill tab
 * and a data-label tab and refreshes each one. Only then does it run refresh(), which registers
 * localized labels, processes the property definitions and copies each tab's HTML into the
 * matching view slot. The tabs must exist before refresh() because it calls getHtmlString() on
 * them without null checks. The data-label tab gets chart type 9, which falls to the default
 * branch of its option list and yields only the None position.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class GraphBubblePanel extends PropertiesPanel {

    private static String idPrefix = FormatGraph.ID_PREFIX;
    private BaseUIModel borderTab = null;
    private BaseUIModel fillTab = null;
    private BaseUIModel dataLabelTab = null;

    public GraphBubblePanel(String id, ActionEnv E) throws WRException {
        super(id, GraphBubblePanel.class.getName(), E);

        borderTab = new GraphBorderTab(this, E);
        borderTab.refresh();

        fillTab = new GraphFillTab(this, E);
        fillTab.refresh();

        dataLabelTab = new GraphDataLabelTab(this, E, 9);
        dataLabelTab.refresh();

        refresh();
    }

    public void refresh() throws WRException {

        String[] label = new String[]{"generalTab",
                "fillTab",
                "borderTab",
                "dataLabelTab",
                "labUse3D",
        };

        for (String s : label) {
            Label lab = new Label(idPrefix + s, s, locale);
            addUIElement(s, lab);
        }

        super.processProps(propsDef);

        ViewLogic vl = V.getViewLogic("borderPanel");

        if (vl != null) {
            vl.setValue(borderTab.getHtmlString());
        }

        vl = V.getViewLogic("fillPanel");

        if (vl != null) {
            vl.setValue(fillTab.getHtmlString());
        }

        // Only the data-label tab is refreshed again here; the border and fill HTML is whatever
        // their last refresh produced.
        dataLabelTab.refresh();
        vl = V.getViewLogic("datalabelPanel");
        if (vl != null) {
            vl.setValue(dataLabelTab.getHtmlString());
        }
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
