/*
 * Wraps the map module's JSON configuration, which names an implementing class and a web service
 * for each of geocoding, polygon and tiling, and also lists the web services themselves. Instances
 * come only from Config.parse, which keeps the raw root and turns every entry under webservices
 * into a ServiceDefImpl held in a lookup. The per-type getters read className and webservice from
 * their own root section. The ServiceDef getters resolve a service name, either passed in or taken
 * from the configuration, through that lookup.
 */
package com.mirevo.web.modules.map.service.util;

import com.mirevo.web.modules.map.service.ServiceDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public class Config implements JSONObject.JSONObjectable {

	// < webservice type

	public static final String TYPE_GEOCODING = "geocoding"; //$NON-NLS-1$

	public static final String TYPE_POLYGON = "polygon"; //$NON-NLS-1$

	public static final String TYPE_TILING = "tiling"; //$NON-NLS-1$

	// webservice type />

	private JSONObject root;
	/**
	 * Only parse fills this lookup, mapping each service name, and the string form of each map
	 * type other than -1, to its ServiceDefImpl.
	 */
	private JSONObject serviceDefs;

	// < geocoding

	/**
	 * Get the name of geocoder class.
	 * 
	 * @return className
	 */
	public String getGeoCoderClassName() {
		return geocoding().optString("className"); //$NON-NLS-1$
	}

	/**
	 * Get the service name of geocoder.
	 * 
	 * @return webservice
	 */
	public String getGeoCoderServiceName() {
		return geocoding().optString("webservice"); //$NON-NLS-1$
	}

	/**
	 * Get the ServiceDef instance of a geocoding service.
	 * 
	 * @param serviceName optional service name, defaults to {@link #getGeoCoderServiceName}
	 */
	public ServiceDef getGeoCoderServiceDef(String... serviceName) {
		// An explicit first argument wins over the configured webservice name, while a call with
		// no arguments gives an empty array and falls back to the configured name.
		String name = (serviceName != null && serviceName.length > 0) ? serviceName[0] : getGeoCoderServiceName();
		return getServiceDef(name);
	}

	private JSONObject geocoding() {
		return root.optJSONObject(TYPE_GEOCODING);
	}

	// geocoding />

	// < tiling

	/**
	 * Get the name of map tiler class.
	 * 
	 * @return className
	 */
	public String getMapTilerClassName() {
		return tiling().optString("className"); //$NON-NLS-1$
	}

	/**
	 * Get the service name of map tiler.
	 * 
	 * @return webservice
	 */
	public String getMapTilerServiceName() {
		return tiling().optString("webservice"); //$NON-NLS-1$
	}

	/**
	 * Get the ServiceDef instance of a map tiling service.
	 * 
	 * @param serviceName optional service name, defaults to {@link #getMapTilerServiceName}
	 */
	public ServiceDef getMapTilerServiceDef(String... serviceName) {
		String name = (serviceName != null && serviceName.length > 0) ? serviceName[0] : getMapTilerServiceName();
		return getServiceDef(name);
	}

	private JSONObject tiling() {
		return root.optJSONObject(TYPE_TILING);
	}

	// tiling />

	// < polygon

	/**
	 * Get the name of polygon extractor class.
	 * 
	 * @return className
	 */
	public String getExtractorClassName() {
		return polygon().optString("className"); //$NON-NLS-1$
	}

	/**
	 * Get the polygon extractor service name.
	 * 
	 * @return webservice
	 */
	public String getExtractorServiceName() {
		return polygon().optString("webservice"); //$NON-NLS-1$
	}

	/**
	 * Get the ServiceDef instance of a polygon extractor.
	 * 
	 * @param serviceName optional service name, defaults to {@link #getExtractorServiceName}
	 */
	public ServiceDef getExtractorServiceDef(String... serviceName) {
		String name = (serviceName != null && serviceName.length > 0) ? serviceName[0] : getExtractorServiceName();
		return getServiceDef(name);
	}

	private JSONObject polygon() {
		return root.optJSONObject(TYPE_POLYGON);
	}

	// polygon />

	/**
	 * Get names and instances of all configured services.
	 * 
	 * @return the configured ServiceDef s
	 */
	public Map getWebServices() {
		// Returns the live lookup, not a copy, so changes made through the returned map affect
		// later getServiceDef calls.
		return serviceDefs;
	}

	/**
	 * Get the ServiceDef instance by name.
	 * 
	 * @param name the service name
	 * @return the configured ServiceDef
	 */
	public ServiceDef getServiceDef(String name) {
		// The key may be a service name or a map type written as a string, for example "3" for a
		// service whose map type is 3.
		return (ServiceDef) getWebServices().get(name);
	}

	@Override
	public Object toJSONObject() throws JSONException {
		// Serializes the original root, so the derived service lookup never appears in the output.
		return root;
	}

	public static Config parse(JSONObject root) {
		Config config = new Config();
		config.root = root;

		JSONObject services = root.optJSONObject("webservices"); //$NON-NLS-1$
		JSONObject serviceDefs = new JSONObject();

		Iterator names = services.keys();
		while (names.hasNext()) {
			String name = (String) names.next();
			// Each webservices entry is read as an object, and its key becomes the service name.
			JSONObject obj = services.getJSONObject(name);

			ServiceDefImpl sd = (ServiceDefImpl) ServiceDefImpl.parse(name, obj);
			serviceDefs.put(name, sd);

			// services with a map type are also registered under that type
			int type = sd.getMapType();
			// A map type of -1 means none. For example, service osm with map type 2 is stored
			// under both "osm" and "2". If two services share a type, the one iterated later
			// overwrites the earlier one under the type key.
			if (type != -1) {
				serviceDefs.put(Integer.toString(type), sd);
			}
		}

		config.serviceDefs = serviceDefs;
		return config;
	}

}
