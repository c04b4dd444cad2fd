/*
 * Dialog with one body-properties panel: initPanels registers the panel as the "ReportBody" model
 * and adds its JSON data to the dialog params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class BodyProperties extends PropertiesDialog
{

    public static final String ID_PREFIX = DIALOG_ID_PREFIX + "formatpaper_";

    public BodyProperties() throws WRException
    {

        super();
    }

    
    protected void initPanels() throws WRException
    {
        super.initPanels();

        //panel0
        panels.add(new BodyPropertiesPanel("ReportBody", E));
        // Reading the panel back at index 0 relies on the list holding no earlier panel.
        addUIModels("ReportBody", (UIModel) panels.get(0));

        params.add(((Panel) panels.get(0)).getJSONData());

    }
}
