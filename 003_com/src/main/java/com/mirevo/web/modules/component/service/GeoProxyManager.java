/*
 * Caches one GeoProxy per dictionary path in a map guarded by the manager's lock: get creates the
 * proxy on the first request and returns that same object afterwards, and destroy drops them all.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.util.gmap.api.GeoProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one GeoProxy per geographic dictionary file, so each dictionary is opened once. The
 * service context shares one manager; each LC set engine has its own until it is destroyed.
 */
public class GeoProxyManager {

	private static GeoProxyManager instance;

	private Map proxies = new HashMap(); // <String dictionary path, GeoProxy>

	public static synchronized GeoProxyManager getInstance() {
		// Created lazily under the class lock, so concurrent first callers all get one instance.
		if (instance == null)
			instance = new GeoProxyManager();
		return instance;
	}

	public synchronized GeoProxy get(String dicPath) {
		GeoProxy proxy = (GeoProxy) proxies.get(dicPath);
		// Lookup and creation happen under one lock, so two threads asking for the same path never
		// build two proxies.
		if (proxy == null) {
			proxy = new GeoProxy(dicPath);
			proxies.put(dicPath, proxy);
		}
		return proxy;
	}

	public synchronized void destroy() {
		// Only the map is emptied; a later get builds a new proxy for the path.
		proxies.clear();
	}
}
