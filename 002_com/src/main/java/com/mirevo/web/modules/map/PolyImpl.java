/*
 * A polygon that keeps its points in a list together with a running bounding box, and serializes
 * to a JSON array of points.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class PolyImpl implements Poly {
    private static final long serialVersionUID = 1L;
    private List points = new ArrayList();
    /**
     * The box starts empty and every addPoint widens it, so getBoundingBox needs no rescan and
     * stays empty for a polygon with no points.
     */
    private Rect boundingBox = new RectImpl();

    public void addPoint(Point point) {
        points.add(point);
        boundingBox.union(point);
    }

    public Point[] getPoints() {
        // Returns a new array on each call, so changing the array does not change the polygon.
        return (Point[]) points.toArray(new Point[points.size()]);
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public Object toJSONObject() throws JSONException {
        return new JSONArray(points);
    }

    /**
     * Reads an array of [x, y] points. Null input gives null.
     */
    public static Poly parse(JSONArray ja) {
        if (ja == null) {
            return null;
        }
        Poly poly = new PolyImpl();
        // Each entry is read in order as an [x, y] array by PointImpl.parse.
        for (int i = 0, n = ja.length(); i < n; i++) {
            poly.addPoint(PointImpl.parse(ja.optJSONArray(i)));
        }
        return poly;
    }
}
