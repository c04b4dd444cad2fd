/*
 * Extends Properties so values can be any object, and can export only the string entries.
 */
package com.mirevo.web.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Properties whose values may be any object (a JSONObject, say), not only texts. getProperty
 * answers the text values.
 */
public class JProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/** The text values only, as plain java.util.Properties. */
	public Properties getJavaProperties() {
		Properties props = new Properties();
		for (Iterator it = entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// Entries with a non-string key or value are dropped; the defaults of this object are
			// not in entrySet, so they are not copied either.
			if (e.getKey() instanceof String && e.getValue() instanceof String) {
				props.put(e.getKey(), e.getValue());
			}
		}
		return props;
	}
}
