/*
 * Holds a named list of java.awt.Color values and a flag saying whether the pattern is meant for
 * gradients, and converts it to and from JSON under the keys name, gradient and colors. The two
 * shared Filter instances split a set of patterns by that flag. parse builds an instance through
 * the private constructor and fills its fields directly, turning each color string into an int
 * with StringUtil.parseColor before wrapping it in a Color. The list passed to the public
 * constructor is stored as given.
 */
package com.mirevo.web.beans;

import com.mirevo.resource.ColorPattern;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class ColorPatternImpl implements ColorPattern, JSONObject.JSONObjectable {

    /**
     * Accepts only patterns whose isForGradient() is true; DiscreteFilter below is its exact
     * negation, so any pattern passes exactly one of the two.
     */
    public static final Filter GradientFilter = new Filter() {
        public boolean accept(ColorPattern cp) {
            return cp.isForGradient();
        }
    };

    public static final Filter DiscreteFilter = new Filter() {
        public boolean accept(ColorPattern cp) {
            return !cp.isForGradient();
        }
    };

    private String name;
    private boolean gradient;
    /**
     * startColor and endColor cast the elements to Color, so the list must hold Color objects.
     */
    private List colors;

    private static final long serialVersionUID = 1450416229690043448L;

    private ColorPatternImpl() {
    }

    public ColorPatternImpl(String name, boolean gradient, List colors) {
        this.name = name;
        this.gradient = gradient;
        this.colors = colors;
    }

    public String getPatternName() {
        return name;
    }

    public List getColorList() {
        return colors;
    }

    public boolean isForGradient() {
        return gradient;
    }

    /**
     * Needs at least one color, since get(0) on an empty list throws IndexOutOfBoundsException;
     * with one color, startColor and endColor return the same object.
     */
    public Color startColor() {
        return (Color) colors.get(0);
    }

    public Color endColor() {
        return (Color) colors.get(colors.size() - 1);
    }

    public Object toJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", name);
        obj.put("gradient", Boolean.valueOf(gradient));
        obj.put("colors", colors);
        return obj;
    }

    public String toString() {
        return toJSONObject().toString();
    }

    /**
     * Returns null for a null object. A missing gradient key gives false, and the colors are added
     * in array order.
     */
    public static ColorPatternImpl parse(JSONObject obj) throws JSONException {
        ColorPatternImpl patternImpl = null;
        if (obj != null) {
            patternImpl = new ColorPatternImpl();
            patternImpl.name = obj.optString("name");
            patternImpl.gradient = obj.optBoolean("gradient", false);
            JSONArray jsonColors = obj.optJSONArray("colors");
            patternImpl.colors = new ArrayList();
            int len = jsonColors.length();
            Color color;
            for (int cc = 0; cc < len; cc++) {
                color = new Color(StringUtil.parseColor(jsonColors.getString(cc)));
                patternImpl.colors.add(color);
            }
        }
        return patternImpl;
    }
}
