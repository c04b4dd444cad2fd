/*
 * A serializable piece of a link URL pattern, filled in through setters and written to JSON for
 * the client.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * A piece of a link URL: literal text (type 0) or a resource (type 1) whose value fills in, a
 * column (rType 0) or a parameter (rType 1).
 */
public final class URLPatternDef implements JSONObject.JSONObjectable, Serializable {
    /**
     * Unset fields stay 0, so a new instance counts as literal text until the type is set.
     */
    private int type;
    private int rType;
    private String value;

    private static final long serialVersionUID = 1L;

    public void setType(int type) {
        this.type = type;
    }

    public void setRType(int rType) {
        this.rType = rType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", Integer.valueOf(type));
        // rtype is written only for resources, so a literal gives an object with only type and
        // value, while a column resource gives type 1, rtype 0 and its value.
        if (type == 1)
            json.put("rtype", Integer.valueOf(rType));
        json.put("value", value);
        return json;
    }
}
