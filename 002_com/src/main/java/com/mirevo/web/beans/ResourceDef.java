/*
 * Describes one report resource and converts it to and from JSON: path, version, last-modified
 * time, display data, sheets, dependencies, and customized data sources and parameters. A path can
 * name a resource inside another by joining the outer path and the inner path with "!/". getPath,
 * getEmbeddedPath and isEmbeddedResource split such a path at the first separator. toJSONObject
 * and parse share their keys, and getResourceID builds an ID from the full path, the version and
 * the last-modified time.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Name: ResourceDef.java
 *
 * Desc: defines a report resource.
 *
 */
public final class ResourceDef implements ResultObject {
    /**
     * Joins an outer path to the embedded path inside it, and getEmbeddedPath skips its two
     * characters.
     */
    public static final transient String EMBEDDED_URL_SEPARATOR = "!/";

    /**
     * Assigned by the constructor when the path is null; a type of -1 means none and is left out
     * of the JSON.
     */
    public static final transient int TYPE_NEWRES = 0;

    private int type = -1;
    private String path;
    private String realPathValue;
    /**
     * whether the set path is the real path, see getRealPath()
     */
    private boolean realPath;
    /**
     * version -1, lastModify 0 and permission 1 are also the values parse uses when the matching
     * keys are absent.
     */
    private int version = -1;
    private long lastModify = 0;
    private String displayName;
    private String description;
    private int permission = 1;
    private JSONObject dependence;
    private List sheets;
    private boolean popParamDlg = true;
    private String dsName;
    private String queryName;
    private String bvName;

    private List dataSources;
    private List params;

    /**
     * Transient and not written by toJSONObject, so an attached object lives only on this instance
     * in memory.
     */
    private transient Object attachedObject;

    ////
    //
    // constructors.
    //
    ////

    public ResourceDef() {
    }

    /**
     * Only the first value of the optional type argument is used. A null path forces TYPE_NEWRES
     * over any passed type. Unlike the no-argument constructor, this one starts with empty data
     * source and parameter lists.
     */
    public ResourceDef(String paramPath, int paramVer,
            boolean isRealPath, int... paramType) {

        setPath(paramPath);
        version = paramVer;
        this.realPath = isRealPath;

        if(paramType != null && paramType.length > 0) {
            type = paramType[0];
        }
        if(getPath() == null) {
            setType(TYPE_NEWRES);
        }

        dataSources = new ArrayList();
        params = new ArrayList();
    }


    ////
    //
    // interface methods.
    //
    ////

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the path for this {@link ResourceDef} except embedded part.
     * @return the path for this {@link ResourceDef} except embedded part
     */
    public String getPath() {
        if (path == null) return null;

        // For example, "dir/a.cpt!/inner/b.cpt" gives "dir/a.cpt", and a path without the
        // separator is returned whole.
        int index = indexOfEmbeddedSeparator(path);
        return index == -1 ? path : path.substring(0, index);
    }

    /**
     * Returns the full {@link ResourceDef} path
     * @return the full {@link ResourceDef} path
     */
    public String getFullPath() {
        return path;
    }

    /**
     * check if the resource is embedded or not.
     */
    public boolean isEmbeddedResource() {
        return indexOfEmbeddedSeparator(path) != -1;
    }

    /**
     * get the index of the embedded resource separator(i.e. !/)
     * @param path - resource path
     *
     * @return - -1 if the path does not have one
     */
    private static int indexOfEmbeddedSeparator(String path) {
        return path.indexOf(EMBEDDED_URL_SEPARATOR); // handle embedded-resource
    }

    /**
     * get the embedded resource path
     * @return - embedded resource path
     */
    public String getEmbeddedPath(){
        String embeddedResourcePath = path;

        int index = indexOfEmbeddedSeparator(path); // handle embedded-resource
        if(index != -1) {
            // Skips the two separator characters, so "dir/a.cpt!/inner/b.cpt" gives "inner/b.cpt".
            // With no separator the result is an empty string, not null.
            embeddedResourcePath = path.substring(index + 2);
        } else {
            embeddedResourcePath = "";
        }

        return embeddedResourcePath;
    }

    /**
     * return the real path
     * @return - real resource path
     */
    public String getRealPath() {
        // When the flag is set, the outer part of the path is the real path and realPathValue is
        // ignored. Otherwise realPathValue is returned, which stays null until setRealPath is
        // called.
        if(realPath) {
            return getPath();
        }
        return realPathValue;
    }

