/*
 * Renders one field value for the client in two forms, added to the JSON that DataResult builds.
 * The value, its SQL type and its format are fixed at construction and are only read when
 * toJSONObject runs.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import jet.dataservice.api.adapter.WDbValue;

/**
 * The value of one field (a system or parameter field) for display: "real" is its plain text and
 * "disp" its text in the field's format.
 */
public final class FieldDataResult extends DataResult {
    private WDbValue value;
    private int sqlType;
    private String format;

    private static final long serialVersionUID = 1L;

    public FieldDataResult(WDbValue value, int sqlType, String format) {
        this.value = value;
        this.sqlType = sqlType;
        this.format = format;
    }

    public String getObjectClass() {
        return FieldDataResult.class.getName();
    }

    public Object toJSONObject() throws JSONException {
        JSONObject json = (JSONObject) super.toJSONObject();
        // Both texts come from the same value: real uses only the SQL type, while disp also
        // applies format.
        json.put("real", value2UnFormattedlString(value, sqlType));
        json.put("disp", value2String(value, sqlType, format, true));
        return json;
    }
}
