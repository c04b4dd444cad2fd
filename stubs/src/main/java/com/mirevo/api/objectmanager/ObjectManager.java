// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.objectmanager;

public class ObjectManager {

	public ObjectManager() {
	}

	public ResourceWrapper get(ResourceWrapper resourceWrapper) {
		return null;
	}

	public void saveAs(ResourceWrapper resourceWrapper) {
	}
}
