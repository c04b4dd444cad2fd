/*
 * Text field placed in a crosstab. It keeps a reference to its CrosstabCanvas and packs its
 * inherited JSON into positional arrays the way CrosstabDBField does.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

import com.mirevo.web.modules.component.client.layout.crosstab.CrosstabCanvas;
import com.mirevo.web.modules.component.client.layout.field.TextField;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class CrosstabTextField extends TextField implements ICrosstabField {
    private CrosstabCanvas crosstab;

    public CrosstabTextField() {
        this("");
    }

    public CrosstabTextField(String instanceName) {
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

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Builds "p" from six keys only (x, y, width, height, InstanceName, text), without the
        // value and isNull entries of a database field. The header title, aggregate label and
        // header total subclasses inherit this shape.
        JSONObject result = super.toJSONObject();
        JSONArray patternSettings = new JSONArray();
        patternSettings.add(result.remove("x"));
        patternSettings.add(result.remove("y"));
        patternSettings.add(result.remove("width"));
        patternSettings.add(result.remove("height"));
        patternSettings.add(result.remove("InstanceName"));
        patternSettings.add(result.remove("text"));
        result.put("p", patternSettings);
        // Text nodes are rewritten as [x, y, width, height, text] arrays, and a null or empty list
        // becomes an empty array.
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
