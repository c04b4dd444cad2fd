/*
 * Describes a file handed to the client and converts it to and from JSON. The file is either an
 * upload with its form field or a generated file with a target code. All three constructors end in
 * the first one. parse rebuilds an instance from the keys toJSONObject writes, so the two
 * round-trip.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * A file for the client: one a user uploaded (the form field it came in, may be null, its file
 * name and its VFS path), or one an action made, with the target it is for (as in ExportDef).
 */
public final class FileDef implements ResultObject {
    private String name;
    /**
     * -1 means no target: toJSONObject leaves the key out, and parse falls back to -1 when the key
     * is missing.
     */
    private int target = -1;
    private String file;
    private String path;

    private static final long serialVersionUID = 1L;

    public FileDef(String name, String file, String path) {
        this.name = name;
        this.file = file;
        this.path = path;
    }

    public FileDef(int target, String file, String path) {
        // The name is null for generated files, so their JSON has no name key.
        this(null, file, path);
        this.target = target;
    }

    public FileDef(int target, String path) {
        // The file name is taken from the path by FileUtil, so callers pass only the path.
        this(target, FileUtil.getFileName(path), path);
    }

    public String getFile() {
        return file;
    }

    public String getObjectClass() {
        return FileDef.class.getName();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        if(name != null)
            result.put("name", name);
        if(target != -1)
            result.put("target", Integer.valueOf(target));
        result.put("file", file);
        result.put("path", path);
        return result;
    }

    public static FileDef parse(String jsonString) throws JSONException {
        return parse(new JSONObject(jsonString));
    }

    public static FileDef parse(JSONObject source) {
        FileDef fileDef = null;
        if(source != null) {
            // The name-based constructor is used whatever the source holds, and target is then set
            // directly, because no constructor takes both a name and a target.
            fileDef = new FileDef(source.optString("name", null), source.optString("file", null), source.optString("path", null));
            fileDef.target = source.optInt("target", -1);
        }
        return fileDef;
    }
}
