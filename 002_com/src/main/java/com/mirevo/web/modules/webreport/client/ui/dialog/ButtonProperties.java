/*
 * Dialog with one button-properties panel, registered as the "ButtonProperties" model, whose JSON
 * data is added to the dialog params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;
import com.mirevo.web.util.json.JSONObject;

public class ButtonProperties extends PropertiesDialog {
    public ButtonProperties() throws WRException {
        super();
    }

    
    /**
     * Returns null for the dialog itself instead of deferring to the superclass, while the panel's
     * data still reaches params.
     */
    public JSONObject getJSONData() {
        return null;
    }

    
    protected void initPanels() throws WRException {
        super.initPanels();

        //panel0
        panels.add(new ButtonPropertiesPanel("ButtonProperties", E));
        addUIModels("ButtonProperties", (UIModel) panels.get(0));

        params.add(((Panel) panels.get(0)).getJSONData());

    }
}
