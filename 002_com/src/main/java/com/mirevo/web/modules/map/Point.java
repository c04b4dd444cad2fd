/*
 * The point type shared by geographic and pixel positions; MapInfoImpl.lnglat2pixel turns the
 * first kind into the second.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * A point: a longitude (x) and latitude (y), or a pixel position. Its JSON is [x, y].
 */
public interface Point extends JSONObject.JSONObjectable, Serializable {

    public double getX();

    public double getY();

    public Point cloneIt();
}