    /**
     * set the resource path
     */
    public void setPath(String p) {
        path = p;
    }

    /**
     * set the real path of the rsource
     */
    public void setRealPath(String p) {
        realPathValue = p;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int ver) {
        version = ver;
    }

    public boolean isRealPath() {
        return realPath;
    }

    /**
     * @param b whether the set path is the real path.
     */
    public void setIsRealPath(boolean b) {
        realPath = b;
    }

    public String getInstanceName() {
        return (FileUtil.getFileNameWithoutSuffix(getPath()));
    }

    public String getDisplayName() {
        // toJSONObject writes this fallback as "dname", and parse stores "dname" as an explicit
        // displayName. A parsed copy therefore keeps the derived name even if its path is later
        // changed.
        return displayName != null ? displayName : FileUtil.getFileNameWithoutSuffix(getPath());
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public List getReportSheets() {
        return sheets;
    }

    public void addSheet(String sname) {
        // The sheet list is created on first use and accepts duplicate names.
        if (sheets == null) {
            sheets = new ArrayList();
        }

        sheets.add(sname);
    }

    public void rmvSheet(String sname) {
        if (sheets == null || sheets.isEmpty()) {
            return;
        }

        // Removes only the first matching name, so further copies stay in the list.
        for (Iterator itr = sheets.iterator(); itr.hasNext(); ) {
            String tmpStr = (String) itr.next();
            if (tmpStr.equals(sname)) {
                itr.remove();
                break;
            }
        }
    }

    public long getLastModify() {
        return lastModify;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int val) {
        permission = val;
    }

    public void addDependent(String depName, Object depValue) {
        if (dependence == null) {
            dependence = new JSONObject();
        }

        // A later value for the same name replaces the earlier one. The JSONObject is written into
        // the JSON unchanged under "dependence".
        dependence.put(depName, depValue);
    }

    public Object getDependent(String propName) {
        // Gives null when no dependency has ever been added.
        return dependence != null ? dependence.opt(propName) : null;
    }

    /**
     * Whether to pop up parameter page after accessing starts up page.
     */
    public boolean isPopParamDlg() {
        return popParamDlg;
    }

    /**
     * Set whether to pop up parameter page after accessing starts up page.
     */
    public void setPopParamDlg(boolean val) {
        this.popParamDlg = val;
    }

    public String getDsName() {
        return dsName;
    }
    public void setDsName(String val) {
        this.dsName = val;
    }

    public String getQueryName() {
        return queryName;
    }
    public void setQueryName(String val) {
        this.queryName = val;
    }

    public String getBVName() {
        return bvName;
    }
    public void setBVName(String val) {
        this.bvName = val;
    }
    ////
    //
    // implements ResultObject.
    //
    ////

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception x) {
            // should not happen!
            return getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();

        // "name" carries the full path including any embedded part, so parse restores the embedded
        // path as well.
        json.put("name", path);

        json.put("ver", version);
        json.put("last", lastModify);
        json.put("permission", permission);

        // Written only when true, and parse treats a missing "real" as false.
        if(realPath) {
            json.put("real", realPath);
        }

        if (type != -1) {
            json.put("type", type);
        }

        String dname = getDisplayName();
        if (dname != null) {
            json.put("dname", dname);
        }

        if(description != null) {
            json.put("desc", description);
        }

        if (sheets != null) {
            JSONArray sh = new JSONArray();

            for (Iterator itr = sheets.iterator(); itr.hasNext(); ) {
                String s = (String) itr.next();
                // Null sheet names are skipped, so the written array can be shorter than the list.
                if (s != null) {
                    sh.put(s);
                }
            }

            json.put("sheets", sh);
        }

        if (dependence != null) {
            json.put("dependence", dependence);
        }

        if(dsName != null) {
            json.put("dsName", dsName);
        }

        if(queryName != null) {
            // "QueryName" and "BVName" are capitalized unlike the other keys. parse reads the same
            // spellings, so both sides must change together.
            json.put("QueryName", queryName);
        }

        if(bvName != null) {
            json.put("BVName", bvName);
        }

        json.put("param_page", popParamDlg);

        // Each data source entry must be a CustomizedDSDef and each param entry a
        // CustomizedParamsDef, or the cast throws ClassCastException. Empty lists are left out of
        // the JSON.
        if(dataSources != null && dataSources.size() > 0) {
            JSONArray uds = new JSONArray();
            for(Iterator itor = dataSources.iterator(); itor.hasNext();) {
                uds.put(((CustomizedDSDef) itor.next()).toJSONObject());
            }
            json.put("dsh_datasources", uds);
        }

        if(params != null && params.size() > 0) {
            JSONArray uparams = new JSONArray();
            for(Iterator itor = params.iterator(); itor.hasNext();) {
                uparams.put(((CustomizedParamsDef) itor.next()).toJSONObject());
            }
            if(uparams.length() > 0)
                json.put("dsh_params", uparams);
        }

        return (json);
    }

