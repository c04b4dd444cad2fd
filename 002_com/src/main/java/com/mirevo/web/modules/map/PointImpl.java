/*
 * A point stored as two doubles that never change after construction, written to and read from
 * JSON as [x, y].
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

public class PointImpl implements Point {
    private static final long serialVersionUID = 1L;
    private double x;
    private double y;

    public PointImpl(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public Point cloneIt() {
        // Returns a new instance with the same coordinates, so the copy can be kept apart from the
        // original.
        return new PointImpl(x, y);
    }

    public Object toJSONObject() throws JSONException {
        JSONArray ja = new JSONArray();
        ja.put(Double.valueOf(x));
        ja.put(Double.valueOf(y));
        return ja;
    }

    /**
     * Reads [x, y]; the numbers may be texts. Null input gives null.
     */
    public static PointImpl parse(JSONArray ja) {
        if (ja == null) {
            return null;
        }
        // Index 0 is x (longitude) and index 1 is y (latitude), the same order that toJSONObject
        // writes.
        return new PointImpl(ja.optDouble(0), ja.optDouble(1));
    }
}
