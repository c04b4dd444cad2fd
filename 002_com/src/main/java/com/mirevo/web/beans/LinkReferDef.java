/*
 * Describes a reference between a main instance and a sub instance, with a refer type code and a
 * map of named string properties. toJSONObject writes mainInst, subInst, referType and props, and
 * parse(JSONObject) reads the same keys back, adding each property through setProperty.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LinkReferDef implements ResultObject {

    public static final int TYPE_REFER_OBJECT = 1;

    public static final int TYPE_REFER_PROPERTY = 2;

    private String mainInst = null;

    private String subInst = null;

    private int referType;

    /**
     * Starts as an empty HashMap so setProperty works on a new instance. toJSONObject casts every
     * value to String, so only String values may be stored here.
     */
    private Map props = new HashMap();

    /**
     * Returns a JSONObject typed as Object. The order of properties follows the HashMap's key
     * iteration.
     */
    public Object toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("mainInst", mainInst);
        json.put("subInst", subInst);
        json.put("referType", referType);
        JSONObject props = new JSONObject();
        for (Iterator iter = this.props.keySet().iterator(); iter.hasNext();) {
            String propName = (String) iter.next();
            props.put(propName, (String) this.props.get(propName));
        }
        json.put("props", props);
        return json;
    }

    public static LinkReferDef parse(String jsonStr) {
        return parse(new JSONObject(jsonStr));
    }

    /**
     * Expects a non-null JSONObject, since it calls its methods directly. The props object is
     * optional, and each of its keys is copied as a string value.
     */
    public static LinkReferDef parse(JSONObject json) {
        LinkReferDef r = new LinkReferDef();
        r.setMainInst(json.optString("mainInst"));
        r.setSubInst(json.optString("subInst"));
        r.setReferType(json.optInt("referType"));
        JSONObject props = json.optJSONObject("props");
        if (props != null) {
            for (Iterator iter = props.keySet().iterator(); iter.hasNext();) {
                String propName = (String) iter.next();
                r.setProperty(propName, props.optString(propName));
            }
        }
        return r;
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }

    public String getMainInst() {
        return mainInst;
    }

    public void setMainInst(String mainInst) {
        this.mainInst = mainInst;
    }

    public String getSubInst() {
        return subInst;
    }

    public void setSubInst(String subInst) {
        this.subInst = subInst;
    }

    public int getReferType() {
        return referType;
    }

    public void setReferType(int type) {
        this.referType = type;
    }

    public Map getProps() {
        return props;
    }

    public void setProps(Map props) {
        this.props = props;
    }

    /**
     * Adds or overwrites one entry in the current map, so a repeated name keeps its last value.
     */
    public void setProperty(String propName, String value) {
        props.put(propName, value);
    }
}
