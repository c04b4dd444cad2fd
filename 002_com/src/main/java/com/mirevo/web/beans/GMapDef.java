/*
 * Describes a map component: a geo dictionary name, a geo type and an optional root GMarkerDef,
 * serialized on top of ComponentDef's JSON and rebuilt by parse through ComponentDef.parse.
 */
package com.mirevo.web.beans;

import com.mirevo.web.beans.create.ComponentDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public final class GMapDef extends ComponentDef {
	private String geoDicName = null;

	private int geoType = 0;

	private GMarkerDef rootMarker = null;

	public GMapDef() {
		super(GMapDef.class.getName());
	}

	public String getObjectClass() {
		return compClaz;
	}

	public String getGeoDicName() {
		return geoDicName;
	}

	public void setGeoDicName(String geoDicName) {
		this.geoDicName = geoDicName;
	}

	public int getGeoType() {
		return this.geoType;
	}

	public void setGeoType(int geoType) {
		this.geoType = geoType;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = super.toJSONObject();

		if (geoDicName != null) {
			json.put("geoDicName", geoDicName);
		}

		json.put("geoType", geoType);

		if (rootMarker != null) {
			json.put("root", rootMarker.toJSONObject());
		}

		return json;
	}

	public static GMapDef parse(String json_str) throws JSONException {
		return parse(new JSONObject(json_str));
	}

	public static GMapDef parse(JSONObject json) throws JSONException {
		GMapDef map = new GMapDef();

		ComponentDef.parse(json, map);
		map.setGeoDicName(json.optString("geoDicName"));
		map.setGeoType(json.optInt("geoType"));
		// json is reused for the nested "root" object; when that key is absent or not an object
		// the map gets no root marker.
		json = json.optJSONObject("root");

		if (json != null) {
			map.setRootMarker(GMarkerDef.parse(json));
		}

		return map;
	}

	public GMarkerDef getRootMarker() {
		return rootMarker;
	}

	public void setRootMarker(GMarkerDef rootMarker) {
		this.rootMarker = rootMarker;
	}
}
