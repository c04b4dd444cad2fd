/*
 * Replaces the in-memory dashboard on the product directory with one built from the request's
 * jrd_dsbdef and gives it the id from jrd_dsbid. Unlike a save, this writes no resource and checks
 * no permission; it only changes the dsbObject attribute.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

public class SynDashboardAction extends AbstractAction {
    @Override
    protected ActionResultImpl _doAction(ActionParameter parameter) {
        Dashboard dashboard = null;
        Object dsbDef = parameter.getRequestParameter("jrd_dsbdef");
        if(dsbDef == null) {
            return new ActionResultImpl(new WRException(524293, "jrd_dsbdefis null."));
        } else {
            try {
                // Accepts a parsed JSONObject, a JSON string or a ready Dashboard; a JSON parse
                // error returns an error result instead of throwing.
                if(dsbDef instanceof JSONObject) {
                    dashboard = Dashboard.parse((JSONObject)dsbDef);
                } else if(dsbDef instanceof String) {
                    JSONObject json = new JSONObject((String)dsbDef);
                    dashboard = Dashboard.parse(json);
                } else {
                    dashboard = (Dashboard)dsbDef;
                }
            } catch (JSONException e) {
                return new ActionResultImpl(new WRException(196608, e));
            }

            String dsbId = (String)parameter.getRequestParameter("jrd_dsbid");
            VFile productDir = E.getProductDir();
            productDir.setAttribute("dsbObject", null);
            // The request id overrides any id carried by the parsed definition before the
            // dashboard is stored under dsbObject.
            dashboard.setId(dsbId);
            productDir.setAttribute("dsbObject", dashboard);
            return new ActionResultImpl();
        }
    }
}
