/*
 * Returns the stored Dashboard objects under "dsbs". When the request is bound to a product id,
 * only that dashboard's object is returned. Otherwise the objects of every dashboard folder are
 * returned in "__order__" order.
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

public final class GetDashboardAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter param) {
        Object actionResult = null;

        String curDsbID = E.getProductID();
        VFile appDir = E.getAppDir();

        JSONArray jsDsbs = new JSONArray();
        if (curDsbID != null) {
            // The folder is looked up by the product id itself, and its "dsbObject" is added even
            // when that attribute is null.
            VFile dsb = appDir.getFile(curDsbID);
            jsDsbs.add(dsb.getAttribute("dsbObject"));
        } else {
            List<VFile> dsbs = appDir.listFiles(new DsbFileFilterImpl());
            Tools.sort(dsbs, 0, new ComparatorImpl());
            for (VFile dsb : dsbs) {
                Object jsDsb = dsb.getAttribute("dsbObject");
                // A folder that has no "dsbObject" attribute is left out of the list.
                if (jsDsb != null) {
                    jsDsbs.add(jsDsb);
                }
            }
        }

        KVMapDef dsbs = new KVMapDef();
        try {
            dsbs.put("dsbs", jsDsbs);
        } catch (JSONException e) {
            // A JSON failure on put is logged and returned as error 196609.
            WRException e0 = new WRException(196609, e);
            Logger.logE(e0);
            return new ActionResultImpl(e0);
        }
        actionResult = new ActionResultImpl(dsbs);

        return (ActionResult) actionResult;
    }
}
