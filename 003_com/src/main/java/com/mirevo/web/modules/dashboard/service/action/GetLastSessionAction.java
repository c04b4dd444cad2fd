/*
 * Returns the user's saved resource extension, read from the "jrd_resext" preference. If the
 * preference is missing, an empty ResourceExt is returned. If it cannot be parsed, error 196610 is
 * returned.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class GetLastSessionAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter param) {
        List<String> keys = new ArrayList<String>();
        keys.add("jrd_resext");
        // Only the "jrd_resext" key is requested. The second argument is passed as null.
        KVMapDef prefs = PreferenceKit.getUserPreference(E.getUserInfo(), null, keys);
        // Missing preferences and an absent key lead to the same result, an empty ResourceExt.
        if (null != prefs && prefs.get("jrd_resext") != null) {
            JSONObject jsExt = (JSONObject) prefs.get("jrd_resext");
            try {
                ResourceExt resExt = ResourceExt.parse(jsExt);
                return new ActionResultImpl(resExt);
            } catch (JSONException e) {
                // Parse failures are logged and sent back as error 196610.
                WRException e0 = new WRException(196610, e);
                Logger.logE(e0);
                return new ActionResultImpl(e0);
            }
        } else {
            return new ActionResultImpl(new ResourceExt());
        }
    }
}
