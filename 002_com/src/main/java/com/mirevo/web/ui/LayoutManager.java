/*
 * Carries a layout's class type plus arbitrary named layout attributes, and converts them to and
 * from a flat JSON object. toJSONObject writes classType when it is set, alongside every attribute
 * under its own key. parse routes the "classType" key back to the field and puts every other key
 * into the attribute map.
 */
package com.mirevo.web.ui;

import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class LayoutManager implements Serializable, JSONObject.JSONObjectable {
    private String classType = null;
    private HashMap attrs = null;

    private static final long serialVersionUID = -2182788666775396458L;

    public LayoutManager() {
        this.attrs = new HashMap();
    }

    public final String getClassType() {
        return classType;
    }

    public final void setClassType(String classType) {
        this.classType = classType;
    }

    /**
     * The "setting" attribute is cast to KVMapDef, so whatever is stored or parsed under that key
     * must be one.
     */
    public final KVMapDef getSetting() {
        return (KVMapDef)attrs.get("setting");
    }

    public final void setSetting(KVMapDef setting) {
        attrs.put("setting", setting);
    }

    public final Object getLayoutInfo(String name) {
        return attrs.get(name);
    }

    public final void setLayoutInfo(String name, Object obj) {
        attrs.put(name, obj);
    }

    @Override
    public Object toJSONObject() throws JSONException {
        JSONObject jobj = new JSONObject();
        if (classType != null) {
            jobj.put("classType", classType);
        }

        String key;
        for (Iterator iter = attrs.keySet().iterator(); iter.hasNext();) {
            key = (String)iter.next();
            // An attribute keyed "classType" is written after the field and replaces it in the
            // output.
            jobj.put(key, attrs.get(key));
        }

        return jobj;
    }

    /**
     * A null object yields null rather than an empty manager; values are stored exactly as opt
     * returns them.
     */
    public static LayoutManager parse(final JSONObject jobj) {
        LayoutManager lm = null;
        if (jobj != null) {
            lm = new LayoutManager();
            String key;
            for (Iterator iter = jobj.keys(); iter.hasNext();) {
                key = (String)iter.next();
                if ("classType".equals(key)) {
                    lm.classType = jobj.optString(key);
                } else {
                    lm.setLayoutInfo(key, jobj.opt(key));
                }
            }
        }

        return lm;
    }
}
