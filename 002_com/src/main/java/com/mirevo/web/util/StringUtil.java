/*
 * Static, stateless helpers that turn text into other forms and back. Most methods stand alone.
 * The comma and separator splitting is shared by the list, query-string and int-array parsers.
 * unformat and parse turn user-entered dates and numbers into one canonical text, with dates going
 * through parseDate, which tries several formats in turn. Every date call builds fresh format
 * objects, so calls from many threads share no state.
 */
package com.mirevo.web.util;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import jet.dataservice.impl.adapter.DataKit;

/**
 * Text helpers: base64, hex, colors, query strings, HTML text and the canonical text of values.
 */
public class StringUtil {

	/** The canonical texts of dates, times and timestamps, as unformat gives them. */
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final String TIME_FORMAT = "HH:mm:ss";
	private static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/** A hash that is the same for texts equal ignoring case, each char folded as equalsIgnoreCase does; 0 for null. */
	public static int hashIgnoreCase(String s) {
		// Null hashes to 0, the same as the empty text.
		if (s == null) {
			return 0;
		}
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			// Folding to upper and then to lower mirrors equalsIgnoreCase's own test for each
			// char, so chars whose cases don't map back one to one still agree. For example, "Ab"
			// and "aB" both give 31*97+98 = 3105.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}

	/** Base64 of the UTF-8 bytes of the text. */
	public static String base64Encode(String s) {
		// The '=' padding is kept, so one byte of input encodes to four chars.
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** The UTF-8 text of base64; a '+' that came through a URL as a space is read as '+'. */
	public static String base64Decode(String s) {
		// The MIME decoder skips line breaks and other chars outside the base64 alphabet instead
		// of failing, so wrapped input decodes too.
		return new String(Base64.getMimeDecoder().decode(s.replace(' ', '+')), StandardCharsets.UTF_8);
	}

	/** The image written in the format ("png", "jpg") as base64. */
	public static String base64EncodeImage(RenderedImage image, String format) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// When no writer knows the format, ImageIO.write returns false and writes nothing, so
			// the result is empty rather than an error. Only an I/O failure becomes an
			// IllegalArgumentException.
			ImageIO.write(image, format, out);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/** Two lower-case hex digits a byte. */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// The shift sign-extends a negative byte, so & 0xF keeps only the nibble: (byte) 0xAB
			// gives 'a' then 'b'.
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16)).append(Character.forDigit(bytes[i] & 0xF, 16));
		}
		return sb.toString();
	}

	/** The bytes of bytesToHexString's text; null gives null. */
	public static byte[] hexStringToBytes(String s) {
		if (s == null)
			return null;
		// Two chars make one byte, so with an odd length the last char is never read.
		byte[] bytes = new byte[s.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt gives 0 to 255 and the cast wraps, so "ff" becomes -1. A non-hex pair
			// throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/** A color text "0xff00ff", "#ff00ff" or "ff00ff" as an int. */
	public static int hexStringToInt(String s) {
		s = s.trim();
		if (s.startsWith("#"))
			s = s.substring(1);
		else if (s.startsWith("0x") || s.startsWith("0X"))
			s = s.substring(2);
		// The text is parsed as a long because eight digits can exceed Integer.MAX_VALUE, which
		// Integer.parseInt would refuse. The cast keeps the low 32 bits, so "ffffffff" gives -1.
		return (int) Long.parseLong(s, 16);
	}

	/** Eight hex digits, so 0 gives "00000000". */
	public static String intToHexString(int i) {
		// Putting seven zeros in front and keeping the last eight chars pads a short text, so 255
		// gives "000000ff". A negative int already has eight digits.
		String s = "0000000" + Integer.toHexString(i);
		return s.substring(s.length() - 8);
	}

	/**
	 * "#rrggbb" of an ARGB color; a color without alpha bits gives null.
	 */
	public static String formatColor(int rgb) {
		// A color with alpha 0, such as 0 itself, counts as no color. For example, 0xff00ff00
		// gives "#00ff00".
		if ((rgb & 0xff000000) == 0)
			return null;
		// The alpha byte is masked off and five zeros are padded in front, so the result always
		// has six digits.
		String hexCol = "00000" + Integer.toHexString(rgb & 0xffffff);
		return "#" + hexCol.substring(hexCol.length() - 6);
	}

	/**
	 * The opaque ARGB color of a "#rrggbb" text; null, a blank or another text gives 0, no color.
	 */
	public static int parseColor(Object color) {
		String s = color == null ? "" : color.toString().trim();
		// Only the seven-char form is read, so "#fff" gives 0.
		if (!s.startsWith("#") || s.length() != 7)
			return 0;
		try {
			// The alpha byte is set, so "#000000" gives 0xff000000 rather than 0 and stays
			// distinct from no color. formatColor reverses this.
			return 0xff000000 | Integer.parseInt(s.substring(1), 16);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getDefaultFormatPattern(int sqlType) {
		return DataKit.getDefaultFormatPattern(sqlType);
	}

	public static boolean isNumber(int sqlType) {
		return DataKit.isNumber(sqlType);
	}

	/** {{1,2},{3,4}} gives "1,2;3,4". */
	public static String intArrayToString(int[][] arr) {
		return DataKit.intArrayToString(arr);
	}

	/** "1,2;3,4" gives {{1,2},{3,4}}; ";" gives no rows. */
	public static int[][] stringToIntArra(String s) {
		// The text is split into rows on ';' and each non-blank row is split on ','. For example,
		// "1,2;;3" gives {{1,2},{3}}. Rows may differ in length, and an item that is not a number
		// throws NumberFormatException.
		List rows = split(s, ';');
		List result = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			String row = ((String) rows.get(i)).trim();
			if (row.length() == 0)
				continue;
			List cols = split(row, ',');
			int[] r = new int[cols.size()];
			for (int j = 0; j < r.length; j++) {
				r[j] = Integer.parseInt(((String) cols.get(j)).trim());
			}
			result.add(r);
		}
		return (int[][]) result.toArray(new int[result.size()][]);
	}

	/** The number, or def when there is none. */
	public static int parseInt(String s, int def) {
		// Catching RuntimeException covers both the NullPointerException of a null s and the
		// NumberFormatException of bad text, so either one gives def.
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The number, or def when there is none. */
	public static long parseLong(Object s, long def) {
		// Any object whose text is a number works, such as a Long or a StringBuilder. Null and bad
		// text give def.
		try {
			return Long.parseLong(s.toString().trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/**
	 * The numbers of a list such as "1,3,5-7" (a String) or {"1", "3", "5-7"} (a String[]):
	 * {1, 3, 5, 6, 7}.
	 */
	public static int[] parseInt(Object list) {
		// A String[] is taken item by item. Anything else is cast to String and split on commas.
		List items = list instanceof String[] ? Arrays.asList((String[]) list) : split((String) list, ',');
		List numbers = new ArrayList();
		for (Iterator it = items.iterator(); it.hasNext();) {
			String item = ((String) it.next()).trim();
			if (item.length() == 0)
				continue;
			// Searching from index 1 lets a leading '-' be a sign: "-3" is just -3, and "-3-1"
			// runs from -3 to -1.
			int dash = item.indexOf('-', 1);
			int from = Integer.parseInt((dash > 0 ? item.substring(0, dash) : item).trim());
			// A range whose end is below its start adds nothing, so "7-5" contributes no numbers.
			// Duplicates are kept, as in "1,1".
			int to = dash > 0 ? Integer.parseInt(item.substring(dash + 1).trim()) : from;
			for (int n = from; n <= to; n++) {
				numbers.add(Integer.valueOf(n));
			}
		}
		int[] result = new int[numbers.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) numbers.get(i)).intValue();
		}
		return result;
	}

	/** "en_US" gives Locale("en", "US"). */
	public static Locale parseLocale(String s) {
		// The limit of 3 keeps any further underscores in the variant, so "en_US_A_B" has the
		// variant "A_B".
		String[] parts = s.split("_", 3);
		return parts.length == 1 ? new Locale(parts[0]) : parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
	}

	/** Rounds half up to an int. */
	public static int round(double d) {
		// Math.round breaks ties toward positive infinity, so -2.5 gives -2.
		return (int) Math.round(d);
	}

	/** Rounds half up to scale fraction digits. */
	public static double round(double d, int scale) {
		// NaN and the infinities have no BigDecimal form, so they are returned as they are.
		if (Double.isNaN(d) || Double.isInfinite(d))
			return d;
		// BigDecimal.valueOf works from the shortest decimal text of d, so round(2.675, 2) gives
		// 2.68, where the binary value alone would round to 2.67. HALF_UP breaks ties away from
		// zero, so round(-2.5, 0) is -3. A negative scale rounds to tens or more, so round(1250,
		// -2) is 1300.
		return BigDecimal.valueOf(d).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** A whole number without ".0", else the plain digits, never an exponent. */
	public static String doubleToString(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d))
			return String.valueOf(d);
		// stripTrailingZeros drops the ".0", and toPlainString avoids the exponent that
		// Double.toString would use. For example, 1.0 gives "1" and 1e20 gives
		// "100000000000000000000".
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/** The items between separators; "a,,b" gives "a", "", "b". */
	public static List split(String s, char separator) {
		return split(s, separator, null);
	}

	/**
	 * As split(s, separator), but a separator between quotes[0] and quotes[1] (for example "(" and
	 * ")") does not split; the quotes stay in the items.
	 */
	public static List split(String s, char separator, String[] quotes) {
		List list = new ArrayList();
		// depth counts the open quotes, and a separator splits only at depth 0.
		int depth = 0;
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			if (quotes != null) {
				// The closing quote is tested first, so when both quotes are the same text the
				// second one closes rather than nests. With quotes {"'", "'"}, the text "'a,b',c"
				// gives "'a,b'" and "c".
				if (depth > 0 && s.startsWith(quotes[1], i)) {
					// Distinct quotes nest, so with "(" and ")" the text "f(g(a,b),c),d" splits
					// only before d.
					depth = quotes[0].equals(quotes[1]) ? 0 : depth - 1;
					continue;
				}
				if (s.startsWith(quotes[0], i)) {
					depth++;
					continue;
				}
			}
			if (depth == 0 && s.charAt(i) == separator) {
				list.add(s.substring(start, i));
				start = i + 1;
			}
		}
		// The tail after the last separator is always added, so "" gives one empty item and "a,"
		// gives "a" and "".
		list.add(s.substring(start));
		return list;
	}

	/** "a=1&b=x%20y" gives {a=1, b=x y}. */
	public static Map extractQueryString(String query) {
		// The LinkedHashMap keeps the order of the query, and a name given twice keeps its last
		// value.
		Map map = new LinkedHashMap();
		if (query == null)
			return map;
		if (query.startsWith("?"))
			query = query.substring(1);
		List pairs = split(query, '&');
		for (int i = 0; i < pairs.size(); i++) {
			String pair = (String) pairs.get(i);
			// Empty pieces from "&&" or a trailing '&' are skipped, and a name without '=' gets an
			// empty value.
			if (pair.length() == 0)
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				// URLDecoder turns '+' into a space. It throws IllegalArgumentException on a bad %
				// escape, and that exception reaches the caller.
				map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always there
			}
		}
		return map;
	}

	/** The opposite of extractQueryString. */
	public static String buildQueryStr(Map map) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (sb.length() > 0)
				sb.append('&');
			try {
				// URLEncoder writes a space as '+', which extractQueryString reads back as a
				// space. A null value is written as an empty one, so it comes back as "" rather
				// than null.
				sb.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				// UTF-8 is always there
			}
		}
		return sb.toString();
	}

	/** Decodes the %XX escapes of a URL path as UTF-8; a '+' stays. Null gives null. */
	public static String decode(String s) {
		// Text without a '%' is returned untouched, so a plain path is never decoded.
		if (s == null || s.indexOf('%') < 0)
			return s;
		try {
			// Each '+' is turned into its own escape first, because URLDecoder would otherwise
			// read it as a space. For example, "a+b%20c" gives "a+b c".
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			// A malformed escape such as "%zz" makes URLDecoder throw, and the text is then
			// returned undecoded.
			return s;
		}
	}

	/** Decodes the %XX and %uXXXX escapes that JavaScript's escape makes. */
	public static String unescape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			try {
				// The test i + 5 < length checks that "%u" and four digits fit in the text. For
				// example, "%u0041" gives 'A'.
				if (c == '%' && i + 5 < s.length() && s.charAt(i + 1) == 'u') {
					sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
					i += 5;
					continue;
				}
				if (c == '%' && i + 2 < s.length()) {
					// Each %XX gives one char of that code, so "%20" is a space. Adjacent escapes
					// are not joined into a multi-byte char.
					sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
					continue;
				}
			} catch (NumberFormatException e) {
				// not an escape: kept as it is
			}
			// When a parse fails, only the '%' is kept and the following chars are read again one
			// by one, so "%zz" stays "%zz". A short "%u12" fails the same way, through its second
			// test.
			sb.append(c);
		}
		return sb.toString();
	}

	/** Escapes &, <, >, " and ' for HTML. */
	public static String toHTMLString(String s) {
		return toHTMLString(s, false);
	}

	/**
	 * Escapes &, <, >, " and '; with whitespace, spaces become &amp;nbsp; and line breaks &lt;br&gt;.
	 */
	public static String toHTMLString(String s, boolean whitespace) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			// Only the whitespace flag changes spaces and '\n'. A '\r' is always kept as it is.
			case ' ':
				sb.append(whitespace ? "&nbsp;" : " ");
				break;
			case '\n':
				sb.append(whitespace ? "<br>" : "\n");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The opposite of toHTMLString: &amp;, &lt;, &gt;, &quot;, &#39; and &nbsp; become their chars. */
	public static String decodeHTMLString(String s) {
		if (s == null)
			return null;
		// &amp; is replaced last, so text escaped twice comes back escaped once: "&amp;lt;" gives
		// "&lt;", not "<".
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/** Full-width (SBC) letters, digits, signs and spaces become their half-width (DBC) forms. */
	public static String SBC2DBC(String s) {
		if (s == null)
			return null;
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			// The range U+FF01 to U+FF5E lies exactly 0xFEE0 above ASCII '!' to '~', so full-width
			// 'A' (U+FF21) becomes 'A' (U+0041). U+3000 is the ideographic space.
			if (cs[i] == '\u3000')
				cs[i] = ' ';
			else if (cs[i] >= '\uFF01' && cs[i] <= '\uFF5E')
				cs[i] = (char) (cs[i] - 0xFEE0);
		}
		return new String(cs);
	}

	public static boolean isURL(String s) {
		try {
			// new URL checks only the form and the protocol and opens no connection. A text
			// without a known protocol, such as "host/path", gives false.
			new URL(s);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	/** The items as "[a, b]". */
	public static String toString(Object[] items) {
		return Arrays.toString(items);
	}

	public static String unformat(int sqlType, String value) throws ParseException {
		// The JVM's default locale decides which localized forms are accepted.
		return unformat(sqlType, value, Locale.getDefault());
	}

	public static String unformat(int sqlType, String value, Locale locale) throws ParseException {
		return unformat(sqlType, value, locale, null);
	}

	/**
	 * The canonical text of a value typed as the user sees it: a date as yyyy-MM-dd, a time as
	 * HH:mm:ss, a timestamp as yyyy-MM-dd HH:mm:ss.SSS, a number without grouping. The value is
	 * read with pattern, else the canonical form, else the locale's default forms. Other types are
	 * kept.
	 */
	public static String unformat(int sqlType, String value, Locale locale, String pattern) throws ParseException {
		// Null stays null, and surrounding blanks are trimmed before parsing.
		if (value == null)
			return null;
		value = value.trim();
		switch (sqlType) {
		case Types.DATE:
			// A date tries the pattern, then yyyy-MM-dd, then the locale's SHORT and MEDIUM forms,
			// and the first full match wins.
			return new SimpleDateFormat(DATE_FORMAT).format(parseDate(value, pattern, DATE_FORMAT,
					DateFormat.getDateInstance(DateFormat.SHORT, locale), DateFormat.getDateInstance(DateFormat.MEDIUM, locale)));
		case Types.TIME:
			return new SimpleDateFormat(TIME_FORMAT).format(parseDate(value, pattern, TIME_FORMAT,
					DateFormat.getTimeInstance(DateFormat.SHORT, locale), DateFormat.getTimeInstance(DateFormat.MEDIUM, locale)));
		case Types.TIMESTAMP:
			// A timestamp also accepts the canonical form without milliseconds and the locale's
			// SHORT date with a MEDIUM time. The output always carries milliseconds, so a value
			// without them gets ".000".
			return new SimpleDateFormat(TIMESTAMP_FORMAT).format(parseDate(value, pattern, TIMESTAMP_FORMAT,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale)));
		case Types.BIGINT:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.REAL:
		case Types.FLOAT: {
			try {
				// Canonical text, including an exponent, is tried first and needs no locale: "1e3"
				// gives "1000".
				return new BigDecimal(value).toPlainString();
			} catch (NumberFormatException e) {
				// A pattern is read with the locale's symbols. Without a pattern the locale's own
				// number format is used, so in a German locale "1.234,5" gives "1234.5".
				NumberFormat nf = pattern != null && pattern.length() > 0 ? new java.text.DecimalFormat(pattern, new java.text.DecimalFormatSymbols(locale)) : NumberFormat.getInstance(locale);
				if (nf instanceof java.text.DecimalFormat)
					((java.text.DecimalFormat) nf).setParseBigDecimal(true);
				ParsePosition pos = new ParsePosition(0);
				Number n = nf.parse(value, pos);
				// Requiring the whole text to be consumed rejects "12abc", which NumberFormat
				// alone would read as 12.
				if (n == null || pos.getIndex() != value.length())
					throw new ParseException("Unparseable number: \"" + value + "\"", pos.getErrorIndex());
				return new BigDecimal(n.toString()).toPlainString();
			}
		}
		default:
			// Other SQL types, such as text columns, come back trimmed but otherwise unchanged.
			return value;
		}
	}

	/** As unformat, with the value read by pattern only. */
	public static String parse(int sqlType, String value, Locale locale, String pattern) throws ParseException {
		// Unlike unformat, a date goes only through pattern, which must not be null, and
		// SimpleDateFormat.parse is lenient by default and ignores trailing text here. Numbers and
		// other types fall back to unformat.
		switch (sqlType) {
		case Types.DATE:
			return new SimpleDateFormat(DATE_FORMAT).format(new SimpleDateFormat(pattern, locale).parse(value.trim()));
		case Types.TIME:
			return new SimpleDateFormat(TIME_FORMAT).format(new SimpleDateFormat(pattern, locale).parse(value.trim()));
		case Types.TIMESTAMP:
			return new SimpleDateFormat(TIMESTAMP_FORMAT).format(new SimpleDateFormat(pattern, locale).parse(value.trim()));
		default:
			return unformat(sqlType, value, locale, pattern);
		}
	}

	/**
	 * Tries each format in order and returns the first date that reads the whole value. canonical
	 * is the fixed output pattern, and it is tried second.
	 */
	private static Date parseDate(String value, String pattern, String canonical, DateFormat f1, DateFormat f2) throws ParseException {
		List formats = new ArrayList();
		if (pattern != null && pattern.length() > 0)
			formats.add(f2 instanceof SimpleDateFormat ? new SimpleDateFormat(pattern, ((SimpleDateFormat) f2).getDateFormatSymbols()) : new SimpleDateFormat(pattern));
		formats.add(new SimpleDateFormat(canonical));
		formats.add(f1);
		formats.add(f2);
		for (int i = 0; i < formats.size(); i++) {
			DateFormat f = (DateFormat) formats.get(i);
			// Turning leniency off refuses a 30th of February or a 13th month instead of rolling
			// it into the next month.
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(value, pos);
			// A partial match, such as a date followed by extra text, is not taken, and the next
			// format is tried.
			if (d != null && pos.getIndex() == value.length())
				return d;
		}
		// The error offset is 0 because the position of each format's failure is not kept.
		throw new ParseException("Unparseable date: \"" + value + "\"", 0);
	}
}
