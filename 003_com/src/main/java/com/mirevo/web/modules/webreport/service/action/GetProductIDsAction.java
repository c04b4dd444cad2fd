/*
 * Returns the names of the app directory's children and the index of the active one, in the same
 * shape as one level of GetAllReportsetIDsAction. A JSONException raised while filling the map is
 * logged and returned as an error result instead of being thrown.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.action.AbstractAction0;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.vfs.VFile;

import java.util.List;

public final class GetProductIDsAction extends AbstractAction0 {

    /**
     * Lists the children of the app directory but temp and catalog, as GetAllReportsetIDsAction
     * does. "active" is the last index whose __active__ attribute is true, or 0 otherwise.
     */
    protected ActionResult _doAction(ActionParameter param) {
        JSONArray arl_appIDs = null;
        ActionResult actionResult = null;
        VFile appDir = E.getAppDir();
        int index = 0;

        List lstApplications = appDir.listFiles(new GetAllReportsetIDsAction.VFileFilterImpl());

        arl_appIDs = new JSONArray();
        int size = lstApplications.size();

        for (int i = 0; i < size; i++) {
            VFile applicationDir = (VFile) lstApplications.get(i);

            arl_appIDs.add(applicationDir.getName());
            // The attribute must be a Boolean or the cast throws. A null value would fail at
            // booleanValue.
            Boolean isActive = (Boolean) applicationDir.getAttribute("__active__", true);

            if ((isActive).booleanValue()) {
                index = i;
            }
        }
        KVMapDef kvMapDef = new KVMapDef();
        // The JSONException comes from KVMapDef.put. It is wrapped with code 196609 and logged,
        // and the wrapped exception becomes the result in place of the map.
        try {
            kvMapDef.put("ids", arl_appIDs);
            kvMapDef.put("active", index);
            actionResult = new ActionResultImpl(kvMapDef);

        } catch (JSONException e) {
            WRException wre = new WRException(196609, e);

            Logger.logE(wre);
            actionResult = new ActionResultImpl(wre);
        }
        return actionResult;
    }

}
