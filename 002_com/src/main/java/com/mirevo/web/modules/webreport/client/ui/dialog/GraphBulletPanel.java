/*
 * Properties panel with a border tab and a data-label tab but no fill tab object, although a
 * fillTab label is still registered. The constructor refreshes both tabs before its own refresh(),
 * since refresh() calls getHtmlString() on them directly. refresh() creates one localized Label
 * per key, each with the id FormatGraph.ID_PREFIX plus the key. It then runs processProps and
 * fills the borderPanel and datalabelPanel view slots, skipping any slot the template lacks.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class GraphBulletPanel extends PropertiesPanel {

    private static String idPrefix = FormatGraph.ID_PREFIX;
    private BaseUIModel borderTab = null;
    private BaseUIModel dataLabelTab = null;

    public GraphBulletPanel(String id, ActionEnv E) throws WRException {
        super(id, GraphBulletPanel.class.getName(), E);

        borderTab = new GraphBorderTab(this, E);
        borderTab.refresh();

        // No case in createOptions matches type 11, so the position list holds the single None
        // option.
        dataLabelTab = new GraphDataLabelTab(this, E, 11);
        dataLabelTab.refresh();

        refresh();
    }

    @Override
    public void refresh() throws WRException {

        String[] label = new String[]{"generalTab",
                "fillTab",
                "borderTab",
                "dataLabelTab",
                "labFMWidth",
                "labCMWidth",
                "labQRWidth",
                "labVCbyValue",
                "labFMCL",
                "labColor",
                "labTransparency",
                "labPatternList",
                "labCMCL",
                "labQRCL",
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

        dataLabelTab.refresh();
        vl = V.getViewLogic("datalabelPanel");
        if (vl != null) {
            vl.setValue(dataLabelTab.getHtmlString());
        }
    }

    @Override
    public JSONObject getJSONData() {
        return jsonObj;
    }
}
