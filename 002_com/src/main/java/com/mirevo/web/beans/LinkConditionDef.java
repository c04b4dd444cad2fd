/*
 * Ties a set of linked component names to an optional condition Expression. toJSONObject writes
 * the names as the "desComps" array and the expression as "exp". parse reads the same two members
 * back and returns null for a null JSON object.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public final class LinkConditionDef implements ResultObject {
    // Name of linked components
    private Collection linkedComponentNames = new ArrayList();
    private Expression conditionExpression;

    private static final long serialVersionUID = 4484560484990090650L;

    public LinkConditionDef() {
    }

    public Expression getConditionExpression() {
        return this.conditionExpression;
    }

    public void setConditionExpression(Expression conditionExpression) {
        this.conditionExpression = conditionExpression;
    }

    /**
     * Returns the live collection, so changes a caller makes show up in later JSON output.
     */
    public Collection getLinkedComponentNames() {
        return this.linkedComponentNames;
    }

    public void addLinkedComponentName(String linkedComponentName) {
        this.linkedComponentNames.add(linkedComponentName);
    }

    public String toString() {
        try {
            return this.toJSONObject().toString();
        } catch (Exception e) {
            return this.getClass().getName() + "@"
                    + Integer.toHexString(this.hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonDef = new JSONObject();

        JSONArray jsonArray = JSONArray.listToJSONArray(this.linkedComponentNames);
        // "desComps" is left out of the JSON when listToJSONArray returns null.
        if (jsonArray != null) {
            jsonDef.put("desComps", jsonArray);
        }

        if (conditionExpression != null) {
            jsonDef.put("exp", conditionExpression.toJSONObject());
        }

        return jsonDef;
    }

    public static LinkConditionDef parse(String def) throws JSONException {
        return parse(new JSONObject(def));
    }

    public static LinkConditionDef parse(JSONObject jsonObject)
            throws JSONException {
        LinkConditionDef linkConditionDef = null;

        if (jsonObject != null) {
            linkConditionDef = new LinkConditionDef();

            JSONArray jsonArray = jsonObject.optJSONArray("desComps");
            if (jsonArray != null) {
                for (int i = 0, I = jsonArray.length(); i < I; i++) {
                    // Entries for which optString gives null are skipped, so parse adds only
                    // non-null strings to the collection.
                    String desComp = jsonArray.optString(i, null);
                    if (desComp != null) {
                        linkConditionDef.addLinkedComponentName(desComp);
                    }
                }
            }

            Object exp = jsonObject.opt("exp");
            if (exp != null) {
                // The raw "exp" value is passed to Expression.parse whatever its JSON type; a
                // missing member leaves the expression null.
                linkConditionDef.conditionExpression = Expression
                        .parse(exp);
            }
        }

        return linkConditionDef;
    }

    public String getObjectClass() {
        return this.getClass().getName();
    }
}
