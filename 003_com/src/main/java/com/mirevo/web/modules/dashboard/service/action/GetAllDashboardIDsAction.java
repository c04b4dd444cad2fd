/*
 * Returns the folder names (ids) of all dashboards in the app directory under "ids", sorted by
 * their "__order__" value.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.vfs.VFile;

import java.util.List;

public final class GetAllDashboardIDsAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter param) {
        Object actionResult = null;

        VFile appDir = E.getAppDir();
        List<VFile> dsbs = appDir.listFiles(new DsbFileFilterImpl());
        // Sorting by "__order__" gives the ids in the order in which the dashboards were created.
        Tools.sort(dsbs, 0, new ComparatorImpl());
        JSONArray jsDsbIDs = new JSONArray();
        for (VFile dsb : dsbs) {
            jsDsbIDs.add(dsb.getName());
        }

        KVMapDef ids = new KVMapDef();
        try {
            // If the JSON put fails, the error is wrapped as 196609, logged and returned as the
            // result.
            ids.put("ids", jsDsbIDs);
        } catch (JSONException e) {
            WRException e0 = new WRException(196609, e);
            Logger.logE(e0);
            return new ActionResultImpl(e0);
        }

        actionResult = new ActionResultImpl(ids);
        return (ActionResult) actionResult;
    }
}
