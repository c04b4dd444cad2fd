// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map.service;

import com.mirevo.web.modules.map.Area;
import com.mirevo.web.modules.map.GeoCode;

public interface PolyExtractService {

	default Area queryPolygon(GeoCode geoCode) {
		return null;
	}
}
