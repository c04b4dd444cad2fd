/*
 * Contract for a map area built from polygons, with one bounding box for all of them and one per
 * polygon, convertible to JSON and cacheable.
 */
package com.mirevo.web.modules.map;

import com.mirevo.web.util.cache.Cache;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * Interface for Area
 *
 */
public interface Area extends JSONObject.JSONObjectable, Serializable, Cache.Cachable {
	public List getPolygons();

	public void addPolygon(Poly item);

	public Rect getBoundingBox();

	public Rect getBoundingBox(int i);
}
