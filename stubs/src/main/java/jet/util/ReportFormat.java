// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.connect.DbDateTime;
import jet.connect.DbValue;

public class ReportFormat extends Vector {

	public ReportFormat() {
	}

	public String format(DbValue dbValue) {
		return null;
	}

	public static Vector getMoreFormat(DbColDesc dbColDesc) {
		return null;
	}

	public static Vector getMoreFormat(int i, int i2) {
		return null;
	}

	/**
	 * The format of a value of the SQL type with the pattern: a date pattern for dates, times and
	 * timestamps, a decimal pattern for numbers; other values keep their text.
	 */
	public static DbValueFormat getOneFormat(int sqlType, String pattern, Locale locale) {
		return new OneFormat(sqlType, pattern, locale == null ? Locale.getDefault() : locale);
	}

	public static DbValueFormat getOneFormat(int i, String string, Locale locale, Object object) {
		return null;
	}

	private static class OneFormat extends DbValueFormat {
		private final String pattern;
		private final Format format;

		OneFormat(int sqlType, String pattern, Locale locale) {
			this.pattern = pattern;
			switch (sqlType) {
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				format = new SimpleDateFormat(pattern, locale);
				break;
			case Types.BIGINT:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				format = new DecimalFormat(pattern, new DecimalFormatSymbols(locale));
				break;
			default:
				format = null;
			}
		}

		public String format(DbValue dbValue) {
			if (dbValue == null || dbValue.isNull())
				return "";
			if (format instanceof DateFormat)
				return format.format(new Date(((DbDateTime) dbValue).value));
			if (format != null)
				return format.format(dbValue.value);
			return dbValue.toString();
		}

		public String getPattern() {
			return pattern;
		}
	}
}
