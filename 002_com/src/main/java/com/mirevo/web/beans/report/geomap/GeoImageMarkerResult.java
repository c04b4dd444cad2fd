/*
 * Serializes a picture marker. On top of the marker JSON it writes the type "pic", the x and y
 * position, an optional size and an image path under either the catalog or the temp prefix.
 */
package com.mirevo.web.beans.report.geomap;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class GeoImageMarkerResult extends GeoMarkerResult {
    private int x;
    private int y;
    /**
     * -1 means no size was set. Any negative value passed to setSize leaves that dimension out of
     * the JSON.
     */
    private int height = -1;
    private int width = -1;

    private String tempFileName;
    private String catalogFileName;

    public Object toJSONObject() throws JSONException {
        JSONObject ret = (JSONObject) super.toJSONObject();
        ret.put("gt", "pic");
        ret.put("x", x);
        ret.put("y", y);
        if (height >= 0) {
            ret.put("height", height);
        }
        if (width >= 0) {
            ret.put("width", width);
        }
        if (catalogFileName != null) {
            ret.put("image", "catalog/" + this.catalogFileName);
        }
        // This check runs after the catalog one, so when both file names are set, the temp path is
        // the last value put under "image".
        if (tempFileName != null) {
            ret.put("image", "temp/" + this.tempFileName);
        }
        
        return ret;
    }

    public void setTempFileName(String imageFileName) {
        this.tempFileName = imageFileName;
    }

    public void setCatalogFileName(String imageFileName) {
        this.catalogFileName = imageFileName;
    }

    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
