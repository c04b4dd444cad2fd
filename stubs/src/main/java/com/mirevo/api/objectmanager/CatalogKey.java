// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.objectmanager;

public interface CatalogKey extends ResourceKey {

	default String getPath() {
		return null;
	}

	default int getVersionNumber() {
		return 0;
	}
}
