/*
 * Holds the title and fields shared by all component definitions and converts them to and from
 * JSON. Subclasses call toJSONObject and add their own keys. They call parse to fill the base part
 * of their own instance before reading the rest.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.create.FieldDef;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Definition of a component a dashboard gadget holds: its title and its fields. "objType" in its
 * JSON names the class that reads it back.
 */
public class LCDef implements ResultObject {

    private static final long serialVersionUID = 1L;

    private String title;

    private List<FieldDef> fieldList = new ArrayList<FieldDef>();

    public String getTitle() {
        return title;
    }

    public List<FieldDef> getFieldList() {
        return fieldList;
    }

    /**
     * Takes a raw List, but toJSONObject casts each element to FieldDef, so only FieldDefs belong
     * in it.
     */
    public void setFieldList(List fieldList) {
        this.fieldList = fieldList;
    }

    public String getObjectClass() {
        return LCDef.class.getName();
    }

    public Object toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        // getObjectClass is dispatched dynamically, so a subclass writes its own class name here
        // without overriding this method.
        json.put("objType", getObjectClass());
        if (title != null) {
            json.put("title", title);
        }
        // fields is always written, as an empty array when the list is empty.
        JSONArray fields = new JSONArray();
        for (Iterator iter = fieldList.iterator(); iter.hasNext();) {
            fields.put(((FieldDef) iter.next()).toJSONObject());
        }
        json.put("fields", fields);
        return json;
    }

    /**
     * Fills the given instance in place and returns it; a null object leaves it unchanged.
     */
    public static LCDef parse(LCDef dataRef, JSONObject json) {
        if (json != null) {
            dataRef.title = json.optString("title", null);
            JSONArray fields = json.optJSONArray("fields");
            // A fresh list replaces the old one, so parsing twice into the same instance does not
            // duplicate fields.
            dataRef.fieldList = new ArrayList<FieldDef>();
            for (int i = 0, n = fields == null ? 0 : fields.length(); i < n; i++) {
                dataRef.fieldList.add(FieldDef.parse(fields.optJSONObject(i)));
            }
        }
        return dataRef;
    }
}
