/*
 * An ordered polygon ring; MapInfoImpl.lnglat2pixel converts each ring of longitude/latitude
 * points into a ring of view pixels.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * A polygon: its points in order. Its JSON is the array of the points' JSON.
 */
public interface Poly extends JSONObject.JSONObjectable, Serializable {

    public void addPoint(Point point);

    public Point[] getPoints();

    /** The smallest rectangle holding every point. */
    public Rect getBoundingBox();
}
