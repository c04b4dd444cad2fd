/*
 * Hands out one shared CharFormat per pattern, created on the first request.
 */
package com.mirevo.web.util;

/**
 * The Manager for CharFormat
 *
 */
public class CharFormatManager extends HashManager {

	/**
	 * Caches CharFormat instances by their pattern.
	 */
	public CharFormat getFormat(String pattern) {
		if (pattern == null) {
			// A null pattern shares the cached format of the blank pattern.
			pattern = "";
		}
		ID id = Tools.parseID(pattern);
		CharFormat format = (CharFormat) super.get(id);
		if (format == null) {
			format = new CharFormat(id, pattern);
			super.put(format);
		}
		return format;
	}
}
