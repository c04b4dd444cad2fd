/*
 * Base for dialog panels: one constructor stores the panel name and initializes the container with
 * the class id and environment.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIContainer;
import com.mirevo.web.ui.Panel;
import com.mirevo.web.util.json.JSONObject;

public abstract class AbstractPanel extends BaseUIContainer implements Panel
{

    protected String panelName;
    protected JSONObject jsonObj;

    public AbstractPanel(String panelName, String classID, ActionEnv env) throws WRException
    {
        // Assigned before super.init, so the name is already set for anything that init triggers.
        this.panelName = panelName;
        super.init(classID, env);
    }

    public String getName()
    {
        return panelName;
    }
}
