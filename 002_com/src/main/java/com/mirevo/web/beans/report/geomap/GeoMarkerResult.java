/*
 * Serves as the marker base; its JSON is exactly what GeoDataResult produces, and subclasses add
 * the type tag and geometry.
 */
package com.mirevo.web.beans.report.geomap;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class GeoMarkerResult extends GeoDataResult{
    
    public String getObjectClass(){
        return null;
    }

    public Object toJSONObject() throws JSONException {
        return (JSONObject) super.toJSONObject();
    }
}
