/*
 * Holds a report name and an ordered list of components, each a name with a selected flag, and
 * converts the whole set to and from JSON. parse reads the components array element by element
 * through Component.parse and then reads the reportName key. toJSONObject writes both back with
 * the components in list order. Component is private, and within this class parse is the only
 * place that creates one.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

public class CompListDef {

    private String reportName;

    private static class Component {

        private String name;
        private boolean selected;

        public Component(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }

        public String toString() {
            try {
                return toJSONObject().toString();
            } catch (JSONException je) {
                return super.toString();
            }
        }

        public JSONObject toJSONObject() throws JSONException {
            JSONObject obj = new JSONObject();
            obj.put("name", name);
            obj.put("selected", Boolean.valueOf(selected));
            return obj;
        }

        /**
         * Both keys are read in one try block. If name is missing or of the wrong type, name stays
         * null and selected false. If name reads correctly but selected does not, the name is kept
         * and selected is false. The exception is swallowed, so a Component is always returned.
         */
        public static Component parse(JSONObject jobj) {
            String name = null;
            boolean selected = false;
            try {
                name = jobj.getString("name");
                selected = jobj.getBoolean("selected");
            } catch (JSONException je) {
            }
            return new Component(name, selected);
        }
    }

    private List components = new LinkedList();

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String name) {
        reportName = name;
    }

    public void addComponent(Component component) {
        components.add(component);
    }

    public List getComponents() {
        return components;
    }

    /**
     * A null object throws JSONException with an empty message rather than returning null, and a
     * missing components array gives an empty list. Null elements are skipped. Each other element
     * is cast to JSONObject, so an element of any other kind throws ClassCastException.
     */
    public static CompListDef parse(JSONObject jobj) throws JSONException {
        CompListDef jdef = null;
        if (jobj != null) {
            jdef = new CompListDef();
            JSONArray jarr = jobj.optJSONArray("components");
            int len = jarr != null ? jarr.length() : 0;
            JSONObject j = null;
            for (int c = 0; c < len; c++) {
                j = (JSONObject) jarr.opt(c);
                if (j != null) {
                    jdef.addComponent(Component.parse(j));
                }
            }
            jdef.setReportName(jobj.optString("reportName", null));
        } else {
            throw new JSONException("");
        }
        return jdef;
    }

    public static CompListDef parse(String jdef) throws JSONException {
        return parse(new JSONObject(jdef));
    }

    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (JSONException je) {
            return super.toString();
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("reportName", reportName);
        JSONArray arr = new JSONArray();
        // Walks the list by index, so the output array keeps the order in which components were
        // added.
        for (int c = 0, len = components.size(); c < len; c++) {
            arr.put(((Component) components.get(c)).toJSONObject());
        }
        obj.put("components", arr);
        return obj;
    }
}
