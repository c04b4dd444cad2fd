package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 *
 * Name    : ReportStyleImpl.java
 * Desc    : Report appearance style for online view and print/export.
 *          (Sometime, some shrinked style may be suitable for inner use
 *          such as export.)
 *
 */

public final class ReportStyleImpl implements ReportStyle {


    private String name;
    private String description;
    private String dispName;
    private boolean asDefault;

    /////////////////////////////////

    public ReportStyleImpl(String fname) {
        name = fname;
    }

    /////////////////////////////////

    public String getName() {
        return name;
    }

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String name) {
        dispName = name;
    }

    public String getDescription() {
        return description;
    }

    ////
    //
    // set the description of the current style
    //
    ////
    public void setDescription(String val) {
        description = val;
    }

    /**
     * A JSONException while building the JSON falls back to Object's identity string, so toString
     * does not throw it.
     */
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (JSONException x) {
            // should not happen!
            return super.toString();
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();


        if (name != null) {
            json.put("iname", name);
        }
        // When no display name is set, "dname" carries the internal name instead.
        String dname = getDispName();
        if (dname == null) {
            dname = getName();
        }
        json.put("dname", dname);

        // The default flag is written only when true, so readers must treat a missing "isDefault"
        // as false.
        if(asDefault)
            json.put("isDefault", asDefault);

        if (description != null) {
            json.put("desc", description);
        }

        return json;
    }

    public String getObjectClass() {
        return (getClass().getName());
    }

    /**
     * checks if the style is default or not
     */
    public boolean isDefault() {
        return asDefault;
    }

    /**
     * Set the style as default or remove as default
     */
    public void setAsDefault(boolean b) {

        this.asDefault = b;

    }

    /////////////////////////////////////////////////////////////////


    private static final long serialVersionUID = -3676109015006105288L;
}
