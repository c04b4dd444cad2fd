/*
 * Declares polygon lookup for a GeoCode.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.modules.map.Area;
import com.mirevo.web.modules.map.GeoCode;

/**
 * Finds the outline (polygons) of a geocoded place.
 */
public interface PolyExtractService extends MapService {

	/**
	 * Blocking form: the Area comes back as the return value.
	 */
	Area queryPolygon(GeoCode geoCode);

	/**
	 * Asynchronous form; the area is handed to onLoad.
	 */
	void queryPolygon(GeoCode geoCode, Listener onLoad);
}
