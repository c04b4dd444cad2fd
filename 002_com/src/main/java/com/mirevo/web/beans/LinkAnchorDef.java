/*
 * Collects the fields a crosstab link can start from, together with their link values, and writes
 * both lists as JSON arrays.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields a crosstab link may start from: their instance names and, at the same index, the
 * values they are linked by.
 */
public final class LinkAnchorDef implements ResultObject {
    /**
     * insts and values are parallel: callers must add an instance and its value in the same order,
     * so that each pair keeps the same index in both arrays.
     */
    private List insts = new ArrayList();
    private List values = new ArrayList();

    private static final long serialVersionUID = 1L;

    public void addInst(String inst) {
        insts.add(inst);
    }

    public void addValue(String value) {
        values.add(value);
    }

    public List getInsts() {
        return insts;
    }

    public List getValues() {
        return values;
    }

    public String getObjectClass() {
        return LinkAnchorDef.class.getName();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("insts", new JSONArray(insts));
        json.put("values", new JSONArray(values));
        return json;
    }
}
