/*
 * Report body panel: refresh builds the prefixed elements once, binds them on every call, then
 * processes propsDef.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.ui.Label;
import com.mirevo.web.util.json.JSONObject;

class BodyPropertiesPanel extends PropertiesPanel {
    private static final String ID_PREFIX = "reportbody_";
    /**
     * Guard so that repeated refresh calls run buildUIElements with "reportbody_" only once.
     */
    private boolean built = false;
    public Label generalTab;
    public Label borderTab;

    //general tab part
    public Label labName;
    public Label labColor;

    //border tab part
    public Label width;
    public Label leftLine;
    public Label bottomLine;
    public Label rightLine;
    public Label topLine;

    public BodyPropertiesPanel(String panelName, ActionEnv env) throws WRException {
        super(panelName, BodyPropertiesPanel.class.getName(), env);
        // Runs from the constructor body, after field initializers such as built = false have run.
        refresh();
    }

    private void buildElements() {
        if (built) {
            return;
        }

        buildUIElements(ID_PREFIX, null);
        built = true;
    }

    public void refresh() throws WRException {
        buildElements();
        bindsUIElements();

        processProps(propsDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
