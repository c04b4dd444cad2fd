/*
 * Holds one embedded media item (its numeric type code, file name, plugin page, size and a map of
 * named Property values) and converts it to and from JSON. parse looks up the type named in the
 * JSON and copies only those "attrs" keys that the type's default attribute set also defines. It
 * then fills width and height from the defaults when they are missing. toJSONObject writes type,
 * fileName and pluginPage plus each attribute's value under "attrs". The width and height fields
 * are neither written nor read there, so size travels through JSON only as attributes.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiMediaDef implements ResultObject {
	/**
	 * The only constructor assigns type, so this initial value is always replaced.
	 */
	private int type = MultiMediaTypes.FLASH.intType();

	private String fileName;

	private String pluginPage;

	private int width;

	private int height;

	/**
	 * Keyed by attribute name; put and get assume the values are Property objects, and
	 * toJSONObject casts every value to Property.
	 */
	private Map attributes;

	private static final long serialVersionUID = 2267694216266349459L;

	public MultiMediaDef(int type) {
		this.type = type;
		attributes = new HashMap();
	}

	public Map getAttributes() {
		return attributes;
	}

	/**
	 * The old map is cleared before it is dropped, so a map obtained earlier from getAttributes is
	 * empty after this call.
	 */
	public void setAttributes(Map attributes) {
		this.attributes.clear();
		this.attributes = null;
		this.attributes = attributes;
	}

	public void put(String key, Property value) {
		attributes.put(key, value);
	}

	public Property get(String key) {
		return (Property) attributes.get(key);
	}

	public boolean containsKey(String key) {
		return attributes.containsKey(key);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPluginPage() {
		return pluginPage;
	}

	public void setPluginPage(String pluginPage) {
		this.pluginPage = pluginPage;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			// Falls back to the class@hash form when building the JSON throws.
			return getClass().getName() + "@" + Integer.toHexString(hashCode());
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("type", this.type);
		json.put("fileName", this.fileName);
		json.put("pluginPage", this.pluginPage);

		if (attributes != null) {
			JSONObject props = new JSONObject();
			for (Iterator iter = attributes.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				// Only each Property's getValue() result is written, keyed by the map key.
				props.put(key, ((Property) attributes.get(key)).getValue());
			}
			json.put("attrs", props);
		}
		return json;
	}

	public static MultiMediaDef parse(String str) throws JSONException {
		return parse(new JSONObject(str));
	}

	public static MultiMediaDef parse(JSONObject json) {
		MultiMediaDef def = null;

		if (null != json) {
			// A missing "type" becomes "UNKNOWN", which getType resolves by name to the UNKNOWN
			// type with code -1. getType also accepts a numeric string such as "2".
			String ty = json.optString("type", "UNKNOWN");
			def = new MultiMediaDef(MultiMediaTypes.getType(ty).intType());

			def.fileName = json.optString("fileName", null);
			def.pluginPage = json.optString("pluginPage", null);

			// getDefaultAttributes returns a fresh copy of the map, but the Property objects
			// inside it are shared with the type.
			Map defaults = MultiMediaTypes.getType(def.type).getDefaultAttributes();

			JSONObject attrObj = json.optJSONObject("attrs");

			if (null != attrObj) {
				for (Iterator iter = attrObj.keys(); iter.hasNext();) {
					String key = (String) iter.next();
					// Keys the type does not define are dropped; for UNKNOWN, whose defaults stay
					// empty, every attrs key is dropped.
					PropertyImpl pro = (PropertyImpl) defaults.get(key);
					if (null == pro) {
						continue;
					}

					// Cloning first keeps setValue from changing the default Property that the
					// type holds and other parses reuse.
					pro = (PropertyImpl) pro.cloneIt();
					pro.setValue(attrObj.opt(key));
					def.put(key, pro);
				}
			}

			// default height and width should exist
			if (!def.containsKey("width") && null != defaults.get("width")) {
				def.put("width", (PropertyImpl) defaults.get("width"));
			}
			// This runs after the attrs loop, so the type's default entries fill in only a width
			// or height that attrs did not give.
			if (!def.containsKey("height") && null != defaults.get("height")) {
				def.put("height", (PropertyImpl) defaults.get("height"));
			}
		}

		return def;
	}

	public String getObjectClass() {
		return this.getClass().getName();
	}
}
