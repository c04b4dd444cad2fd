// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.objectmanager;

public interface ResourceWrapper {

	default Object getDependentInfo(String string) {
		return null;
	}

	default Object getObject() {
		return null;
	}

	default void putDependentInfo(String string, Object object) {
	}

	default void setObject(Object object) {
	}
}
