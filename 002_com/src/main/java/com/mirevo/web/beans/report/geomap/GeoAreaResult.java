/*
 * Serializes a polygon area for the geo map. It adds the type tag "area", the stroke settings and
 * the polygon list "pps" to the JSON built by GeoDataResult.
 */
package com.mirevo.web.beans.report.geomap;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.List;

public class GeoAreaResult extends GeoDataResult{
    private List polygons;
    /**
     * The defaults are fillStroke 3 and lineWidth 1, so a caller that sets neither sends 3 and 1.
     */
    private int fillStroke = 3;
    private int lineWidth = 1;

    public void setFillStroke(int fillStroke) {
        this.fillStroke = fillStroke;
    }

    public String getObjectClass(){
        return null;
    }

    public Object toJSONObject() throws JSONException {
        JSONObject ret = (JSONObject) super.toJSONObject();
        ret.put("gt", "area");
        // With a line width of 0, fillStroke is forced to 3 whatever was set, and strokeStyle is
        // replaced by the value the parent wrote under fillStyle. That value exists only when
        // setCssColor supplied a fill color.
        if (lineWidth == 0) {
            ret.put("fillStroke", 3);
            ret.put("strokeStyle", ret.get("fillStyle"));
        } else {
            ret.put("fillStroke", this.fillStroke);
        }
        ret.put("lineWidth", this.lineWidth);
        ret.put("pps", this.polygons);
        return ret;
    }

    public void setlineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setPolygons(List polygons) {
        this.polygons = polygons;
    }
}
