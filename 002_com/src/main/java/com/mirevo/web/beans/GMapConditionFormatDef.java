/*
 * Reads a geographic map's conditional format from JSON text by handing the parsed object to
 * ConditionFormatDef.parse with its flag set to true.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * Reads the conditional format of a geographic map, whose conditions are GMapConditionDefs.
 */
public final class GMapConditionFormatDef {

    public static ConditionFormatDef parse(String str) throws JSONException {
        return ConditionFormatDef.parse(new JSONObject(str), true);
    }
}
