/*
 * ClientInfo read from a JSONObject, defaulting to 96 DPI per axis and 0 precision when those keys
 * are absent.
 */
package com.mirevo.web;

import com.mirevo.web.util.json.JSONObject;

public class ClientInfoImpl implements ClientInfo {
	private JSONObject json;

	private static final long serialVersionUID = -4567436370532225205L;

	public ClientInfoImpl() {
		json = new JSONObject();
		json.put("logicalXDPI", Integer.valueOf(96));
		json.put("logicalYDPI", Integer.valueOf(96));
	}

	/**
	 * Keeps the given object itself, so later changes to it show through the getters.
	 */
	public ClientInfoImpl(JSONObject json) {
		this.json = json;
	}

	public int getLogicalXDPI() {
		return json.optInt("logicalXDPI", 96);
	}

	public int getLogicalYDPI() {
		return json.optInt("logicalYDPI", 96);
	}

	public String getPlatform() {
		return json.optString("platform");
	}

	/**
	 * Resolution is the horizontal logical DPI; the vertical value is not consulted.
	 */
	public int getResolution() {
		return getLogicalXDPI();
	}

	public int getPrecision() {
		return json.optInt("precision", 0);
	}

	public String getUserAgent() {
		return json.optString("userAgent");
	}

	public Object getProperty(String key) {
		return json.opt(key);
	}

	public String toString() {
		return json.toString();
	}
}
