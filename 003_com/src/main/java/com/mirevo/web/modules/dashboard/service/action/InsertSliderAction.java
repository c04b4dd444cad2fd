/*
 * Adds a slider gadget to the dashboard bound to the current product directory. The slider in
 * "jrd_objdef" may be a JSONObject, a JSON string or a Gadget, and the parsed gadget is returned.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.SliderDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

public class InsertSliderAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter param)
    {
        Object objDef = param.getRequestParameter("jrd_objdef");
        if (objDef == null) {
            // A request without "jrd_objdef" gets error 524293 and the dashboard stays unchanged.
            return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
        }
        Gadget obj = null;
        try {
            if ((objDef instanceof JSONObject)) {
                obj = Gadget.parse((JSONObject)objDef);
            } else if ((objDef instanceof String)) {
                // A string is first turned into a JSONObject and then parsed, so malformed text
                // ends in the JSONException handler.
                obj = Gadget.parse(new JSONObject((String)objDef));
            } else {
                obj = (Gadget)objDef;
            }
        } catch (JSONException e) {
            // Parse failures are logged and returned as error 196610.
            WRException e0 = new WRException(196610, e);
            Logger.logE(e0);
            return new ActionResultImpl(e0);
        }

        String dsbid = (String)param.getRequestParameter("jrd_dsbid");

        VFile proc = E.getProductDir();

        String dest = (String)param.getRequestParameter("jrd_dest");

        // The dashboard is read from the product folder's "dsbObject", which the create action
        // set.
        Dashboard dsb = (Dashboard)proc.getAttribute("dsbObject");

        // The cast requires the gadget's definition to be a SliderDef.
        SliderDef filterDef = (SliderDef)obj.getLCDef();

        // The slider is added under the container named by "jrd_dest".
        dsb.addGadget(dest, obj);

        return new ActionResultImpl(obj);
    }
}
