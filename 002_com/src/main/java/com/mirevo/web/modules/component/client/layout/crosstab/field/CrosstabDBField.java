/*
 * Database field placed in a crosstab. It keeps a reference to its CrosstabCanvas and reshapes its
 * inherited JSON into compact positional arrays for the client.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

import com.mirevo.web.modules.component.client.layout.crosstab.CrosstabCanvas;
import com.mirevo.web.modules.component.client.layout.field.DBField;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class CrosstabDBField extends DBField implements ICrosstabField {
    private CrosstabCanvas crosstab;

    public CrosstabDBField() {
        this("");
    }

    public CrosstabDBField(String instanceName) {
        super(instanceName);
    }

    @Override
    public CrosstabCanvas getCrosstab() {
        return crosstab;
    }

    @Override
    public void setCrosstab(CrosstabCanvas crosstab) {
        this.crosstab = crosstab;
    }

    /**
     * Moves eight named keys from the inherited JSON into the array "p" in a fixed order.
     * Subclasses append to this array by position, so reordering or adding entries here shifts
     * every index they rely on.
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = super.toJSONObject();
        JSONArray patternSettings = new JSONArray();
        patternSettings.add(result.remove("x"));
        patternSettings.add(result.remove("y"));
        patternSettings.add(result.remove("width"));
        patternSettings.add(result.remove("height"));
        patternSettings.add(result.remove("InstanceName"));
        patternSettings.add(result.remove("text"));
        patternSettings.add(result.remove("value"));
        patternSettings.add(result.remove("isNull"));
        result.put("p", patternSettings);
        // Each text node object becomes a five-element array [x, y, width, height, text], and a
        // null or empty list still yields an empty array under textNodes.
        if(result.containsKey("textNodes")){
            JSONArray children = result.getJSONArray("textNodes");
            JSONArray pSettings = null, textNodes = new JSONArray();
            if (children != null && children.size() > 0) {
                JSONObject node = null;
                for (int i = 0; i < children.size(); i++) {
                    node = children.getJSONObject(i);
                    pSettings = new JSONArray();
                    pSettings.add(node.get("x"));
                    pSettings.add(node.get("y"));
                    pSettings.add(node.get("width"));
                    pSettings.add(node.get("height"));
                    pSettings.add(node.get("text"));
                    textNodes.add(pSettings);
                }
            }
            result.put("textNodes", textNodes);
        }
        return result;
    }
}
