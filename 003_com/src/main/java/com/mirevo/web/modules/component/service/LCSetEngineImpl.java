/*
 * Groups the component engines of one set by engine key, together with the helpers they share: a
 * filter control engine, a geo proxy manager, two viewer engines and two providers. The
 * constructor creates each helper with a back reference to this set. The set also holds one
 * Critical that its engines pick up. Two key lists count pending refresh and clear work, and
 * canRefresh and canClear report true only while their list is empty. destroy tears down the
 * helpers and nulls the collections, so the set must not be used after it.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.UserInfo;
import com.mirevo.web.modules.component.service.util.AccessDenyListProvider;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.ParamDescShareProviderImpl;
import com.mirevo.web.modules.component.service.viewer.CustomizedViewerEngine;
import com.mirevo.web.modules.component.service.viewer.SimpleViewerEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.concurrent.Critical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.JDataService;
import jet.rptservice.api.ParamDescShareProvider;

public class LCSetEngineImpl implements Discardable {

	private String sessionId = null;
	private String setId = null;
	
	private FilterCtrlEngine filterCtrlEngine = null;
	private UserInfo userInfo;
	/**
	 * Maps engine key to LCEngineImpl; engineKeys keeps insertion order, and because putLCEngine
	 * appends without checking, it can list a key twice while the map holds one engine per key.
	 */
	private Map lcEngineMap = null;
	private List engineKeys = null;
	private GeoProxyManager geoProxyManager = null;
	private ServiceContext serviceContext = null;
	
	/**
	 * Duplicates are kept in refreshComps and clearComps, and each remove takes out one equal
	 * entry, so every add needs a matching remove before canRefresh or canClear returns true
	 * again.
	 */
	private List refreshComps = new ArrayList();
	private List clearComps = new ArrayList();
	private List sharedParameter = null;
	protected Critical critical;
	private SimpleViewerEngine simpleViewerEngine = null;
	private CustomizedViewerEngine customizedViewerEngine = null;
	private ParamDescShareProvider paramDescShareProvider = null;
	private AccessDenyListProvider accessDenyListProvider = null;
	
	public LCSetEngineImpl(ServiceContext serviceContext, UserInfo user) {
		this.serviceContext = serviceContext;
		this.lcEngineMap = new HashMap();
		this.engineKeys = new ArrayList();
		this.userInfo = user;
		this.filterCtrlEngine = new FilterCtrlEngine(this,
				serviceContext.getDataService(user.getOrgName()));
		this.geoProxyManager = new GeoProxyManager();
		this.critical = new Critical();
		simpleViewerEngine = new SimpleViewerEngine(this);
		customizedViewerEngine = new CustomizedViewerEngine(this);
		paramDescShareProvider = new ParamDescShareProviderImpl(this);
		accessDenyListProvider = new AccessDenyListProvider(this);
	}

	@Override
	public void destroy() {
		filterCtrlEngine.destroy();
		this.geoProxyManager.destroy();
		if (lcEngineMap != null)
			lcEngineMap.clear();
		if (engineKeys != null)
			engineKeys.clear();

		lcEngineMap = null;
		engineKeys = null;
		this.refreshComps.clear();
		this.refreshComps = null;
		this.clearComps.clear();
		this.clearComps = null;
		this.sharedParameter = null;
		customizedViewerEngine.destroy();
		customizedViewerEngine = null;
		simpleViewerEngine.destroy();
		simpleViewerEngine = null;
		accessDenyListProvider = null;
		Logger.logT("LCSetEngine " + setId
				+ " is closed");
	}

	/**
	 * @return Returns the sessionId.
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            The sessionId to set.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @param id
	 *            The setId to set.
	 */
	public void setSetId(String id) {
		this.setId = id;
	}

	/**
	 * @return Returns the setId.
	 */
	public String getSetId() {
		return setId;
	}

	/**
	 * eKey must be a String; any other type fails the cast with ClassCastException.
	 */
	public List getSliderBLQualifyNames(Object eKey, String compName) {
		ComponentKey key = new ComponentKey((String) eKey, compName);
		return this.filterCtrlEngine.getFilterCtrlQualifiedNames(key);
	}

	public IExpression getSliderExpression(Object eKey, String compName) {
		ComponentKey key = new ComponentKey((String) eKey, compName);
		return this.filterCtrlEngine.getFilterCtrlExpression(key);
	}

	/**
	 * Returns the filterCtrlEngine.
	 */
	public FilterCtrlEngine getFilterCtrlEngine() {
		return this.filterCtrlEngine;
	}

	public UserInfo getUserInfo() {
		return this.userInfo;
	}

	/**
	 * @param userInfo
	 *            The userInfo to set.
	 */
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Builds a new map from engine key to WebReport on each call, skipping URLFrameLCEngineImpl
	 * engines, and returns an empty map after destroy; for example, keys a and b, where b is a URL
	 * frame engine, give only a mapped to its report.
	 */
	public Map getWrptMap() {
		Map map = new HashMap();
		if (lcEngineMap != null) {
			Set keySet = lcEngineMap.keySet();
			Iterator keyIt = keySet.iterator();
			while (keyIt.hasNext()) {
				String key = (String) keyIt.next();
				LCEngineImpl wrptEngine = (LCEngineImpl) lcEngineMap
						.get(key);
				if (wrptEngine instanceof URLFrameLCEngineImpl){
					continue;
				}
				map.put(key, wrptEngine.getWebReport());
			}
		}
		return map;
	}

	public Map getLCEngineMap() {
		return this.lcEngineMap;
	}

	/**
	 * Recreates the map and key list if destroy nulled them; a repeated key replaces the engine in
	 * the map but is appended again to engineKeys.
	 */
	public synchronized void putLCEngine(String engineKey, LCEngineImpl engine) {
		if (lcEngineMap == null)
			lcEngineMap = new HashMap();

		if (engineKeys == null)
			engineKeys = new ArrayList();

		engineKeys.add(engineKey);

		lcEngineMap.put(engineKey, engine);
	}

	/**
	 * Also drops refresh keys whose lcid matches the engine key, ignoring case; the loop runs from
	 * the end so that removals do not shift entries still to be visited.
	 */
	public synchronized void removeLCEngine(String engineKey) {
		lcEngineMap.remove(engineKey);
		for (int i = refreshComps.size() - 1; i >= 0; i--) {
			ComponentKey ck = (ComponentKey) refreshComps.get(i);
			if (ck.getLcid().equalsIgnoreCase(engineKey)) {
				refreshComps.remove(ck);
			}
		}
		engineKeys.remove(engineKey);
	}

	public LCEngineImpl getLCEngine(String engineKey) {
		return (LCEngineImpl) lcEngineMap.get(engineKey);
	}

	public GeoProxyManager getGeoProxyManager() {
		return geoProxyManager;
	}

	public ServiceContext getServiceContext() {
		return serviceContext;
	}

	public synchronized void addRefreshComp(ComponentKey ck) {
		refreshComps.add(ck);
	}

	public synchronized boolean canRefresh() {
		return refreshComps.size() == 0;
	}

	public synchronized void removeRefreshComp(ComponentKey ck) {
		refreshComps.remove(ck);
	}

	public synchronized void addClearComp(ComponentKey ck) {
		clearComps.add(ck);
	}

	public synchronized boolean canClear() {
		return clearComps.size() == 0;
	}

	public synchronized void removeClearComp(ComponentKey ck) {
		clearComps.remove(ck);
	}

	public void setSharedParameter(List sParameter) {
		this.sharedParameter = sParameter;
	}

	public List getSharedParameter() {
		return this.sharedParameter;
	}

	public Critical getCritical() {
		return critical;
	}

	public JDataService getDataService() {
		// Resolved from the service context on every call, so it follows the organisation of the
		// current userInfo.
		return serviceContext.getDataService(userInfo.getOrgName());
	}

	public CustomizedViewerEngine getCustomizedViewerEngine() {
		return customizedViewerEngine;
	}

	public SimpleViewerEngine getSimpleViewerEngine() {
		return simpleViewerEngine;
	}

	public ParamDescShareProvider getParamDescShareProvider() {
		return paramDescShareProvider;
	}

	public AccessDenyListProvider getAccessDenyListProvider() {
		return accessDenyListProvider;
	}

	public List getEngineKeys() {
		return this.engineKeys;
	}
}
