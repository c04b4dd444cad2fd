/*
 * A HashMap whose lookups can take a fallback value, and whose destroy() just clears it.
 */
package com.mirevo.web.util;

import java.util.HashMap;
import java.util.Map;

public class JMap extends HashMap implements Map, Discardable {

	private static final long serialVersionUID = -7081939834411257188L;

	/**
	 * The first extra argument is returned when the key is missing or mapped to null.
	 */
	public Object get(Object key, Object... defVal) {
		Object toRet = null;
		toRet = super.get(key);

		if (toRet == null) {
			if (defVal != null && defVal.length > 0) {
				toRet = defVal[0];
			}
		}

		return toRet;
	}

	/**
	 * Returns the string form, or null when nothing was found.
	 */
	public String getProperty(Object key, Object... defVal) {
		Object o = get(key, defVal);
		return (o != null) ? o.toString() : null;
	}

	public void destroy() {
		super.clear();
	}
}
