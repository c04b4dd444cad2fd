/*
 * Base for dialogs. init registers the ok, cancel and help buttons and a showNLS label, then calls
 * refresh. On its first call, refresh runs the subclass's initPanels and writes the collected
 * params into the "params" view logic. Subclasses add to panels and params inside initPanels, and
 * only params' string form reaches the view.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIContainer;
import com.mirevo.web.ui.Button;
import com.mirevo.web.ui.Label;
import com.mirevo.web.ui.UIContainer;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDialog extends BaseUIContainer implements UIContainer, Discardable
{
    /**
     * Shared prefix for dialog element ids, so "dlg_" + "ok" gives the ok button the id "dlg_ok".
     */
    public static final String DIALOG_ID_PREFIX = "dlg_";

    protected Button ok;
    protected Button cancel;
    protected Button help;
    protected List panels = new ArrayList();
    protected List params = new ArrayList();

    public void init(String classID, ActionEnv env) throws WRException
    {
        super.init(classID, env);

        //configure buttons
        ok = new Button(DIALOG_ID_PREFIX + "ok", "ok", locale);
        addUIElement("ok", ok);

        cancel = new Button(DIALOG_ID_PREFIX + "cancel", "cancel", locale);
        addUIElement("cancel", cancel);

        help = new Button(DIALOG_ID_PREFIX + "help", "help", locale);
        addUIElement("help", help);
        addUIElement("showNLS", new Label(DIALOG_ID_PREFIX + "showNLS", "showNLS", locale));

        // Called last, so the buttons are already registered when initPanels runs.
        refresh();
    }

    /**
     * Set after the first full refresh, so initPanels cannot add the same panels and params a
     * second time.
     */
    private boolean refreshed;

    public void refresh() throws WRException
    {
        if (refreshed)
            return;
        initPanels();

        // ArrayList.toString joins each element's string form as "[a, b]", and an empty params
        // list gives "[]".
        ViewLogic viewLogic = V.getViewLogic("params");
        if (viewLogic != null)
            viewLogic.setValue(params.toString());

        refreshed = true;
    }

    protected abstract void initPanels() throws WRException;

    public List getPanels()
    {
        return panels;
    }

    public JSONObject getJSONData()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
