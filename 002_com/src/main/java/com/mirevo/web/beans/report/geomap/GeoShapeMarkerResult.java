/*
 * Serializes a shape marker. It adds the type "shape", the shape pattern id as "spid", the center
 * as "cx" and "cy", and the radius as "r" to the marker JSON.
 */
package com.mirevo.web.beans.report.geomap;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class GeoShapeMarkerResult extends GeoMarkerResult{

    private String shapeParttenId;
    private int centerX;
    private int centerY;
    private int radius;

    /**
     * Every field is written whether or not it was set, so an unset center or radius goes out as
     * 0.
     */
    public Object toJSONObject() throws JSONException {
        JSONObject ret = (JSONObject) super.toJSONObject();
        ret.put("gt", "shape");
        ret.put("spid", this.shapeParttenId);
        ret.put("cx", centerX);
        ret.put("cy", centerY);
        ret.put("r", radius);
        return ret;
    }

    public void setShapeParttenId(String shapeid) {
        this.shapeParttenId = shapeid;
    }

    public void setCenter(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
