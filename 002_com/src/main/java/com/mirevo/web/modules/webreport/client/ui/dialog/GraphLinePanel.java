/*
 * Configures line charts. There is no border or fill tab object; the fill, node and border labels
 * are registered on this panel itself, and the only sub-tab is the data-label tab. The constructor
 * refreshes that tab before calling refresh(). refresh() adds the labels, processes the property
 * definitions, refreshes the data-label tab again and places its HTML in the datalabelPanel slot.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

class GraphLinePanel extends PropertiesPanel {

    private static String idPrefix = FormatGraph.ID_PREFIX;
    private BaseUIModel dataLabelTab = null;

    public GraphLinePanel(String id, ActionEnv E) throws WRException {
        super(id, GraphLinePanel.class.getName(), E);

        // Type 2 selects the seven line positions: Autofit, followed by top and bottom left,
        // center and right.
        dataLabelTab = new GraphDataLabelTab(this, E, 2);
        dataLabelTab.refresh();

        refresh();
    }

    @Override
    public void refresh() throws WRException {

        String[] label = new String[]{"generalTab",
                "fillTab",
                "nodeTab",
                "dataLabelTab",
                "labColor",
                "labTransparency",
                "labPatternList",
                "labSize",
                "staticDepth",
                "useDepth",
                "depth",
                "direction",
                "thickness",
                "labFill",
                "labLine",
                "labArea",
                "labShape",
                "style",
                "labWidth",
                "labHeight",
                "labShowNode",
                "labShowHighPoint",
                "labShowLowPoint",
                "labBorder",
                "labBorderColor",
                "labLineStyle",
                "labTransparency",
                "labthinkness",
                "labColor",
                "labNPList"
        };

        for (String s : label) {
            Label lab = new Label(idPrefix + s, s, locale);
            addUIElement(s, lab);
        }

        super.processProps(propsDef);

        // Refreshing here, after processProps, re-reads the parent's ValueLabelType selection
        // before the HTML is taken.
        dataLabelTab.refresh();
        ViewLogic vl = V.getViewLogic("datalabelPanel");
        if (vl != null) {
            vl.setValue(dataLabelTab.getHtmlString());
        }
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
