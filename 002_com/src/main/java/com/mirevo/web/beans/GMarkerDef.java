/*
 * Describes one level of a geographic map's markers and converts it to and from JSON. Each level
 * may hold the next level in subMarker. A chain of levels is written as nested sub objects and
 * read back by parse calling itself on each. The boxed setters unbox their argument, so they must
 * not be given null.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import java.io.Serializable;

/**
 * A marker level of a geographic map: the field it groups by, its location and tip (values or
 * formulas), its icon and shadow images and sizes, and the marker of the next level down.
 */
public final class GMarkerDef implements JSONObject.JSONObjectable, Serializable {
	/**
	 * The grouping field as an Atom; toJSONObject writes it as the atom's own JSON.
	 */
	private Atom field;
	private String location;
	/**
	 * When true, location holds a formula rather than a value.
	 */
	private boolean locationFormula;
	private String tip;
	private boolean tipFormula;
	/**
	 * A newly constructed instance starts with false, but parse turns a missing key into true.
	 */
	private boolean useDefault;
	private String iconURL;
	private String shadowURL;
	private int iconWidth;
	private int iconHeight;
	private int shadowWidth;
	private int shadowHeight;
	private boolean imgProportion;
	/**
	 * The next level down; null ends the chain.
	 */
	private GMarkerDef subMarker;

	public Atom getField() {
		return field;
	}

	public void setField(Atom field) {
		this.field = field;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isLocationFormula() {
		return locationFormula;
	}

	public void setLocationFormula(boolean locationFormula) {
		this.locationFormula = locationFormula;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public boolean isTipFormula() {
		return tipFormula;
	}

	public void setTipFormula(boolean tipFormula) {
		this.tipFormula = tipFormula;
	}

	public boolean isUseDefault() {
		return useDefault;
	}

	public void setUseDefault(Boolean useDefault) {
		this.useDefault = (boolean) useDefault;
	}

	public String getIconURL() {
		return iconURL;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public String getShadowURL() {
		return shadowURL;
	}

	public void setShadowURL(String shadowURL) {
		this.shadowURL = shadowURL;
	}

	public int getIconWidth() {
		return iconWidth;
	}

	public void setIconWidth(Integer iconWidth) {
		this.iconWidth = (int) iconWidth;
	}

	public int getIconHeight() {
		return iconHeight;
	}

	public void setIconHeight(Integer iconHeight) {
		this.iconHeight = (int) iconHeight;
	}

	public int getShadowWidth() {
		return shadowWidth;
	}

	public void setShadowWidth(Integer shadowWidth) {
		this.shadowWidth = (int) shadowWidth;
	}

	public int getShadowHeight() {
		return shadowHeight;
	}

	public void setShadowHeight(Integer shadowHeight) {
		this.shadowHeight = (int) shadowHeight;
	}

	public boolean isImgProportion() {
		return imgProportion;
	}

	public void setImgProportion(Boolean imgProportion) {
		this.imgProportion = (boolean) imgProportion;
	}

	public GMarkerDef getSubMarker() {
		return subMarker;
	}

	public void setSubMarker(GMarkerDef subMarker) {
		this.subMarker = subMarker;
	}

	public Object toJSONObject() throws JSONException {
		// field and sub are written only when set; every other key is always written, so parse
		// finds them all.
		JSONObject json = new JSONObject();
		if (field != null)
			json.put("field", field.toJSONObject());
		json.put("location", location);
		json.put("locationFormula", Boolean.valueOf(locationFormula));
		json.put("tip", tip);
		json.put("tipFormula", Boolean.valueOf(tipFormula));
		json.put("useDefault", Boolean.valueOf(useDefault));
		json.put("iconURL", iconURL);
		json.put("shadowURL", shadowURL);
		json.put("iconWidth", Integer.valueOf(iconWidth));
		json.put("iconHeight", Integer.valueOf(iconHeight));
		json.put("shadowWidth", Integer.valueOf(shadowWidth));
		json.put("shadowHeight", Integer.valueOf(shadowHeight));
		json.put("imgProportion", Boolean.valueOf(imgProportion));
		if (subMarker != null)
			json.put("sub", subMarker.toJSONObject());
		return json;
	}

	/** Reads the keys toJSONObject writes; a missing "sub" is no sub marker. Null gives null. */
	public static GMarkerDef parse(JSONObject json) {
		if (json == null)
			return null;
		GMarkerDef def = new GMarkerDef();
		JSONObject field = json.optJSONObject("field");
		// A missing field key gives no field rather than an empty atom.
		def.field = field == null ? null : Atom.parse(field);
		def.location = json.optString("location", null);
		def.locationFormula = json.optBoolean("locationFormula");
		def.tip = json.optString("tip", null);
		def.tipFormula = json.optBoolean("tipFormula");
		// This default differs from the other booleans: {} parses with useDefault true but with
		// locationFormula and tipFormula false.
		def.useDefault = json.optBoolean("useDefault", true);
		def.iconURL = json.optString("iconURL", null);
		def.shadowURL = json.optString("shadowURL", null);
		def.iconWidth = json.optInt("iconWidth");
		def.iconHeight = json.optInt("iconHeight");
		def.shadowWidth = json.optInt("shadowWidth");
		def.shadowHeight = json.optInt("shadowHeight");
		def.imgProportion = json.optBoolean("imgProportion");
		// Recursion ends at a level with no sub object, since parse(null) returns null; a chain of
		// three levels is read as three nested calls.
		def.subMarker = parse(json.optJSONObject("sub"));
		return def;
	}
}