    public static ResourceDef parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public static ResourceDef parse(JSONObject json) {
        // Only name, ver and real go to the constructor. The TYPE_NEWRES it sets for a null name
        // is then overwritten by the "type" key, which defaults to -1. A definition parsed without
        // "name" and "type" therefore has type -1.
        ResourceDef res = new ResourceDef(json.optString("name", null),
                                          json.optInt("ver", -1),
                                          json.optBoolean("real", false));

        res.lastModify = json.optLong("last", 0);
        res.type = json.optInt("type", -1);
        res.displayName = json.optString("dname", null);

        res.description = json.optString("desc", null);

        res.permission = json.optInt("permission", 1);

        JSONArray sh = json.optJSONArray("sheets");

        if (sh != null) {
            for (int i = 0, len = sh.length(); i < len; i++) {
                // Going through addSheet creates the list only when "sheets" is present. A missing
                // key leaves sheets null, and toJSONObject then omits it.
                res.addSheet(sh.optString(i, null));
            }
        }

        res.dependence = json.optJSONObject("dependence");

        res.dsName = json.optString("dsName", null);
        res.queryName = json.optString("QueryName", null);
        res.bvName = json.optString("BVName", null);

        res.popParamDlg = json.optBoolean("param_page", true);

        // customized data sources
        JSONArray uds = json.optJSONArray("dsh_datasources");
        // The constructor has already created empty lists, so absent arrays leave them empty
        // rather than null.
        if(uds != null) {
            for(int i =0 , len = uds.length(); i < len; ++i) {
                res.addDataSource(CustomizedDSDef.parse(uds.optJSONObject(i)));
            }
        }

        // customized params
        JSONArray uparams = json.optJSONArray("dsh_params");
        if(uparams != null) {
            for(int i = 0, len = uparams.length(); i < len; ++i) {
                res.addParam(CustomizedParamsDef.parse(uparams.optJSONObject(i)));
            }
        }

        return (res);
    }

    /**
     * add one customized params
     */
    private void addParam(CustomizedParamsDef param) {
        // Creating the list here covers lists left null by the no-argument constructor or set to
        // null through setParams or setUds.
        if(params == null) {
            params = new ArrayList();
        }

        params.add(param);
    }

    /**
     *  add one customized datasource
     */
    private void addDataSource(CustomizedDSDef ds) {
        if(dataSources == null) {
            dataSources = new ArrayList();
        }

        dataSources.add(ds);
    }

    ////
    //
    // helper methods.
    //
    ////

    public ID getResourceID() {
        // Uses the full path, so an embedded resource and its outer file give different inputs to
        // makeID.
        return (makeID(path, version, lastModify));
    }


    public static ID makeID(String resPath, int resVer, long resLastModify) {
        // The three values are passed as strings. For example, "r.cpt", version 2 and
        // last-modified 1000 become {"r.cpt", "2", "1000"}.
        return (Tools.getUniqueID(new String[] { resPath, Integer.toString(resVer), Long.toString(resLastModify) }));
    }

    public List getUds() {
        // Returns the live list, which is written and parsed under the key "dsh_datasources".
        return this.dataSources;
    }

    public void setUds(List uds) {
        this.dataSources = uds;
    }

    public List getParams() {
        return this.params;
    }

    public void setParams(List params) {
        this.params = params;
    }


    public Object getAttachedObject() {
        return attachedObject;
    }

    public void setAttachedObject(Object attachedObject) {
        this.attachedObject = attachedObject;
    }

    public String getObjectClass() {
        return (getClass().getName());
    }


    ////
    //
    // serialization.
    //
    ////

    private static final long serialVersionUID = 2734923706710768975L;
}
