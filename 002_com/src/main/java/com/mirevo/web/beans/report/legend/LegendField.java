/*
 * Adds the current column and current value to the JSON object that GeoLabelResult's toJSONObject
 * builds, under keys CC and CV; neither field has a default, so each holds whatever its setter
 * last gave, or null.
 */
package com.mirevo.web.beans.report.legend;

import com.mirevo.web.beans.report.geomap.GeoLabelResult;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class LegendField extends GeoLabelResult {
    String currentColumn;
    String currentValue;

    public void setCurrentColumn(String currentColumn) {
        this.currentColumn = currentColumn;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    public Object toJSONObject() throws JSONException{
        JSONObject userObject = (JSONObject)super.toJSONObject();

        userObject.put("CC", currentColumn);
        userObject.put("CV", currentValue);

        return userObject;
    }
}
