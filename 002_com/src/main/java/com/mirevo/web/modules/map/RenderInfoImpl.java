/*
 * The width, height and resolution of a map render target, never changed after construction, with
 * JSON conversion in both directions.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class RenderInfoImpl implements RenderInfo {
    private static final long serialVersionUID = 1L;
    private int width;
    private int height;
    private int resolution;

    /**
     * The values are stored without checks; MapInfoImpl reads the width and height to size its
     * view and count its tiles.
     */
    public RenderInfoImpl(int width, int height, int resolution) {
        this.width = width;
        this.height = height;
        this.resolution = resolution;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getResolution() {
        return resolution;
    }

    public Object toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        // These keys match the ones parse reads, so output from toJSONObject that is read back by
        // parse gives the same three values.
        jo.put("width", Integer.valueOf(width));
        jo.put("height", Integer.valueOf(height));
        jo.put("resolution", Integer.valueOf(resolution));
        return jo;
    }

    /**
     * Reads {width, height, resolution}; the resolution defaults to 96. Null input gives null.
     */
    public static RenderInfoImpl parse(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        return new RenderInfoImpl(jo.optInt("width"), jo.optInt("height"), jo.optInt("resolution", 96));
    }
}
