/*
 * Implements the map renderer environment on top of a universe and a user. Locale, time zone and
 * resource store are derived from the user on each call. Geocoding, tiling and the resource
 * environment come from static kits. Temp path, catalog key, deny-list provider and security
 * provider are plain fields that stay null until set. getResourceMap flattens a business view's
 * node tree into a map for the renderer.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.resource.ResourceEnv;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.UserInfo;
import com.mirevo.web.modules.map.service.GeoCodingService;
import com.mirevo.web.modules.map.service.MapTilingService;
import com.mirevo.web.modules.map.service.util.MapKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.resource.service.util.SystemResource;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jet.dataservice.api.JDenyListProvider;
import jet.rptservice.api.ISecurityProvider;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.impl.UnifiedBusinessView;

public class MapRenderEnvImpl implements MapRender.Env {
	
	private JetUUniverse universe;
	private UserInfo userInfo;
	private File tempPath;
	private CatalogKey catalogKey;
	private JDenyListProvider denyListProvider;
	private ISecurityProvider securityProvider;
	
	/**
	 * This constructor leaves catalogKey null until setCatalogKey is called; in both constructors
	 * tempPath, the deny-list provider and the security provider stay null until their setters
	 * run.
	 */
	public MapRenderEnvImpl(JetUUniverse universe, UserInfo userInfo) {
		this.universe = universe;
		this.userInfo = userInfo;
	}
	
	public MapRenderEnvImpl(JetUUniverse universe, UserInfo userInfo, CatalogKey catalogKey) {
		this.universe = universe;
		this.userInfo = userInfo;
		this.catalogKey = catalogKey;
	}
	
	public GeoCodingService getGeoCodingService() {
		return MapKit.getGeoCodingService();
	}
	
	public JetUUniverse getJetUUniverse() {
		return universe;
	}
	
	public Locale getLocale() {
		return userInfo.getRptLocale();
	}
	
	public MapTilingService getMapTilingService(String mapTileServer) {
		return MapKit.getMapTilingService(mapTileServer);
	}
	
	public ResourceEnv getResourceEnv() {
		return SystemResource.getResourceEnv();
	}
	
	public File getTempPath() {
		return tempPath;
	}
	
	public void setTempPath(File tempPath) {
		this.tempPath = tempPath;
	}
	
	public TimeZone getTimezone() {
		return userInfo.getRptTimeZone();
	}
	
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Returns a new map on each call, empty when the database has no business view with bvID.
	 */
	public Map getResourceMap(String dbName, String bvName, String bvID) {
		Map map = new HashMap();
		UnifiedBusinessView ubv = universe.getDatabase(dbName).getBusinessView(bvID);
		if (ubv != null) {
			BLNode [] children = ubv.getBLChildren();
			collectNodes(children, map);
		}
		return map;
	}
	
	// Categories are walked recursively; element types 4, 5 and 7 are collected by qualified display name
	private void collectNodes(BLNode[] nodes, Map map) {
		// Node types not listed are skipped; nodes whose qualified display names repeat overwrite
		// one another, so for two such nodes the one visited later stays in the map.
		for (BLNode bn : nodes) {
			switch (bn.getElementType()) {
				case 3:
					collectNodes(((CategoryInfo) bn).getBLChildren(), map);
					break;
				case 4:
				case 5:
				case 7:
					map.put(bn.getQualifyDisplayName(), bn);
					break;
	    	}
		}
	}

	public CatalogKey getCatalogKey() {
		return catalogKey;
	}

	public void setCatalogKey(CatalogKey catalogKey) {
		this.catalogKey = catalogKey;
	}

	public JDenyListProvider getDenyListProvider() {
		return denyListProvider;
	}

	public void setDenyListProvider(JDenyListProvider denyListProvider) {
		this.denyListProvider = denyListProvider;
	}

	public void setSecurityProvider(ISecurityProvider securityProvider) {
		this.securityProvider = securityProvider;
	}

	public ISecurityProvider getSecurityProvider() {
		return this.securityProvider;
	}

	public ResourceStore getResourceStore() {
		// Looked up by user ID on each call rather than kept in a field.
		return ResourceKit.getResourceStoreByUser(this.userInfo.getUserID());
	}
}
