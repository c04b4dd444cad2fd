// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.service;

import com.mirevo.util.gmap.api.GeoProxy;

public class GeoProxyManager {

	public GeoProxyManager() {
	}

	public void destroy() {
	}

	public GeoProxy get(String string) {
		return null;
	}

	public static GeoProxyManager getInstance() {
		return null;
	}
}
