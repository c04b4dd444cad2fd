// Stand-in for a class of the missing report engine, written from its callers.
// Loads a wrapper's resource through its loader from the resource's file, keeps one copy per key and
// hands each caller the loader's clone of it; saves through the wrapper's preserver.
package com.mirevo.api.objectmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import jet.JException;
import jet.server.intf.jrs.ExResourceManager;

public class ObjectManager {

	private final ExResourceManager resourceManager;
	private final Map<ResourceKey, Object> cache = new ConcurrentHashMap<ResourceKey, Object>();

	public ObjectManager(ExResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	private String realPath(ResourceWrapper w) {
		return w.isRealPath() ? w.getResourcePath()
				: resourceManager.getPathInfo((String) w.getDependentInfo("dep.user"), w.getResourcePath()).getRealPath();
	}

	public ResourceWrapper get(ResourceWrapper resourceWrapper) throws JException {
		Object object = cache.get(resourceWrapper.getKey());
		if (object == null) {
			object = resourceWrapper.getLoader().load(realPath(resourceWrapper), resourceWrapper.getDependents());
			cache.put(resourceWrapper.getKey(), object);
		}
		resourceWrapper.setObject(resourceWrapper.getLoader().clone(object));
		return resourceWrapper;
	}

	public void saveAs(ResourceWrapper resourceWrapper) throws JException {
		resourceWrapper.getPreserver().save(realPath(resourceWrapper), resourceWrapper.getObject(), resourceWrapper.getDependents());
	}
}
