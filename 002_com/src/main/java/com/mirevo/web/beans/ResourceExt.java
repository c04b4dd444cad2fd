/*
 * Stores a resource list under "reslst" and an active index under "active" in one JSONObject of
 * attributes. Other attributes can be set by name in the same object. The no-argument constructor
 * starts with an empty list and index -1. parse replaces the "reslst" JSON array with a list of
 * ResourceDef objects so getResources can use it.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ResourceExt implements ResultObject {
    public static final transient String RESLIST = "reslst";
    public static final transient String ACTIVE = "active";

    private JSONObject attributes;

    ////
    //
    // constructors.
    //
    ////

    public ResourceExt() {
        attributes = new JSONObject();

        setAttribute(RESLIST, new ArrayList());
        setAttribute(ACTIVE, -1);

    }

    public ResourceExt(JSONObject jsonObj) {
        // The given object is used directly as the attribute store, so changes on either side are
        // shared.
        attributes = jsonObj;
    }

    ////
    //
    // interface methods.
    //
    ////

    public List getResources() {
        return (List) attributes.get(RESLIST);
    }

    public void addResource(ResourceDef r) {
        getResources().add(r);
    }

    public int getActiveIndex() {
        return (Integer) attributes.get(ACTIVE);
    }

    public void setActiveIndex(int i) {
        attributes.put(ACTIVE, i);
    }

    public Object getAttribute(String name) {
        return (attributes.get(name));
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    ////
    //
    // implements com.mirevo.web.ResultObject.
    //
    ////

    public String getObjectClass() {
        return (getClass().getName());
    }

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (JSONException x) {
            // should not happen!
            return super.toString();
        }
    }

    public Object toJSONObject() throws JSONException {
        // Returns the attribute store itself, whose "reslst" entry is a Java list of ResourceDef
        // objects.
        return (attributes);
    }

    public static ResourceExt parse(String json) throws JSONException {
        return parse(new JSONObject(json));
    }

    public static ResourceExt parse(JSONObject json) {
        ResourceExt result = new ResourceExt(json);
        List resourceList = new ArrayList();

        // This writes into the caller's JSON object, which is now the attribute store. A missing
        // "reslst" ends up as an empty list.
        JSONArray resourcesArray = (JSONArray)result.attributes.get(RESLIST);

        if (resourcesArray != null) {
            for (int i = 0, length = resourcesArray.length(); i < length; i++) {
                resourceList.add(ResourceDef.parse(resourcesArray.optJSONObject(i)));
            }
        }

        result.setAttribute(RESLIST, resourceList);

        return result;
    }

    ////
    //
    // serialization.
    //
    ////

    private static final long serialVersionUID = 5494924476825130413L;
}
