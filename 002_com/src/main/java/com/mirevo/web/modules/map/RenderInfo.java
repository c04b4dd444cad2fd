/*
 * The size and resolution of the area a map is drawn into; MapInfoImpl sizes its view and tile
 * grid from the width and height.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * Where a map is drawn: the width and height in pixels and the resolution (dots per inch).
 */
public interface RenderInfo extends JSONObject.JSONObjectable, Serializable {

    public int getWidth();

    public int getHeight();

    public int getResolution();
}
