/*
 * A mutable longitude/latitude rectangle that starts empty, grows by union, and is written to JSON
 * as [top, right, bottom, left]. Emptiness is marked by the empty flag rather than the
 * coordinates, because the four fields of an empty rectangle are all 0 and would otherwise look
 * like a point at longitude 0, latitude 0.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;

public class RectImpl implements Rect {
    private static final long serialVersionUID = 1L;
    private double top;
    private double right;
    private double bottom;
    private double left;
    private boolean empty;

    /** An empty rectangle. */
    public RectImpl() {
        this.empty = true;
    }

    /**
     * This constructor never marks the rectangle empty, even when top is below bottom.
     */
    public RectImpl(double top, double right, double bottom, double left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public double top() {
        return top;
    }

    public double right() {
        return right;
    }

    public double bottom() {
        return bottom;
    }

    public double left() {
        return left;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean contains(Point point) {
        // The edges count as inside, and an empty rectangle contains no point.
        return !empty && point.getX() >= left && point.getX() <= right
                && point.getY() >= bottom && point.getY() <= top;
    }

    /** An empty or null rectangle changes nothing. */
    public void union(Rect rect) {
        if (rect == null || rect.isEmpty()) {
            return;
        }
        if (empty) {
            top = rect.top();
            right = rect.right();
            bottom = rect.bottom();
            left = rect.left();
            empty = false;
        } else {
            top = Math.max(top, rect.top());
            right = Math.max(right, rect.right());
            bottom = Math.min(bottom, rect.bottom());
            left = Math.min(left, rect.left());
        }
    }

    public void union(Point point) {
        // The point becomes a zero-size rectangle, with y as both top and bottom and x as both
        // left and right.
        union(new RectImpl(point.getY(), point.getX(), point.getY(), point.getX()));
    }

    public Object toJSONObject() throws JSONException {
        // The order matches what parse reads; the empty flag is not written, so an empty rectangle
        // goes out as its zero fields.
        JSONArray ja = new JSONArray();
        ja.put(Double.valueOf(top));
        ja.put(Double.valueOf(right));
        ja.put(Double.valueOf(bottom));
        ja.put(Double.valueOf(left));
        return ja;
    }

    /**
     * Reads [top, right, bottom, left]. Null input gives null.
     */
    public static Rect parse(JSONArray ja) {
        if (ja == null) {
            return null;
        }
        return new RectImpl(ja.optDouble(0), ja.optDouble(1), ja.optDouble(2), ja.optDouble(3));
    }
}
