/*
 * Chart properties panel: refresh registers a fixed set of localized labels and then processes
 * propsDef, and the constructor calls refresh once.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class ChartPropertiesPanel extends PropertiesPanel {
    private static final String ID_PREFIX = "dlg_chartproperties_";

    public ChartPropertiesPanel(String panelName, ActionEnv env) throws WRException {
        super(panelName, ChartPropertiesPanel.class.getName(), env);
        refresh();
    }


    
    public void refresh() throws WRException {
        String[] labs = new String[]{
                "seriesStart", "name", "seriesEnd", "width", "categoryEnd", "showLegend",
                "generalTab", "categoryStart", "showAxisY", "showGridlineY", "showGridlineX",
                "horizontalAlig", "showWall", "height", "showFloor", "showAxisX", "offsetTab", "invisible"
        };
        // There is no guard, so each refresh creates new labels, each id being the prefix plus the
        // name: "showLegend" gives "dlg_chartproperties_showLegend".
        for (String lab : labs)
            addUIElement(lab, new Label(ID_PREFIX + lab, lab, locale));
        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
