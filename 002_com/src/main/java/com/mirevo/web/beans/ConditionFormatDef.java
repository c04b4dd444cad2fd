/*
 * Keeps an ordered list of conditions and a default, and maps them to JSON under "conditions" and
 * "default". parse can build the entries as plain or GMap conditions.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditional format of a field: its conditions in order, and the default one that applies
 * when none is met.
 */
public class ConditionFormatDef implements ResultObject {
    private List conditions = new ArrayList();
    private ConditionDef defaultCondition;

    private static final long serialVersionUID = 1L;

    public void addCondition(ConditionDef condition) {
        conditions.add(condition);
    }

    /**
     * Returns the live list, so changes made through it change this object.
     */
    public List getConditions() {
        return conditions;
    }

    public void setDefaultCondition(ConditionDef defaultCondition) {
        this.defaultCondition = defaultCondition;
    }

    public String getObjectClass() {
        return ConditionFormatDef.class.getName();
    }

    public Object toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        // The ConditionDef objects go into the array as they are, while the default is converted
        // here.
        json.put("conditions", new JSONArray(conditions));
        if (defaultCondition != null)
            json.put("default", defaultCondition.toJSONObject());
        return json;
    }

    public static ConditionFormatDef parse(String str) throws JSONException {
        return parse(new JSONObject(str), false);
    }

    /** Reads the conditions as GMapConditionDefs when gmap is set. */
    static ConditionFormatDef parse(JSONObject json, boolean gmap) throws JSONException {
        ConditionFormatDef def = new ConditionFormatDef();
        JSONArray conds = json.optJSONArray("conditions");
        // A missing "conditions" array counts as empty.
        for (int i = 0, n = conds == null ? 0 : conds.length(); i < n; i++) {
            JSONObject c = conds.optJSONObject(i);
            // An entry that is not a JSON object comes back as null from optJSONObject.
            // ConditionDef.parse turns that into a null condition, which is still added.
            def.addCondition(gmap ? GMapConditionDef.parse(c) : ConditionDef.parse(c));
        }
        JSONObject d = json.optJSONObject("default");
        // With no "default", defaultCondition stays null in the plain case.
        def.defaultCondition = gmap ? GMapConditionDef.parse(d) : ConditionDef.parse(d);
        return def;
    }
}
