/*
 * Turns database values, either WDbValue objects or their raw text, into strings for display. The
 * SQL type code from java.sql.Types chooses the path, together with an optional pattern, locale,
 * time zone and rounding mode. Formatted output comes from the four shared format managers.
 * Unformatted output uses plain String.valueOf, except for dates, which use a default pattern per
 * type. Array values are handled by recursing on each element with the array's element type. The
 * formatted results are then joined with spaces, and the unformatted ones are put in a JSON array.
 */
package com.mirevo.web.util;

import com.mirevo.web.util.json.JSONArray;

import java.math.RoundingMode;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jet.dataservice.api.adapter.WDbValue;

public class DataFormatter {
	
	/**
	 * Static managers shared by every call. Numeric formats have their rounding mode set each
	 * time, just before formatting, so no call depends on the mode a previous caller left on a
	 * shared format.
	 */
	private static NumberFormatManager numberFormatManager = new NumberFormatManager();
	private static CharFormatManager charFormatManager = new CharFormatManager();
	private static DatetimeFormatManager datetimeFormatManager = new DatetimeFormatManager();
	private static BitFormatManager bitFormatManager = new BitFormatManager();

	/**
	 * The key is made by passing the hex text of the value's bytes, as a one-element array, to
	 * Tools.getUniqueID. Both the formatted and unformatted paths use this key for every binary
	 * type, whatever the pattern.
	 */
	public static String getBinaryKey(WDbValue value) {
		return Tools.getUniqueID(new String[] { StringUtil.bytesToHexString(value.getBytes()) }).toString();
	}
	
	/**
	 * The default 6 is the ordinal of RoundingMode.HALF_EVEN, so this overload rounds half-even.
	 */
	public static String value2FormattedString(WDbValue value, int dbDatatype, String pattern, Locale locale, TimeZone timeZone) {
		return value2FormattedString(value, dbDatatype, pattern, locale, timeZone, 6);
	}

	/**
	 * Returns "" for a Java null or an SQL NULL. Also returns null when the type code is none of
	 * the cases in the switch below, for example java.sql.Types.ARRAY with a scalar value.
	 */
	public static String value2FormattedString(WDbValue value, int dbDataType, String pattern, Locale locale, TimeZone timeZone, int roundingModeValue) {
		if (value == null)
			return "";

		if (value.isNull())
			return "";

		// array convert to string
		if (value.isArray()) {
			WDbValue[] values = value.getArray();
			int len = values.length;
			String[] strArray = new String[len];
			// Each element is formatted with the array's element type, not the dbDataType passed
			// in, and with the same pattern and rounding mode.
			int type = value.getArrayObjectType();
			for (int i = 0; i < len; ++i) {
				strArray[i] = value2FormattedString(values[i], type, pattern, locale, timeZone, roundingModeValue);
			}

			// get string presentation
			StringBuilder sb = new StringBuilder();
			// Joins with single spaces and no trailing space: elements "1", "2", "3" give "1 2 3",
			// and an empty array gives "".
			for (int i = 0; i < len; ++i) {
				if (i == len - 1) {
					sb.append(strArray[i]);
				} else {
					sb.append(strArray[i]).append(" ");
				}
			}

			return sb.toString();
		}

		if (locale == null)
			locale = Locale.getDefault();

		if (timeZone == null)
			timeZone = TimeZone.getDefault();

		// RoundingMode.valueOf accepts 0 to 7. Any other value, such as -1 or 8, falls back to
		// HALF_EVEN.
		RoundingMode roundingMode;
		try {
			roundingMode = RoundingMode.valueOf(roundingModeValue);
		} catch (IllegalArgumentException e) {
			roundingMode = RoundingMode.HALF_EVEN;
		}

		// except for VARCHAR, CHAR and BIT, a non-empty string value is returned as is
		if (dbDataType != java.sql.Types.VARCHAR && dbDataType != java.sql.Types.CHAR && dbDataType != java.sql.Types.BIT
				&& value.getString() != null && value.getString().trim().length() > 0)
			return value.getString();

		String result = null;
		switch (dbDataType) {
		case java.sql.Types.CHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.NCHAR:
		case java.sql.Types.NVARCHAR:
		case java.sql.Types.LONGNVARCHAR:
		case java.sql.Types.CLOB:
			// Character patterns are looked up by pattern alone, so locale and time zone do not
			// affect them.
			result = charFormatManager.getFormat(pattern).format(value.getString());
			break;
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.BLOB:
			result = getBinaryKey(value);
			break;
		case java.sql.Types.BIT:
			result = bitFormatManager.getFormat(pattern).format(value.getString());
			break;
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL: {
			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			// A null BigDecimal yields "" rather than reaching the formatter.
			result = value.getBigDecimal() == null ? "" : format.format(value.getBigDecimal());
			break;
		}
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER: {
			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			result = format.format(value.getInt());
			break;
		}
		case java.sql.Types.BIGINT: {
			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			result = format.format(value.getLong());
			break;
		}
		case java.sql.Types.REAL: {
			// NaN skips the number format entirely and comes back as the literal text "NaN".
			if (Float.isNaN(value.getFloat()))
				return "NaN";

			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			result = format.format(value.getFloat());
			break;
		}
		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE: {
			if (Double.isNaN(value.getDouble()))
				return "NaN";

			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			result = format.format(value.getDouble());
			break;
		}
		case java.sql.Types.DATE: {
			DateTimeFormat format = datetimeFormatManager.getFormat(locale, timeZone, pattern, dbDataType);
			// The format is fetched before the null check, so the manager runs even when the date
			// is null and the result is "".
			result = value.getDate() == null ? "" : format.format(value.getDate());
			break;
		}
		case java.sql.Types.TIME: {
			DateTimeFormat format = datetimeFormatManager.getFormat(locale, timeZone, pattern, dbDataType);
			result = value.getTime() == null ? "" : format.format(value.getTime());
			break;
		}
		case java.sql.Types.TIMESTAMP: {
			DateTimeFormat format = datetimeFormatManager.getFormat(locale, timeZone, pattern, dbDataType);
			result = value.getTimestamp() == null ? "" : format.format(value.getTimestamp());
			break;
		}
		default:
		}

		return result;
	}

