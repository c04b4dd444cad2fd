/*
 * Dialog holding one crosstab-properties panel, registered as the "CrosstabProperties" model,
 * whose JSON data is appended to the dialog params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class CrosstabProperties extends PropertiesDialog
{

    public static final String ID_PREFIX = DIALOG_ID_PREFIX + "crosstabproperties_";

    public CrosstabProperties() throws WRException
    {

        super();
    }

    
    protected void initPanels() throws WRException
    {
        super.initPanels();

        //panel0
        panels.add(new CrosstabPropertiesPanel("CrosstabProperties", E));
        // Like the other property dialogs, this reads the panel back at index 0 and assumes none
        // was added before.
        addUIModels("CrosstabProperties", (UIModel) panels.get(0));

        params.add(((Panel) panels.get(0)).getJSONData());

    }
}
