/*
 * Collects link path entries as KVMapDef objects in insertion order and serializes them as one
 * JSON array under the linkPath key; toString falls back to the class name and hash code if that
 * fails.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public final class LinkPathDef implements ResultObject {

    public static final transient String LINKPATH = "linkPath";

    public static final transient String RPTSETID = "rptsetid";

    public static final transient String REPORTID = "reportid";

    public static final transient String RPTSETNAME = "rptsetName";

    public static final transient String REPORTNAME = "reportName";

    /**
     * Created empty by the constructor, so addLinkPath always has a list to add to. getLinkPaths
     * hands out this same collection.
     */
    private Collection linkPaths;

    private static final long serialVersionUID = 3429019759617757444L;

    public LinkPathDef() {
        linkPaths = new ArrayList();
    }

    public Collection getLinkPaths() {
        return linkPaths;
    }

    /**
     * Appends at the end; duplicates and null are stored as given.
     */
    public void addLinkPath(KVMapDef prog) {
        linkPaths.add(prog);
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception e) {
            return getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put(LinkPathDef.LINKPATH, JSONArray.listToJSONArray(linkPaths));
        return jo;
    }
}
