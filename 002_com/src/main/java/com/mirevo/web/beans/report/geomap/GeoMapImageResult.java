/*
 * Serializes a raster map image at an x, y position. It is tagged "pic" like the image marker, but
 * the picture goes out inline as base64-encoded PNG data rather than as a file path.
 */
package com.mirevo.web.beans.report.geomap;

import com.mirevo.web.beans.DataResult;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.awt.image.RenderedImage;

public class GeoMapImageResult extends DataResult{
    private int x;
    private int y;
    private RenderedImage image;
    
    public String getObjectClass(){
        return null;
    }
    
    public Object toJSONObject() throws JSONException {
        JSONObject ret = (JSONObject) super.toJSONObject();
        ret.put("gt", "pic");
        ret.put("x", x);
        ret.put("y", y);
        // Without an image, only the type tag and the position are sent.
        if(image!=null) {
        	ret.put("image", StringUtil.base64EncodeImage(image, "png"));
        }
        return ret;
    }

    public void setImage(RenderedImage image) {
        this.image = image;
    }

    public void setXY(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
