// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.objectmanager;

import java.util.Map;

public interface ResourceWrapper {

	ResourceKey getKey();

	Loader getLoader();

	Preserver getPreserver();

	String getResourcePath();

	boolean isRealPath();

	Map getDependents();

	Object getDependentInfo(String string);

	Object getObject();

	void putDependentInfo(String string, Object object);

	void setObject(Object object);
}
