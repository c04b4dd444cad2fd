/*
 * Defines how a geo map renderer is set up and driven. It receives an Env and RenderInfo through
 * init, is fed a map, group and drillable info through update, and exposes a MapInfo and a
 * NewMapResult. Env gathers the per-user context and lookups: temp path, locale, time zone,
 * security and deny-list providers, geocoding and tiling services, and resources. As a Discardable
 * it also carries the teardown contract.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.resource.ResourceEnv;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.NewMapResult;
import com.mirevo.web.modules.map.MapInfo;
import com.mirevo.web.modules.map.RenderInfo;
import com.mirevo.web.modules.map.service.GeoCodingService;
import com.mirevo.web.modules.map.service.MapTilingService;
import com.mirevo.web.util.Discardable;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jet.dataengine.api.Group;
import jet.dataservice.api.JDenyListProvider;
import jet.report.geomap.JetRptGeoMap;
import jet.rptservice.api.ISecurityProvider;
import jet.universe.JetUUniverse;

public interface MapRender extends Discardable {
	public void init(Env env,RenderInfo renderInfo);

	/**
	 * @param geoMap
	 * @param group
	 * @param drillableInfo 
	 * @throws WRException
	 */
	public void update(JetRptGeoMap geoMap, Group group, DrillableInfo drillableInfo) throws WRException;

    /**
     * Supplies the user context and service lookups a renderer draws on; MapRenderEnvImpl
     * implements it over a universe and a user.
     */
    public interface Env {

		public File getTempPath();

		public UserInfo getUserInfo();

		public JetUUniverse getJetUUniverse();

		public CatalogKey getCatalogKey();

		public JDenyListProvider getDenyListProvider();

		public ISecurityProvider getSecurityProvider();

		public Locale getLocale();

		public TimeZone getTimezone();

		public GeoCodingService getGeoCodingService();

		/**
		 * @param mapTileServer
		 */
		public MapTilingService getMapTilingService(String mapTileServer);

		public ResourceEnv getResourceEnv();

		/**
		 * In MapRenderEnvImpl this returns business-view nodes keyed by qualified display name.
		 */
		public Map getResourceMap(String dbName, String bvName, String bvID);

		public ResourceStore getResourceStore();
	}

	public MapInfo getMapInfo();

	public NewMapResult getLayoutResult();
}
