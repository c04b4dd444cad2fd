// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.map.Area;
import com.mirevo.web.modules.map.GeoCode;
import com.mirevo.web.modules.map.MapInfo;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

public interface MapService {

	default BufferedImage getMapImage(MapInfo mapInfo) {
		return null;
	}

	default void getMapImage(MapInfo mapInfo, MapService.Listener listener) {
	}

	default BufferedImage getMapImage(int i, int i2, int i3) {
		return null;
	}

	default void getMapImage(int i, int i2, int i3, MapService.Listener listener) {
	}

	default void init(File file, ServiceDef serviceDef) {
	}

	default Area queryPolygon(GeoCode geoCode) {
		return null;
	}

	default void queryPolygon(GeoCode geoCode, MapService.Listener listener) {
	}

	public static interface Listener {

		default void onLoad(Object object) {
		}
	}

	public static interface Reader {

		default Area read(InputStream inputStream) throws WRException {
			return null;
		}
	}

	public static class Request {

		public Request() {
		}

		public Map getConnectProperties() {
			return null;
		}

		public Map getRequestParams(Map map) {
			return null;
		}

		public String makeQuery(Map map) {
			return null;
		}
	}
}
