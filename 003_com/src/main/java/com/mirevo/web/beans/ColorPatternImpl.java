/*
 * Holds a named list of java.awt.Color values flagged for gradient or discrete use. It writes the
 * list to a JSON object with "name", "gradient" and "colors", and parse rebuilds it from such an
 * object. The two static filters select patterns by that flag.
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

	private String name;

	private boolean gradient;

	/**
	 * Raw list; startColor and endColor cast its elements to Color, so other element types fail
	 * there.
	 */
	private List colors;

	/**
	 * Used only by parse, which sets the fields directly.
	 */
	private ColorPatternImpl() {
		super();
	}

	public ColorPatternImpl(String name, boolean gradient, List colors) {
		this.name     = name;
		this.gradient = gradient;
		this.colors   = colors;
	}

	public String getPatternName() {
		return this.name;
	}

	public List getColorList() {
		return this.colors;
	}

	public boolean isForGradient() {
		return this.gradient;
	}

	/**
	 * Both ends need a non-empty list; an empty one makes get throw IndexOutOfBoundsException.
	 */
	public Color startColor() {
		return(Color)(this.colors.get(0));
	}

	public Color endColor() {
		return(Color)(this.colors.get(this.colors.size() - 1));
	}

	public Object toJSONObject() throws JSONException {
		JSONObject pattern = new JSONObject();
		pattern.put("name", this.name);
		pattern.put("gradient", Boolean.valueOf(this.gradient));
		pattern.put("colors", this.colors);
		return pattern;
	}

	public String toString() {
		return toJSONObject().toString();
	}

	public static ColorPatternImpl parse(JSONObject json) throws JSONException {
		ColorPatternImpl colorPattern = null;
		// A null argument returns null rather than an empty pattern.
		if (json != null) {
			colorPattern = new ColorPatternImpl();
			colorPattern.name     = json.optString("name");
			colorPattern.gradient = json.optBoolean("gradient", false);

			JSONArray json_colors = json.optJSONArray("colors");
			colorPattern.colors = new ArrayList();
			int nColors = json_colors.length();
			for (int c = 0; c < nColors; ++ c) {
				// Each string goes through StringUtil.parseColor to an int, which Color(int) reads
				// as RGB.
				Color color = new Color(StringUtil.parseColor(json_colors.getString(c)));
				colorPattern.colors.add(color);
			}
		}
		return colorPattern;
	}

	public static final Filter GradientFilter = new Filter() {
		public boolean accept(ColorPattern colorPattern)
		{
			return colorPattern.isForGradient();
		}
	};

    public static final Filter DiscreteFilter = new Filter() {
		public boolean accept(ColorPattern colorPattern)
		{
			return !colorPattern.isForGradient();
		}
	};

	private static final long serialVersionUID = 1450416229690043448L;
}
