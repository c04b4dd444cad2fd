/*
 * Fills a properties panel with 12 localized labels for table header keys, then processes the
 * property definitions and exposes the resulting JSON to the dialog.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class TableHeaderPropertiesPanel extends PropertiesPanel {

    private static final String PANEL_ID_PREFIX = "dlg_tableheaderproperties_";

    public TableHeaderPropertiesPanel(String name, ActionEnv env)
                                     throws WRException{
        super(name, TableHeaderPropertiesPanel.class.getName(), env);

        // Runs in the constructor so the JSON exists when the dialog reads it.
        refresh();
    }

    public void refresh() throws WRException {
        String[] arr = {"leftLine","borderTab","name","bottomLine","width","height", "repeatEachPage", "generalTab","topLine","background","rightLine", "color"};

        for(String s : arr) {
            // Ids join prefix and key, e.g. "repeatEachPage" gives
            // "dlg_tableheaderproperties_repeatEachPage".
            addUIElement(s, new Label(PANEL_ID_PREFIX + s, s, locale));
        }


        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        // Returns the field itself, not a copy.
        return jsonObj;
    }
}