	/**
	 * Unlike the formatted path, this returns null, not "", for a Java null or SQL NULL value.
	 */
	public static String value2UnFormattedlString(WDbValue value, int dbDatatype, Locale locale, TimeZone timeZone) {
		if (value == null)
			return null;

		if (value.isNull())
			return null;

		// array convert to string
		if (value.isArray()) {
			WDbValue[] values = value.getArray();
			int len = values.length;
			String[] strArray = new String[len];
			// Element strings come from the same method with the array's element type. Each one is
			// put into a JSONArray, and the JSON text is returned.
			int type = value.getArrayObjectType();
			for (int i = 0; i < len; ++i) {
				strArray[i] = value2UnFormattedlString(values[i], type, locale, timeZone);
			}

			// get string presentation
			JSONArray json = new JSONArray();
			for (int i = 0; i < len; ++i) {
				json.put(strArray[i]);
			}

			return json.toString();
		}

		// except for VARCHAR, CHAR and BIT, a non-empty string value is returned as is
		if (dbDatatype != java.sql.Types.VARCHAR && dbDatatype != java.sql.Types.CHAR && dbDatatype != java.sql.Types.BIT
				&& value.getString() != null && value.getString().trim().length() > 0)
			return value.getString();

		// These defaults are set after the early return, so they only matter for the date, time
		// and timestamp cases below.
		if (locale == null)
			locale = Locale.getDefault();

		if (timeZone == null)
			timeZone = TimeZone.getDefault();

		String result = null;
		switch (dbDatatype) {
		case java.sql.Types.CHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.NCHAR:
		case java.sql.Types.NVARCHAR:
		case java.sql.Types.LONGNVARCHAR:
		case java.sql.Types.CLOB:
			result = value.getString();
			break;
		case java.sql.Types.BIT:
			result = value.getString();
			break;
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.BLOB:
			result = getBinaryKey(value);
			break;
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
			// If getBigDecimal returns null, String.valueOf gives the text "null", not "".
			result = String.valueOf(value.getBigDecimal());
			break;
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER:
			result = String.valueOf(value.getInt());
			break;
		case java.sql.Types.BIGINT:
			result = String.valueOf(value.getLong());
			break;
		case java.sql.Types.REAL:
			result = String.valueOf(value.getFloat());
			break;
		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE:
			result = String.valueOf(value.getDouble());
			break;
		case java.sql.Types.DATE: {
			// No caller pattern is used here. StringUtil supplies the pattern per type, while
			// locale and time zone still shape the output.
			String pattern = StringUtil.getDefaultFormatPattern(dbDatatype);
			DateTimeFormat format = datetimeFormatManager.getFormat(locale, timeZone, pattern, dbDatatype);
			result = value.getDate() == null ? "" : format.format(value.getDate());
			break;
		}
		case java.sql.Types.TIME: {
			String pattern = StringUtil.getDefaultFormatPattern(dbDatatype);
			DateTimeFormat format = datetimeFormatManager.getFormat(locale, timeZone, pattern, dbDatatype);
			result = value.getTime() == null ? "" : format.format(value.getTime());
			break;
		}
		case java.sql.Types.TIMESTAMP: {
			String pattern = StringUtil.getDefaultFormatPattern(dbDatatype);
			DateTimeFormat format = datetimeFormatManager.getFormat(locale, timeZone, pattern, dbDatatype);
			result = value.getTimestamp() == null ? "" : format.format(value.getTimestamp());
			break;
		}
		default:
		}

		return result;
	}

	/**
	 * With 6, that is HALF_EVEN when the value is valid, but the fallback for an invalid mode in
	 * the next overload is HALF_UP.
	 */
	public static String value2FormattedString(String value, int dbDateType, String pattern, Locale locale, TimeZone timeZone) {
		return value2FormattedString(value, dbDateType, pattern, locale, timeZone, 6);
	}

