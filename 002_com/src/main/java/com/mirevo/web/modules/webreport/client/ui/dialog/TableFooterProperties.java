/*
 * Builds a dialog with a single table footer properties panel, set up after the base panels,
 * registered as a UI model and with its JSON data added to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class TableFooterProperties extends PropertiesDialog {

    public static final String ID_PREFIX = "dlg_tablefooterproperties_";

    public TableFooterProperties() throws WRException {
    }

    protected void initPanels() throws WRException {
        super.initPanels();

        panels.add(new TableFooterPropertiesPanel("TableFooterProperties", E));
        // Relies on the new panel sitting at index 0.
        addUIModels("TableFooterProperties", (UIModel) (panels.get(0)));
        params.add(((Panel) panels.get(0)).getJSONData());
    }

    protected String getDialogIdPrefix() {
        return ID_PREFIX;
    }
}
