/*
 * Groups component parameters that share a value and reads the group from JSON. parse fills the
 * pair list and the value array. contains then tests a pair against the list by comparing
 * component id and parameter name.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.Pair;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parameters of several components that share one value: each a Pair of the component id (L) and
 * the parameter name (R), and the value they share. In JSON:
 * {"params": [{"lcid": id, "name": parameter}, ...], "value": [text, ...]}.
 */
public final class GroupParameter {
    private List params = new ArrayList();
    /**
     * Stays null when the JSON has no value array; an empty array gives a zero-length one.
     */
    private String[] value;

    public void addParam(Pair param) {
        params.add(param);
    }

    public List getParams() {
        return params;
    }

    public String[] getValue() {
        return value;
    }

    /** A pair with the same component id and parameter name is in the group. */
    public boolean contains(Pair param) {
        for (Iterator iter = params.iterator(); iter.hasNext();) {
            Pair p = (Pair) iter.next();
            // A stored pair with a null id or name never matches, and param must not be null,
            // since its fields are read.
            if (p.L != null && p.L.equals(param.L) && p.R != null && p.R.equals(param.R))
                return true;
        }
        return false;
    }

    public static GroupParameter parse(JSONObject json) {
        // json must not be null; a missing params array gives an empty list.
        GroupParameter gp = new GroupParameter();
        JSONArray ps = json.optJSONArray("params");
        for (int i = 0, n = ps == null ? 0 : ps.length(); i < n; i++) {
            JSONObject p = ps.optJSONObject(i);
            gp.addParam(new Pair(p.optString("lcid", null), p.optString("name", null)));
        }
        JSONArray vs = json.optJSONArray("value");
        if (vs != null) {
            gp.value = new String[vs.length()];
            for (int i = 0; i < gp.value.length; i++)
                gp.value[i] = vs.optString(i, null);
        }
        return gp;
    }
}
