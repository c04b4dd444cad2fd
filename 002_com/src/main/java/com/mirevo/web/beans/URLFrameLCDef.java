/*
 * Extends LCDef with a URL, folder, "real" input, catalog, data source and parameter array,
 * written onto the parent's JSON and read back by parse. getInput and setInput are aliases for the
 * real field. catalog and ds are written only when non-null, while url, real, folder and params
 * are always put.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class URLFrameLCDef extends LCDef {

    private static final long serialVersionUID = 7782019724902645308L;

    private String url;

    private String folder;

    private String real;

    private String catalog = null;

    private String ds = null;

    private JSONArray params;

    public URLFrameLCDef() {
        super();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReal() {
        return real;
    }

    public void setReal(String real) {
        this.real = real;
    }

    public JSONArray getParams() {
        return params;
    }

    public void setParams(JSONArray params) {
        this.params = params;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getDS() {
        return ds;
    }

    public void setDS(String ds) {
        this.ds = ds;
    }

    /**
     * Reads the same field as getReal.
     */
    public String getInput() {
        return real;
    }

    public void setInput(String input) {
        this.real = input;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    /**
     * The cast relies on LCDef.toJSONObject returning a JSONObject.
     */
    public Object toJSONObject() throws JSONException {
        JSONObject json = (JSONObject) super.toJSONObject();
        json.put("url", url);
        json.put("real", real);
        json.put("folder", folder);
        json.put("params", params);
        if (catalog != null) {
            json.put("catalog", catalog);
        }
        if (ds != null) {
            json.put("ds", ds);
        }
        return json;
    }

    public static URLFrameLCDef parse(String source) throws JSONException {
        return parse(new JSONObject(source));
    }

    /**
     * Fills dataRef in place and returns that same instance, so a caller can pass an object it
     * already holds. With null json, dataRef comes back unchanged. Only this class's fields are
     * read here, not LCDef's.
     */
    public static URLFrameLCDef parse(URLFrameLCDef dataRef, JSONObject json) {
        if (json != null) {
            // url defaults to an empty string, while real, folder and ds default to null and
            // catalog takes optString's own default. params is replaced only when the key exists,
            // so without it any array already in dataRef is kept.
            dataRef.url = json.optString("url", "");
            dataRef.real = json.optString("real", null);
            dataRef.folder = json.optString("folder", null);
            dataRef.catalog = json.optString("catalog");
            dataRef.ds = json.optString("ds", null);
            if (json.containsKey("params")) {
                dataRef.params = json.getJSONArray("params");
            }
        }
        return dataRef;
    }

    public static URLFrameLCDef parse(JSONObject json) {
        return parse(new URLFrameLCDef(), json);
    }

    /**
     * Returns this fixed class name rather than getClass(), so a subclass reports URLFrameLCDef
     * unless it overrides this method.
     */
    public String getObjectClass() {
        return URLFrameLCDef.class.getName();
    }

}
