/*
 * Holds a JSON-serializable key-value map on top of ResultObjectImpl. parse copies each top-level
 * member of a JSON object into a new map, and a null input yields null.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;

public final class KVMapDef extends ResultObjectImpl implements ResultObject {

    private static final long serialVersionUID = -3430495279619263932L;

    public KVMapDef() {
        super();
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    public static KVMapDef parse(String def) throws JSONException {
        return parse(new JSONObject(def));
    }

    public static KVMapDef parse(JSONObject jsonObject) {
        KVMapDef jsonDef = null;
        if (jsonObject != null) {
            jsonDef = new KVMapDef();

            Object prop;
            for (Iterator kIter = jsonObject.keys(); kIter.hasNext();) {
                String key = (String) kIter.next();

                prop = jsonObject.opt(key);
                // A member whose value equals the string "__NULL__" is removed instead of stored,
                // so parse never puts that marker in as a value.
                if (!"__NULL__".equals(prop)) {
                    jsonDef.put(key, prop);
                } else {
                    jsonDef.remove(key);
                }
            }
        }

        return jsonDef;
    }
}
