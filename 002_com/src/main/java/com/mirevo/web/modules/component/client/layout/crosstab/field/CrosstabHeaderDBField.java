/*
 * Header database field of a crosstab that can be linked through HeaderDataContext to an enclosing
 * group header field. It adds both ids to its positional JSON.
 */
package com.mirevo.web.modules.component.client.layout.crosstab.field;

import com.mirevo.web.beans.report.crosstab.WebRptCTHdDBField;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class CrosstabHeaderDBField extends CrosstabDBField implements HeaderDataContext {
    private CrosstabHeaderDBField parentGroupField;

    @Override
    public CrosstabHeaderDBField getParentGroupField() {
        return parentGroupField;
    }

    @Override
    public void setParentGroupField(CrosstabHeaderDBField parentGroupField) {
        this.parentGroupField = parentGroupField;
    }

    public CrosstabHeaderDBField() {
        this("");
    }

    public CrosstabHeaderDBField(String instanceName) {
        super(instanceName);
    }

    public WebRptCTHdDBField getTemplate() {
        return (WebRptCTHdDBField) getRpt();
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        // Extends the base "p" array with this field's id at position 8 and the parent group's id
        // at position 9. When there is no parent it writes an empty string there, where the
        // aggregate field writes null.
        JSONObject result = super.toJSONObject();
        JSONArray patternSettings = result.getJSONArray("p");
        patternSettings.add(getId());
        if (parentGroupField != null) {
            patternSettings.add(parentGroupField.getId());
        } else {
            patternSettings.add("");
        }
        return result;
    }
}
