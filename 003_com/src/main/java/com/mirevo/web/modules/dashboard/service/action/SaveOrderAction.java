/*
 * Applies a new dashboard order and the active flag from a request: dsblst lists dashboard file
 * names in display order, and active is the index of the dashboard to activate.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.vfs.VFile;

public final class SaveOrderAction extends AbstractAction {
    @Override
    protected ActionResult _doAction(ActionParameter parameter) {
        VFile appDir = E.getAppDir();
        JSONArray dsbList = (JSONArray)parameter.getRequestParameter("dsblst");
        int active = ((Integer)parameter.getRequestParameter("active")).intValue();
        int size = dsbList.size();

        // Position i becomes the file's __order__, and only index active is flagged active. For
        // dsblst [a, b, c] and active 1, b gets order 1 and is active, while a and c are not. An
        // active value outside 0..size-1 leaves every dashboard inactive. Each name must resolve
        // to a file that carries a dsbObject.
        for(int i = 0; i < size; ++i) {
            VFile file = appDir.getFile(dsbList.optString(i));
            file.setAttribute("__order__", Integer.valueOf(i));
            Dashboard dashboard = (Dashboard)file.getAttribute("dsbObject");
            if(i == active) {
                dashboard.setActive(true);
            } else {
                dashboard.setActive(false);
            }
        }

        return new ActionResultImpl();
    }
}
