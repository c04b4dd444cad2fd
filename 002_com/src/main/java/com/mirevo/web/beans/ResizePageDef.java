/*
 * Reads a resize request for a page component from JSON. Its fields have getters only, so parse is
 * the only way to fill them.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObject;

/**
 * A request to resize a page component: its name and the wanted width and height in pixels.
 */
public final class ResizePageDef {
    private String compName;
    private int width;
    private int height;

    public String getCompName() {
        return compName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Reads {comp, width, height}. Null gives null. */
    public static ResizePageDef parse(JSONObject json) {
        ResizePageDef def = null;
        if (json != null) {
            def = new ResizePageDef();
            // The component name is read from the comp key, not from a key named compName.
            def.compName = json.optString("comp", null);
            def.width = json.optInt("width");
            def.height = json.optInt("height");
        }
        return def;
    }
}
