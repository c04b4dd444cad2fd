/*
 * Extends the component definition with the settings of a filter control and converts them to and
 * from JSON. toJSONObject adds its keys to the object LCDef builds. The three parse methods end in
 * the one that fills an existing instance: LCDef.parse reads title and fields first, then the
 * control's own keys are read. Most settings have getters only, so parse is the usual way to set
 * them.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of a filter control: the components it applies to (all, or the listed ones, each a
 * map of "iname" and "dname"), its current value or all values, its title, format, filter,
 * parameter and control types, its special function and customized values.
 */
public class FilterControlDef extends LCDef {

    private static final long serialVersionUID = 1L;

    private boolean applyToAll;
    /**
     * Each entry comes from KVMapDef.parse of one element of the applyInsts array.
     */
    private List applyInsts = new ArrayList();
    private boolean allValue;
    private Atom currentVal;
    /**
     * Has no setter; only parse fills it, from the customize key.
     */
    private CustomizeValueDef customizeValue;
    private String fcTitle;
    private String format;
    private int filterType;
    private int paramType;
    private int specialFunc;
    /**
     * Written and read under the key fcType.
     */
    private int type;

    public boolean isApplyToAll() {
        return applyToAll;
    }

    public void setApplyToAll(boolean applyToAll) {
        this.applyToAll = applyToAll;
    }

    public List getApplyInsts() {
        return applyInsts;
    }

    public void setApplyInsts(List applyInsts) {
        this.applyInsts = applyInsts;
    }

    public boolean isAllValue() {
        return allValue;
    }

    public void setAllValue(boolean allValue) {
        this.allValue = allValue;
    }

    public Atom getCurrentVal() {
        return currentVal;
    }

    public void setCurrentVal(Atom currentVal) {
        this.currentVal = currentVal;
    }

    public CustomizeValueDef getCustomizeValue() {
        return customizeValue;
    }

    public String getFcTitle() {
        return fcTitle;
    }

    public String getFormat() {
        return format;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getParamType() {
        return paramType;
    }

    public int getSpecialFunc() {
        return specialFunc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObjectClass() {
        return FilterControlDef.class.getName();
    }

    public Object toJSONObject() throws JSONException {
        // LCDef writes getObjectClass(), which this class overrides, so objType names
        // FilterControlDef and the object reads back through this class's parse.
        JSONObject json = (JSONObject) super.toJSONObject();
        json.put("applyToAll", Boolean.valueOf(applyToAll));
        json.put("applyInsts", new JSONArray(applyInsts));
        json.put("allValue", Boolean.valueOf(allValue));
        // currentVal, customizeValue, fcTitle and format are written only when set; the booleans
        // and ints are always written.
        if (currentVal != null)
            json.put("current", currentVal.toJSONObject());
        if (customizeValue != null)
            json.put("customize", customizeValue.toJSONObject());
        if (fcTitle != null)
            json.put("fcTitle", fcTitle);
        if (format != null)
            json.put("format", format);
        json.put("filterType", Integer.valueOf(filterType));
        json.put("paramType", Integer.valueOf(paramType));
        json.put("specialFunc", Integer.valueOf(specialFunc));
        json.put("fcType", Integer.valueOf(type));
        return json;
    }

    public static FilterControlDef parse(String source) throws JSONException {
        return parse(new JSONObject(source));
    }

    public static FilterControlDef parse(JSONObject json) {
        return parse(new FilterControlDef(), json);
    }

    /**
     * Fills the given instance in place and returns it; a null object leaves it unchanged.
     */
    public static FilterControlDef parse(FilterControlDef dataRef, JSONObject json) {
        if (json != null) {
            // LCDef.parse fills title and fields on the same instance before the control's own
            // keys are read.
            LCDef.parse(dataRef, json);
            dataRef.applyToAll = json.optBoolean("applyToAll");
            JSONArray insts = json.optJSONArray("applyInsts");
            // A new list replaces the old one, so parsing into the same instance twice does not
            // duplicate entries; a missing array leaves the list empty.
            dataRef.applyInsts = new ArrayList();
            for (int i = 0, n = insts == null ? 0 : insts.length(); i < n; i++) {
                dataRef.applyInsts.add(KVMapDef.parse(insts.optJSONObject(i)));
            }
            dataRef.allValue = json.optBoolean("allValue");
            JSONObject current = json.optJSONObject("current");
            // A missing current key clears any value the instance had, instead of keeping it.
            dataRef.currentVal = current == null ? null : Atom.parse(current);
            dataRef.customizeValue = CustomizeValueDef.parse(json.optJSONObject("customize"));
            dataRef.fcTitle = json.optString("fcTitle", null);
            dataRef.format = json.optString("format", null);
            dataRef.filterType = json.optInt("filterType");
            dataRef.paramType = json.optInt("paramType");
            dataRef.specialFunc = json.optInt("specialFunc");
            dataRef.type = json.optInt("fcType");
        }
        return dataRef;
    }
}
