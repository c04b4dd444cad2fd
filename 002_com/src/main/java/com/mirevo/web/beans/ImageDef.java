/*
 * Describes an image by type, name, width and height, keeping all four in a KVMapDef under the
 * keys "type", "url", "width" and "height" rather than in fields. JSON output and parsing both go
 * straight through that map, so parse keeps any extra members of the JSON in the map as well.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class ImageDef implements ResultObject {
    /**
     * These are the values meant for setType; the code here only defines them.
     */
    public static final transient int TYPE_UPLOAD = 0;
    public static final transient int TYPE_URL = 1;
    public static final transient int TYPE_LIB = 2;

    private KVMapDef values;

    private static final long serialVersionUID = -335322060485384498L;

    public ImageDef() {
        this(true);
    }

    /**
     * Passing false leaves values null, which parse relies on because it replaces the map with the
     * parsed one straight away; the public constructor passes true.
     */
    private ImageDef(boolean autoinit) {
        if (autoinit) {
            this.values = new KVMapDef();
        }
    }

    public int getType() {
        // The int getters unbox the stored value, so they need a setter or parsed JSON to have put
        // an Integer under that key first.
        return (Integer) this.values.get("type");
    }

    public void setType(int type) {
        this.values.put("type", type);
    }

    public String getImageName() {
        return (String) this.values.get("url");
    }

    public void setImageName(String name) {
        this.values.put("url", name);
    }

    public int getWidth() {
        return (Integer) this.values.get("width");
    }

    public void setWidth(int width) {
        this.values.put("width", width);
    }

    public int getHeight() {
        return (Integer) this.values.get("height");
    }

    public void setHeight(int height) {
        this.values.put("height", height);
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    public String toString() {
        try {
            return this.toJSONObject().toString();
        } catch (Exception e) {
            return this.getClass().getName() + "@"
                    + Integer.toHexString(this.hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        return values.toJSONObject();
    }

    public static ImageDef parse(String def) throws JSONException {
        return parse(new JSONObject(def));
    }

    /**
     * A null JSON object gives null, not an empty definition.
     */
    public static ImageDef parse(JSONObject jsonObject) {
        ImageDef jsonDef = null;
        if (jsonObject != null) {
            jsonDef = new ImageDef(false);
            jsonDef.values = KVMapDef.parse(jsonObject);
        }

        return jsonDef;
    }
}
