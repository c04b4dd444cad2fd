/*
 * Caches NumberFormat instances per locale and pattern, building each one on its first request.
 */
package com.mirevo.web.util;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The Manager for NumberFormat
 *
 */
public class NumberFormatManager extends HashManager {

	/**
	 * Caches NumberFormat instances by the key locale_pattern. A pattern that is rejected, or
	 * none, is replaced by the default pattern of the data type.
	 */
	public NumberFormat getFormat(Locale locale, String pattern, int dataType) {
		if (pattern == null || pattern.length() == 0) {
			pattern = StringUtil.getDefaultFormatPattern(dataType);
		}
		String l = locale.toString();
		// For example, locale en_US and pattern #,##0.00 give the key en_US_#,##0.00, so one
		// pattern used in two locales gets two formats.
		ID numberFormatId = Tools.parseID(new StringBuilder().append(l).append("_").append(pattern).toString());
		NumberFormat nFormat = (NumberFormat) super.get(numberFormatId);
		if (nFormat == null) {
			try {
				nFormat = new NumberFormat(numberFormatId, pattern, new DecimalFormatSymbols(locale));
			} catch (IllegalArgumentException e) {
				// DecimalFormat rejects a malformed pattern with IllegalArgumentException; the
				// fallback format is keyed and stored under the default pattern, not the rejected
				// one.
				pattern = StringUtil.getDefaultFormatPattern(dataType);
				numberFormatId = Tools.parseID(new StringBuilder().append(l).append("_").append(pattern).toString());
				nFormat = new NumberFormat(numberFormatId, pattern, new DecimalFormatSymbols(locale));
			}
			super.put(nFormat);
		}
		return nFormat;
	}
}
