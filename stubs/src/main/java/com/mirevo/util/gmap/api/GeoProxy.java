// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.util.gmap.api;

public class GeoProxy {

	private String dicPath;

	public GeoProxy() {
	}

	/**
	 * A proxy of the geographic dictionary file at dicPath.
	 */
	public GeoProxy(String dicPath) {
		this.dicPath = dicPath;
	}

	public String getDicPath() {
		return dicPath;
	}
}
