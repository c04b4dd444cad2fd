/*
 * Describes a page for printing or display: paper type name, media unit, orientation, size and
 * four margins, defaulting to A4 portrait in inches. convert switches the numbers between inches
 * and pixels at the client resolution and changes this object in place. toJSONObject and parse map
 * the fields to the keys type, media, orient, width, height and margin_top, margin_left,
 * margin_bottom, margin_right. Their defaults differ from the constructor's, so a parsed page with
 * no margin keys gets 0.0 margins rather than 0.16.
 */
package com.mirevo.web.beans;

import com.mirevo.web.Context;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

public final class PageDef implements PageSizeInfo {
	/**
	 * Unit of the size and margin fields: 1 for inches, 0 for pixels, as convert treats them.
	 */
	private int mediaType = 1;

	private String typeName = "A4";

	private int orientation = 0;
	/**
	 * A4 is 210 by 297 mm, which is 8.27 by 11.69 inches at two decimals.
	 */
	private double width = 8.27;
	private double height = 11.69;

	private double marginTop = 0.16;
	private double marginLeft = 0.16;
	private double marginBottom = 0.16;
	private double marginRight = 0.16;

	private static final long serialVersionUID = -5729476669025702713L;

	public PageDef(int mediaType) {
		this.mediaType = mediaType;
	}

	public PageDef() {
		this(1);
	}

	public String getObjectClass() {
		return this.getClass().getName();
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}

	public double getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}

	public double getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String name) {
		this.typeName = name;
	}

	/**
	 * Returns early when the page is already in the requested unit, so a repeated call does not
	 * convert twice. Otherwise this same object is changed and returned, not a copy.
	 */
	public PageDef convert(int mediaType) {
		if (mediaType == this.mediaType) {
			return this;
		}

		this.mediaType = mediaType;
		// The resolution is read once, so every dimension is converted at the same value.
		int resolution = Context.getClientResolution();

		// media 1 uses inches, media 0 uses pixels
		if (this.mediaType == 1) {
			// Each pixel value is truncated to an int before conversion, so 800.9 pixels is
			// converted as 800, and the inch result is then rounded to two decimals.
			this.width = roundToTwoDecimals(Unit.convertPixelToInch((int) this.width, resolution));
			this.height = roundToTwoDecimals(Unit.convertPixelToInch((int) this.height, resolution));
			this.marginTop = roundToTwoDecimals(Unit.convertPixelToInch((int) this.marginTop, resolution));
			this.marginRight = roundToTwoDecimals(Unit.convertPixelToInch((int) this.marginRight, resolution));
			this.marginBottom = roundToTwoDecimals(Unit.convertPixelToInch((int) this.marginBottom, resolution));
			this.marginLeft = roundToTwoDecimals(Unit.convertPixelToInch((int) this.marginLeft, resolution));
		} else if (this.mediaType == 0) {
			// No rounding is applied here; the pixel fields keep whatever convertInchToPixel
			// returns.
			this.width = Unit.convertInchToPixel(this.width, resolution);
			this.height = Unit.convertInchToPixel(this.height, resolution);
			this.marginTop = Unit.convertInchToPixel(this.marginTop, resolution);
			this.marginRight = Unit.convertInchToPixel(this.marginRight, resolution);
			this.marginBottom = Unit.convertInchToPixel(this.marginBottom, resolution);
			this.marginLeft = Unit.convertInchToPixel(this.marginLeft, resolution);
		}

		return this;
	}

	private static double roundToTwoDecimals(double d) {
		return PageTypes.round(d, 2);
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// typeName is null only after setTypeName(null), because parse defaults it to "" rather
		// than null.
		if (this.typeName != null) {
			json.put("type", this.typeName);
		}
		json.put("media", mediaType);
		json.put("orient", orientation);
		json.put("width", width);
		json.put("height", height);
		json.put("margin_top", marginTop);
		json.put("margin_left", marginLeft);
		json.put("margin_bottom", marginBottom);
		json.put("margin_right", marginRight);

		return json;
	}

	public static PageDef parse(String str) throws JSONException {
		return parse(new JSONObject(str));
	}

	/**
	 * Returns null for a null argument. A missing "type" gives an empty name, not "A4", and
	 * missing sizes fall back to the A4 inch values whatever the media code.
	 */
	public static PageDef parse(JSONObject json) {
		PageDef def = null;

		if (null != json) {
			def = new PageDef();
			def.typeName = json.optString("type", "");
			def.mediaType = json.optInt("media", 1);
			def.orientation = json.optInt("orient", 0);
			def.width = json.optDouble("width", 8.27);
			def.height = json.optDouble("height", 11.69);

			def.marginTop = json.optDouble("margin_top", 0.0);
			def.marginLeft = json.optDouble("margin_left", 0.0);
			def.marginBottom = json.optDouble("margin_bottom", 0.0);
			def.marginRight = json.optDouble("margin_right", 0.0);
		}

		return def;
	}
}
