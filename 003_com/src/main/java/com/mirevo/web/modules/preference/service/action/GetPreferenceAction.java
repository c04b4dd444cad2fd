/*
 * Reads the stored preferences for a requested category and key list, then merges dashboard
 * profile data into them. For the "dashboard" category, the whole map is merged with the profile
 * named by its DSHCurrentProfile entry. For other categories, a nested "dashboard" map, if
 * present, is merged the same way and put back. A JSONException becomes an error result with code
 * 196610.
 */
package com.mirevo.web.modules.preference.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.preference.service.util.PreferenceKit;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

public final class GetPreferenceAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter param) {
        String category = (String) param.getRequestParameter("category");
        JSONArray itemKeys = (JSONArray) param.getRequestParameter("keys");
        KVMapDef preferenceMap = null;
        try {
            preferenceMap = PreferenceKit.getUserPreference(E.getUserInfo(), category, itemKeys);
            if ("dashboard".equals(category)) {
                preferenceMap = PreferenceKit.mergeDSHPrefrenceWProfile(PreferenceKit.getDSHProfile((String) preferenceMap.get("DSHCurrentProfile")), preferenceMap);
            } else if (preferenceMap.get("dashboard") != null){
                KVMapDef dhtmlView = (KVMapDef) preferenceMap.get("dashboard");
                preferenceMap.put("dashboard", PreferenceKit.mergeDSHPrefrenceWProfile(PreferenceKit.getDSHProfile((String) dhtmlView.get("DSHCurrentProfile")), dhtmlView));
            }
    		if("dashboard".equals(category) || "webreport".equals(category)){
    			// Dashboard and webreport requests also receive every "common" and "bv"
    			// preference, added only after the profile merge.
    			preferenceMap.putAll(PreferenceKit.getUserPreference(E.getUserInfo(), "common", null));
    			preferenceMap.putAll(PreferenceKit.getUserPreference(E.getUserInfo(), "bv", null));
    		}
        } catch (JSONException je) {
            return new ActionResultImpl(new WRException(196610, je));
        }
        return new ActionResultImpl(preferenceMap);
    }
}
