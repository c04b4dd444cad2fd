/*
 * Holds the parameters of a tree request (path, filter, recursion flag, permission and tree type)
 * and converts them to and from JSON using the same key names. parse fills absent keys with
 * defaults, and toString falls back to the class name and hash code when the JSON cannot be built.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class TreeDef implements ResultObject {

    private String path, filter;
    private boolean recursive;
    private int permission;
    private int treeType;
    private static final long serialVersionUID = -2702244782944274928L;

    /**
     * This constructor leaves treeType at 0, whereas parse gives a JSON object without treeType
     * the value 3, so the two routes produce different tree types.
     */
    public TreeDef(String path, String filter, boolean hasChild, int permission) {
        this.path = path;
        this.filter = filter;
        this.recursive = hasChild;
        this.permission = permission;
    }

    public TreeDef(String path, String filter, boolean recursive, int permission, int treeType) {
        this.path = path;
        this.filter = filter;
        this.recursive = recursive;
        this.permission = permission;
        this.treeType = treeType;
    }

    public String getPath() {
        return path;
    }

    public String getFilter() {
        return filter;
    }

    public boolean isRecursive() {
        return recursive;
    }

    public int getPermission() {
        return permission;
    }

    public int getTreeType() {
        return treeType;
    }

    public String getObjectClass() {
        return getClass().getName();
    }

    /**
     * The JSONException is swallowed so toString never throws; the fallback has the same form as
     * Object.toString.
     */
    public String toString() {
        try {
            JSONObject api = toJSONObject();
            return api.toString();
        } catch (JSONException jse) {
        }
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject def = new JSONObject();
        def.put("path", path);
        def.put("filter", filter);
        def.put("recursive", recursive);
        def.put("permission", permission);
        def.put("treeType", treeType);
        return def;
    }

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public static TreeDef parse(String def) throws JSONException {
        return parse(new JSONObject(def));
    }

    /**
     * Null input returns null. Missing keys default to filter "*", recursive false, permission 1
     * and treeType 3, while path takes optString's own default.
     */
    public static TreeDef parse(JSONObject def) {
        TreeDef api = null;
        if (def != null) {
            api = new TreeDef(
                def.optString("path"),
                def.optString("filter", "*"),
                def.optBoolean("recursive", false),
                def.optInt("permission", 1),
                def.optInt("treeType", 3));
        }
        return api;
    }

}
