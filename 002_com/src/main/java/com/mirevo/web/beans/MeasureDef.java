/*
 * Extends Atom with a base name and an aggregation function name. These are written under the keys
 * base and func only when set, and read back as null when missing. parse(JSONObject) returns null
 * for null input and otherwise lets Atom.parse fill the inherited fields first.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class MeasureDef extends Atom implements ResultObject {
    public static final transient String BASE = "base";

    public static final transient String FUNC = "func";

    private String basedName;

    private String aggFunction;

    private static final long serialVersionUID = -2165816266875631633L;

    public MeasureDef() {
        super();
    }

    public String getBasedName() {
        return basedName;
    }

    public void setBasedName(String basedName) {
        this.basedName = basedName;
    }

    public String getAggFunction() {
        return aggFunction;
    }

    public void setAggFunction(String func) {
        this.aggFunction = func;
    }

    @Override
    public String getObjectClass() {
        return this.getClass().getName();
    }

    /**
     * Falls back to the class name and hex hash code if serialization throws.
     */
    @Override
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            return getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Adds the two measure keys onto the object built by Atom, leaving out any that are null.
        JSONObject jo = super.toJSONObject();
        if (basedName != null)
            jo.put(MeasureDef.BASE, basedName);
        if (aggFunction != null)
            jo.put(MeasureDef.FUNC, aggFunction);
        return jo;
    }

    public static MeasureDef parse(JSONObject jo) {
        MeasureDef m = null;
        if (jo != null) {
            m = new MeasureDef();
            Atom.parse(jo, m);
            m.basedName = jo.optString(MeasureDef.BASE, null);
            m.aggFunction = jo.optString(MeasureDef.FUNC, null);
        }
        return m;
    }

    /**
     * Parses the text into a JSONObject first, so malformed text fails there with a JSONException
     * before parse(JSONObject) runs.
     */
    public static MeasureDef parse(String jsonStr) throws JSONException {
        return parse(new JSONObject(jsonStr));
    }

}
