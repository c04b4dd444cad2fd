/*
 * Contract for a geocoded place: an id, a location point, a bounding box and a free-form attribute
 * map, convertible to JSON and cacheable.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.cache.Cache;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * Interface for GeoCode
 *
 */
public interface GeoCode extends JSONObject.JSONObjectable, Serializable, Cache.Cachable {
	public String getID();

	public Point getLocation();

	public Rect getBoundingBox();

	public Object getAttribute(String key);

	public void setAttribute(String key, Object value);

	public Map getAttributes();
}