	/**
	 * The text is parsed according to the type code. Blank or null text gives "". Text that does
	 * not parse for its type, such as "12.5" for INTEGER, throws NumberFormatException.
	 */
	public static String value2FormattedString(String value, int dbDataType, String pattern, Locale locale, TimeZone timeZone, int roundingModeValue) {
		if (value == null || value.trim().length() == 0)
			return "";

		if (locale == null)
			locale = Locale.getDefault();

		if (timeZone == null)
			timeZone = TimeZone.getDefault();

		RoundingMode roundingMode;
		try {
			roundingMode = RoundingMode.valueOf(roundingModeValue);
		} catch (IllegalArgumentException e) {
			// This overload falls back to HALF_UP, while the WDbValue overload falls back to
			// HALF_EVEN.
			roundingMode = RoundingMode.HALF_UP;
		}
		// handle all return string type
		switch (dbDataType) {
		case java.sql.Types.CHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.NCHAR:
		case java.sql.Types.NVARCHAR:
		case java.sql.Types.LONGNVARCHAR:
		case java.sql.Types.CLOB:
			return charFormatManager.getFormat(pattern).format(value);
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.BLOB:
			return value;
		case java.sql.Types.BIT:
			return bitFormatManager.getFormat(pattern).format(value);
		default:
			break;
		}

		String result = null;
		// handle all return non-string type
		switch (dbDataType) {
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL: {
			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			// NUMERIC and DECIMAL text goes through Double.parseDouble, not BigDecimal, so digits
			// beyond double precision are lost before formatting.
			result = format.format(Double.parseDouble(value));
			break;
		}
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER: {
			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			// Integer.parseInt rejects decimals and values outside the int range, for example
			// "3000000000".
			result = format.format(Integer.parseInt(value));
			break;
		}
		case java.sql.Types.BIGINT: {
			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			result = format.format(Long.parseLong(value));
			break;
		}
		case java.sql.Types.REAL: {
			if (Float.isNaN(Float.parseFloat(value)))
				return "NaN";

			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			result = format.format(Float.parseFloat(value));
			break;
		}
		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE: {
			if (Double.isNaN(Double.parseDouble(value)))
				return "NaN";

			NumberFormat format = numberFormatManager.getFormat(locale, pattern, dbDataType);
			format.setRoundingMode(roundingMode);
			result = format.format(Double.parseDouble(value));
			break;
		}
		case java.sql.Types.DATE:
			// Date, time and timestamp text must be epoch milliseconds, for example "0" for
			// 1970-01-01T00:00:00Z, shown in the given time zone.
			result = datetimeFormatManager.getFormat(locale, timeZone, pattern, dbDataType).format(new Date(Long.parseLong(value)));
			break;
		case java.sql.Types.TIME:
			result = datetimeFormatManager.getFormat(locale, timeZone, pattern, dbDataType).format(new Time(Long.parseLong(value)));
			break;
		case java.sql.Types.TIMESTAMP:
			result = datetimeFormatManager.getFormat(locale, timeZone, pattern, dbDataType).format(new Timestamp(Long.parseLong(value)));
			break;
		default:
		}

		return result;
	}

	/**
	 * Formatting is applied only when applyFormat is true and the format is non-blank. It goes
	 * through the five-argument overload, so rounding is HALF_EVEN. Otherwise the unformatted
	 * string is returned, which can be null.
	 */
	public static String value2String(WDbValue value, int dbDatatype, String format, boolean applyFormat, Locale locale, TimeZone timeZone) {
		return applyFormat && format != null && format.trim().length() != 0 ? value2FormattedString(value, dbDatatype, format, locale, timeZone) : value2UnFormattedlString(value, dbDatatype, locale, timeZone);
	}

	public static String[] value2FormattedStringArra(WDbValue value, int dbDateType, List formats, Locale locale, TimeZone timeZone) {
		return value2FormattedStringArra(value, dbDateType, formats, locale, timeZone, 6);
	}

	/**
	 * Returns one string per entry in formats, or null when formats is null or empty. A null or
	 * blank entry gives the unformatted string at that index. Every entry must be a String, or the
	 * cast throws.
	 */
	public static String[] value2FormattedStringArra(WDbValue value, int dbDateType, List formats, Locale locale, TimeZone timeZone, int roundingModeValue) {
		String[] result = null;

		int size = formats == null ? 0 : formats.size();

		if (size > 0) {
			result = new String[size];
			size = formats.size();
			for (int i = 0; i < size; i++) {
				String format = (String) formats.get(i);
				result[i] = format == null || format.trim().length() == 0 ? value2UnFormattedlString(value, dbDateType, locale, timeZone) : value2FormattedString(value, dbDateType, (String) formats.get(i), locale, timeZone, roundingModeValue);
			}
		}

		return result;
	}

}
