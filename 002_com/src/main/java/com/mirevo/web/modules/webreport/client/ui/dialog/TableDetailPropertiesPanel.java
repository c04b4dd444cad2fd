/*
 * Fills a properties panel with 11 localized labels for table detail keys, then processes the
 * property definitions; getJSONData exposes the resulting JSON.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class TableDetailPropertiesPanel extends PropertiesPanel {

    private static final String PANEL_ID_PREFIX = "dlg_tablefooterproperties_";

    public TableDetailPropertiesPanel(String name, ActionEnv env)
            throws WRException {
        super(name, TableDetailPropertiesPanel.class.getName(), env);

        // Called here so the JSON is built before the dialog reads it.
        refresh();
    }

    public void refresh() throws WRException {

        String[] arr = {"leftLine", "borderTab", "name", "bottomLine", "width", "height", "generalTab",  "topLine", "background", "rightLine", "color"};
        for(String s : arr) {
            // Each key becomes a label id by prefixing, e.g. "color" gives
            // "dlg_tablefooterproperties_color".
            addUIElement(s, new Label(PANEL_ID_PREFIX + s, s, locale));
        }


        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        // Returns the field itself, not a copy.
        return jsonObj;
    }
}
