/*
 * Adds format=json to the query parameters the base request derives from the options.
 */
package com.mirevo.web.modules.map.service;

import java.util.Map;

/**
 * Base request of MapQuest's Nominatim API service: answers come as JSON unless a subclass asks
 * otherwise.
 */
public class MapQuestRequest extends MapService.Request {

	public MapQuestRequest() {
	}

	@Override
	public Map getRequestParams(Map options) {
		Map params = super.getRequestParams(options);
		// Put after the base parameters, so it replaces any format option the caller passed.
		params.put("format", "json");
		return params;
	}
}
