/*
 * Builds date and time formats and keeps them in the inherited HashManager. Each format is keyed
 * by locale, time zone hash and pattern, so repeated requests with the same key return the stored
 * object. If the pattern fails, it falls back to a per-type default pattern. The static helpers
 * fill in an empty pattern from the JDK's locale-specific LONG/MEDIUM date and time styles.
 */
package com.mirevo.web.util;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import jet.server.util.ServerUtil;

/**
 * The Manager for DateFormat
 *
 */
public class DatetimeFormatManager extends HashManager {
	public DateTimeFormat getFormat(Locale locale,
			TimeZone timeZone,
			String pattern,
			int dataType) {
		// Locale and time zone must be non-null. For locale en_US and pattern yyyy-MM-dd, the key
		// is "en_US_" + zone hash + "_yyyy-MM-dd".
		String tz = String.valueOf(timeZone.hashCode());
		String l = locale.toString();

		ID dateFormatId = Tools.parseID(new StringBuilder().append(l).append("_").append(tz).append("_").append(pattern).toString());

		DateTimeFormat dtFormat = (DateTimeFormat) super.get(dateFormatId);

		if (dtFormat == null) {
			// If construction fails, the key is rebuilt around the default pattern. The stored
			// format is then found under that fallback key, not the failed one.
			try {
				dtFormat = new DateTimeFormat(dateFormatId, pattern, new DateFormatSymbols(locale), timeZone);
			} catch (Exception e) {
				pattern = StringUtil.getDefaultFormatPattern(dataType);
				dateFormatId = Tools.parseID(new StringBuilder().append(l).append("_").append(tz).append("_").append(pattern).toString());
				dtFormat = new DateTimeFormat(dateFormatId, pattern, new DateFormatSymbols(locale), timeZone);
			}

			super.put(dtFormat);
		}

		return dtFormat;
	}

	/**
	 * Uses lang with country when both are given, ServerUtil's locale for lang alone, and the JVM
	 * default when lang is null.
	 */
	public static String getDefaultPattern(String pattern, int dateType,
			String lang, String country) {
		if (pattern == null || pattern.length() == 0) {
			Locale locale;

			if (lang != null) {
				if (country != null) {
					locale = new Locale(lang, country);
				} else {
					locale = ServerUtil.getLocale(lang);
				}
			} else {
				locale = Locale.getDefault();
			}

			pattern = getDefaultPattern(pattern, dateType, locale);
		}

		return pattern;
	}

	public static String getDefaultPattern(String pattern, int dataType,
			Locale locale) {
		// A non-empty pattern is returned unchanged. Type codes other than DATE, TIME and
		// TIMESTAMP also return the empty or null pattern as given.
		if (pattern == null || pattern.length() == 0) {
			SimpleDateFormat sdf = null;

			switch (dataType) {
			case java.sql.Types.DATE:
				sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance(
						DateFormat.LONG, locale);
				break;
			case java.sql.Types.TIME:
				sdf = (SimpleDateFormat) SimpleDateFormat.getTimeInstance(
						DateFormat.MEDIUM, locale);
				break;
			case java.sql.Types.TIMESTAMP:
				sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(
						DateFormat.LONG, DateFormat.MEDIUM, locale);
				break;
			default:
				break;
			}

			if (sdf != null) {
				pattern = sdf.toPattern();
			}
		}

		return pattern;
	}

}
