/*
 * Sets up the gauge chart properties panel. As in the other graph panels, the border, fill and
 * data-label tabs are created and refreshed before the panel's own refresh(), which needs their
 * HTML. refresh() adds a Label for each gauge key, such as the angles, pointer, arrow style, color
 * range, minimum and maximum. It then runs processProps over propsDef and writes the tab HTML into
 * borderPanel, fillPanel and datalabelPanel when those slots exist.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class GraphGaugePanel extends PropertiesPanel {

    private static String idPrefix = FormatGraph.ID_PREFIX;
    private BaseUIModel borderTab = null;
    private BaseUIModel fillTab = null;
    private BaseUIModel dataLabelTab = null;

    public GraphGaugePanel(String id, ActionEnv E) throws WRException {
        super(id, GraphGaugePanel.class.getName(), E);

        borderTab = new GraphBorderTab(this, E);
        borderTab.refresh();

        fillTab = new GraphFillTab(this, E);
        fillTab.refresh();

        // Chart type 6 hits the default branch of GraphDataLabelTab.createOptions, so the position
        // list offers only None.
        dataLabelTab = new GraphDataLabelTab(this, E, 6);
        dataLabelTab.refresh();

        refresh();
    }

    public void refresh() throws WRException {

        String[] label = new String[]{"generalTab",
                "fillTab",
                "borderTab",
                "dataLabelTab",
                "labCircular",
                "labStartAngle",
                "labStopAngle",
                "labCircularStyle",
                "labthinkness",
                "labRangeRadius",
                "labPointer",
                "labPointerStyle",
                "labArrowStyle",
                "labColorRange",
                "labUseFill",
                "labMinimum",
                "labMaximum",
                "labName"
        };

        for (String s : label) {
            // Each label id is the shared graph prefix plus the key, and the key doubles as the
            // element name passed to addUIElement.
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
