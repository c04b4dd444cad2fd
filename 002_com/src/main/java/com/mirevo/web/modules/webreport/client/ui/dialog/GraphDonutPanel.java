/*
 * Configures donut charts through the same three-tab layout as the pie panel. Border, fill and
 * data-label tabs are built and refreshed in the constructor. refresh() then registers the
 * donut-specific labels (labDonut, labShowDonutName, labHole) alongside the common tab labels. It
 * processes the property definitions and injects each tab's HTML into its view slot, silently
 * skipping slots the template does not have.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class GraphDonutPanel extends PropertiesPanel {

    private static String idPrefix = FormatGraph.ID_PREFIX;
    private BaseUIModel borderTab = null;
    private BaseUIModel fillTab = null;
    private BaseUIModel dataLabelTab = null;

    public GraphDonutPanel(String id, ActionEnv E) throws WRException {
        super(id, GraphDonutPanel.class.getName(), E);

        borderTab = new GraphBorderTab(this, E);
        borderTab.refresh();

        fillTab = new GraphFillTab(this, E);
        fillTab.refresh();

        // Type 4 gives the pie position list: Autofit, Sticker, Slim Leg, Best Fit and On Slices.
        dataLabelTab = new GraphDataLabelTab(this, E, 4);
        dataLabelTab.refresh();

        refresh();
    }

    public void refresh() throws WRException {

        String[] label = new String[]{"generalTab",
                "fillTab",
                "borderTab",
                "dataLabelTab",
                "labDonut",
                "labShowDonutName",
                "labHole",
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

        // Refreshing again rebuilds the position and type lists before the HTML is read; the other
        // tabs keep their constructor-time output.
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
