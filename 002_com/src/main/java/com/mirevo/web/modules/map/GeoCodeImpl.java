/*
 * Represents a geocoded place: a required point, an optional id and bounding box, and an attribute
 * map. toJSONObject writes these under the keys "id", "lng", "lat", "boundingbox" and "attrs".
 * parse reads the same keys, and toString prints the JSON text. destroy clears the map and drops
 * every field except the id.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of GeoCode
 *
 */
public class GeoCodeImpl implements GeoCode {
	private String id;
	private Point location;
	private Rect boundingBox;
	private Map attributes;

	private static final long serialVersionUID = 5939954874797636784L;

	public GeoCodeImpl(Point location) {
		if (location == null) {
			// Rejecting null here lets toJSONObject read x and y without a check.
			throw new IllegalArgumentException("The LngLat can not be null.");
		}
		this.location = location;
		// The map starts empty so setAttribute and getAttribute work right after construction.
		this.attributes = new HashMap();
	}

	public String getID() {
		return this.id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public Point getLocation() {
		return this.location;
	}

	public Rect getBoundingBox() {
		return this.boundingBox;
	}

	public void setBoundingBox(Rect boundingBox) {
		this.boundingBox = boundingBox;
	}

	public Object getAttribute(String key) {
		// Both accessors work directly on the map that getAttributes returns, so changes through
		// either are visible to both.
		return this.attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		this.attributes.put(key, value);
	}

	public Map getAttributes() {
		return this.attributes;
	}
	
	public Object toJSONObject() throws JSONException {
		JSONObject jo = new JSONObject();
		
		// The id and bounding box are left out when null, while "lng" and "lat" are always
		// written.
		if (this.id != null) {
			jo.put("id", this.id);
		}

		jo.put("lng", this.location.getX());
		jo.put("lat", this.location.getY());
		if (boundingBox != null) {
			jo.put("boundingbox", this.boundingBox);			
		}
		// Attributes are null after destroy, so the null check is kept.
		if (this.attributes != null) {
			jo.put("attrs", this.attributes);
		}
		return jo;
	}
	
	public String toString() {
		return this.toJSONObject().toString();
	}	

	/**
	 * Null input yields null.
	 */
	public static GeoCodeImpl parse(JSONObject jo) throws JSONException {
		GeoCodeImpl gci = null;
		if (jo != null) {
			gci = new GeoCodeImpl(
				new PointImpl(
					jo.optDouble("lng"), 
					jo.optDouble("lat"))
			);
			// optString's result is stored as the id as returned, with no null check.
			gci.setID(jo.optString("id"));
			gci.setBoundingBox(RectImpl.parse(jo.optJSONArray("boundingbox")));
			// The parsed "attrs" object replaces the constructor's empty map; without one, that map stays.
			JSONObject attrs = jo.optJSONObject("attrs");
			if (attrs != null)
				gci.attributes = attrs;
		}
		return gci;
	}

    public void destroy() {
        // The map is cleared before it is dropped, so anyone still holding it, such as a parsed
        // "attrs" object, sees it empty.
        this.attributes.clear();
        this.attributes = null;
        this.boundingBox = null;
        this.location = null;
    }
}
