// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.util.loader;

public class DynamicClassManager {

	public DynamicClassManager() {
	}

	public Class getClass(String string) {
		return null;
	}

	public static DynamicClassManager getInstance() {
		return null;
	}

	public ClassLoader getRootClassLoader() {
		return null;
	}

	public void loadClasses(String string) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
	}
}
