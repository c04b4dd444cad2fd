/*
 * Defines the group footer properties dialog, which holds one GroupFooterPanel.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.ui.UIModel;

public final class GroupFooter extends PropertiesDialog {

    public static final String ID_PREFIX = "dlg_groupfooter_";

    public GroupFooter() throws WRException {
    }

    protected void initPanels() throws WRException {
        super.initPanels();

        // Properties
        panels.add(new GroupFooterPanel("GroupFooter", E));
        // Index 0 is taken as the panel just added; it is registered as the GroupFooter UI model
        // and its JSON data is appended to params.
        addUIModels("GroupFooter", (UIModel) panels.get(0));

        params.add(((Panel) (panels.get(0))).getJSONData());
    }
}
