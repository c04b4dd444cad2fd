/*
 * Converts between JSON text and Java values. parse rejects blank input, then read walks the
 * org.json tokenizer recursively, building this package's JSONObject and JSONArray for every
 * nested value instead of org.json's. toString hands the value to write, which recurses into maps,
 * collections and arrays and calls newline for indentation.
 */
package com.mirevo.web.util.json;

import com.mirevo.web.util.StringUtil;

import java.awt.Color;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONTokener;

/**
 * Reads and writes JSON text. Objects become {@link JSONObject}s and arrays {@link JSONArray}s, with
 * the keys in the order of the text; the tokens are read by org.json. A Color is written as its
 * "#rrggbb" text, as StringUtil.formatColor gives it.
 */
public class JSON {

	/**
	 * Parses the text of source (a String, a CharArray, ...): a JSONObject, a JSONArray, a String,
	 * a Boolean, a Number or JSONObject.NULL; blank text holds no value (null).
	 */
	public static Object parse(Object source) throws JSONException {
		// String.valueOf turns null into "null", which is not blank, so only empty or white-space
		// text gives null here.
		if (String.valueOf(source).trim().isEmpty())
			return null;
		try {
			JSONTokener x = new JSONTokener(String.valueOf(source));
			Object value = read(x);
			// nextClean gives 0 at the end of the text, so anything left after the value, as in "1
			// 2", is an error.
			if (x.nextClean() != 0) {
				throw x.syntaxError("Unexpected text after the value");
			}
			return value;
		} catch (org.json.JSONException e) {
			// The unchecked org.json exception is wrapped in this package's JSONException.
			throw new JSONException(e);
		}
	}

	/**
	 * Reads one value after skipping white space. Recursing into read rather than nextValue keeps
	 * nested objects and arrays in this package's types.
	 */
	private static Object read(JSONTokener x) {
		char c = x.nextClean();
		switch (c) {
		case '"':
		// Single-quoted strings are accepted as well as double-quoted ones.
		case '\'':
			return x.nextString(c);
		case '{':
			JSONObject o = new JSONObject();
			if (x.nextClean() == '}') {
				return o;
			}
			x.back();
			for (;;) {
				c = x.nextClean();
				Object key;
				if (c == '"' || c == '\'') {
					key = x.nextString(c);
				} else {
					// An unquoted key, as in {a:1}, is read by nextValue, and its text becomes the
					// key.
					x.back();
					key = x.nextValue();
				}
				if (x.nextClean() != ':') {
					throw x.syntaxError("Expected a ':' after a key");
				}
				// Each value recurses through read. The key goes through String.valueOf, so a key
				// read as a number is stored as its text.
				o.put(String.valueOf(key), read(x));
				switch (x.nextClean()) {
				case ',':
					// A ',' right before '}' ends the object, so a trailing comma, as in {"a":1,},
					// is allowed.
					if (x.nextClean() == '}') {
						return o;
					}
					x.back();
					break;
				case '}':
					return o;
				default:
					throw x.syntaxError("Expected a ',' or '}'");
				}
			}
		case '[':
			JSONArray a = new JSONArray();
			if (x.nextClean() == ']') {
				return a;
			}
			// After '[', nextClean gives 0 at the end of the text. end() turns that into an error
			// instead of backing up and reading on.
			if (x.end()) {
				throw x.syntaxError("Expected a value or ']'");
			}
			x.back();
			for (;;) {
				a.add(read(x));
				switch (x.nextClean()) {
				case ',':
					// Likewise, [1,] is read as [1].
					if (x.nextClean() == ']') {
						return a;
					}
					x.back();
					break;
				case ']':
					return a;
				default:
					throw x.syntaxError("Expected a ',' or ']'");
				}
			}
		default:
			// Numbers, true, false and unquoted words come from org.json's nextValue.
			x.back();
			return x.nextValue();
		}
	}

	/**
	 * The JSON text of value. A JSONObjectable is written as its toJSONObject(), a Map as an object,
	 * a Collection or an array as an array; indent > 0 puts each member on its own line.
	 */
	public static String toString(Object value, int indent) throws JSONException {
		StringBuilder sb = new StringBuilder();
		write(sb, value, indent, 0);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v, int indent, int level) {
		// A JSONObjectable is turned into its JSONObject first, and the result then goes through
		// the checks below.
		if (v instanceof JSONObject.JSONObjectable) {
			v = ((JSONObject.JSONObjectable) v).toJSONObject();
		}
		// A Java null and JSONObject.NULL are both written as null.
		if (v == null || v == JSONObject.NULL) {
			sb.append("null");
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Iterator it = ((Map) v).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (!first) {
					sb.append(',');
				}
				first = false;
				newline(sb, indent, level + 1);
				sb.append(org.json.JSONObject.quote(String.valueOf(e.getKey()))).append(':');
				write(sb, e.getValue(), indent, level + 1);
			}
			// An empty map stays "{}" with no line break. A non-empty one puts its '}' on a line
			// of its own at the outer level.
			if (!first) {
				newline(sb, indent, level);
			}
			sb.append('}');
		} else if (v instanceof Collection || v.getClass().isArray()) {
			// A Collection is copied to an array once. A Java array, even one of primitives, is
			// read through reflection, which boxes each item.
			Object[] items = v instanceof Collection ? ((Collection) v).toArray() : null;
			int n = items != null ? items.length : Array.getLength(v);
			sb.append('[');
			for (int i = 0; i < n; i++) {
				if (i > 0) {
					sb.append(',');
				}
				newline(sb, indent, level + 1);
				write(sb, items != null ? items[i] : Array.get(v, i), indent, level + 1);
			}
			if (n > 0) {
				newline(sb, indent, level);
			}
			sb.append(']');
		} else if (v instanceof Number) {
			double d = ((Number) v).doubleValue();
			// JSON has no NaN or Infinity, so such numbers are written as null.
			sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : org.json.JSONObject.numberToString((Number) v));
		} else if (v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Color) {
			// A Color goes through formatColor, which gives null for alpha 0, and that is written
			// as null.
			write(sb, StringUtil.formatColor(((Color) v).getRGB()), indent, level);
		} else {
			// Anything else is written as its quoted toString, with quote escaping the quotes and
			// control chars.
			sb.append(org.json.JSONObject.quote(v.toString()));
		}
	}

	private static void newline(StringBuilder sb, int indent, int level) {
		// With indent 0 nothing is added, so the text is compact with no spaces at all.
		if (indent > 0) {
			sb.append('\n');
			// Each line gets indent times level spaces. With indent 2, {"a":[1]} becomes five
			// lines: '{', '  "a":[', '    1', '  ]' and '}'.
			for (int i = indent * level; i > 0; i--) {
				sb.append(' ');
			}
		}
	}
}
