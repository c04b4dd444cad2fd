/*
 * Hands out one shared BitFormat per pattern, created on the first request and stored in the
 * HashManager.
 */
package com.mirevo.web.util;

/**
 * The Manager for BitFormat
 *
 */
public class BitFormatManager extends HashManager {

	/**
	 * Caches BitFormat instances by their choices, for example "Yes/No". No pattern gives a
	 * format that keeps the value.
	 */
	public BitFormat getFormat(String pattern) {
		if (pattern == null) {
			// A null pattern is looked up and cached exactly like the blank pattern.
			pattern = "";
		}
		ID id = Tools.parseID(pattern);
		BitFormat format = (BitFormat) super.get(id);
		if (format == null) {
			format = new BitFormat(id, pattern);
			super.put(format);
		}
		return format;
	}
}
