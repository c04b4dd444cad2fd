/*
 * Builds a dialog with a single table header properties panel, registered as a UI model and
 * feeding its JSON into params after the base setup.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class TableHeaderProperties extends PropertiesDialog {

    public static final String ID_PREFIX = "dlg_tableheaderproperties_";

    public TableHeaderProperties() throws WRException {
    }

    protected void initPanels() throws WRException {
        super.initPanels();

        panels.add(new TableHeaderPropertiesPanel("TableHeaderProperties", E));
        // Index 0 is the new panel only if the base setup added none.
        addUIModels("TableHeaderProperties", (UIModel) (panels.get(0)));
        params.add(((Panel) panels.get(0)).getJSONData());
    }
}
