/*
 * A latitude/longitude box used to fit a map view: MapInfoImpl centers the view on it and picks
 * the zoom from its size in pixels.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

/**
 * A rectangle of longitudes and latitudes: top and bottom are the largest and smallest latitude,
 * left and right the smallest and largest longitude. Its JSON is [top, right, bottom, left].
 */
public interface Rect extends JSONObject.JSONObjectable, Serializable {

    public double top();

    public double right();

    public double bottom();

    public double left();

    /** An empty rectangle contains nothing and grows to what it is united with. */
    public boolean isEmpty();

    public boolean contains(Point point);

    /**
     * Both union forms grow this rectangle in place rather than returning a new one.
     */
    public void union(Rect rect);

    public void union(Point point);
}
