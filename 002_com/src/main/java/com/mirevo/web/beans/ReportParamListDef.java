/*
 * Holds a saved list of report parameters (name, path, user, a type byte, string attributes,
 * parameter values and per-sheet parameter lists) and converts it to and from JSON. parse builds
 * an instance through the add methods, which create the attribute map and the lists only on first
 * use. Until something is added or set, those fields stay null, and toJSONObject then leaves their
 * keys out.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportParamListDef implements ResultObject {
    /**
     * These constants are the values the type field takes. parse falls back to TYPE_MANUAL (0)
     * when the JSON has no "type" key.
     */
    public static final byte TYPE_BUILDIN_DEFAULT = (byte) -1;
    public static final byte TYPE_MANUAL = (byte) 0;
    public static final byte TYPE_AUTO = (byte) 1;
    public static final byte TYPE_DEFAULT = (byte) 2;

    private Map attrs;
    private String name;
    private String path;
    private String user;
    private List params;
    private List sheets;
    private byte type;

    /**
     * Attributes are copied into a nested JSON object under "attrs". Each value is cast to String,
     * so a map passed to setAttrs that holds other value types makes this throw
     * ClassCastException.
     */
    public Object toJSONObject() throws JSONException {
        JSONObject out = new JSONObject();
        if (attrs != null) {
            JSONObject obj = new JSONObject();
            for (Iterator iterator = attrs.keySet().iterator(); iterator
                    .hasNext();) {
                String key = (String) iterator.next();
                obj.put(key, (String) attrs.get(key));
            }
            out.put("attrs", obj);
        }
        out.put("name", name);
        out.put("path", path);
        out.put("user", user);
        // The "params" and "sheets" arrays are written only after at least one addParam/addSheet
        // call or a non-null set call.
        if (params != null) {
            out.put("params", JSONArray.listToJSONArray(params));
        }
        if (sheets != null) {
            out.put("sheets", JSONArray.listToJSONArray(sheets));
        }
        return out;
    }

    public static ReportParamListDef parse(JSONObject jObj) {
        ReportParamListDef def = new ReportParamListDef();
        def.setName(jObj.optString("name", null));
        def.setPath(jObj.optString("path", null));
        def.setUser(jObj.optString("user", null));
        // The type is read as a string and then parsed, so a missing key gives "0". A value such
        // as "300" (outside -128..127) or "abc" makes Byte.parseByte throw NumberFormatException.
        def.setType(Byte.parseByte(jObj.optString("type", "0")));
        JSONObject attrs = jObj.optJSONObject("attrs");
        if (attrs != null) {
            for (Iterator iterator = attrs.keySet().iterator(); iterator
                    .hasNext();) {
                String key = (String) iterator.next();
                // Attribute values are read with optString, so every stored attribute is a String,
                // which matches the cast in toJSONObject.
                def.addAttr(key, attrs.optString(key));
            }
        }
        JSONArray params = jObj.optJSONArray("params");
        if (params != null) {
            int len = params.length();
            for (int i = 0; i < len; i++) {
                // Entries are appended in array order, so the list keeps the JSON order.
                def.addParam(ParamValueDef.parse(params.optJSONObject(i)));
            }
        }

        JSONArray sheets = jObj.optJSONArray("sheets");
        if (sheets != null) {
            int len = sheets.length();
            for (int i = 0; i < len; i++) {
                def.addSheet(SheetParamListDef.parse(sheets.optJSONObject(i)));
            }
        }
        return def;
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    public Map getAttrs() {
        return attrs;
    }

    public void setAttrs(Map attrs) {
        this.attrs = attrs;
    }

    /**
     * A repeated key replaces the earlier value, because the map is a HashMap.
     */
    public void addAttr(String key, String value) {
        if (attrs == null) {
            attrs = new HashMap();
        }
        attrs.put(key, value);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getParams() {
        return params;
    }

    public void setParams(List params) {
        this.params = params;
    }

    /**
     * Duplicates are kept, and the order of calls is preserved.
     */
    public void addParam(ParamValueDef param) {
        if (params == null) {
            params = new ArrayList();
        }
        params.add(param);
    }

    public List getSheets() {
        return sheets;
    }

    public void setSheets(List sheets) {
        this.sheets = sheets;
    }

    public void addSheet(SheetParamListDef sheet) {
        if (sheets == null) {
            sheets = new ArrayList();
        }
        sheets.add(sheet);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }
}
