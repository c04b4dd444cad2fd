/*
 * Holds a JSON object as an insertion-ordered map and reads its values by key. The text
 * constructor hands parsing to JSON.parse and copies the entries in. Typed getters go through
 * value, which throws for an absent key, and then through toNumber or toBoolean, which also accept
 * text, so "12" reads as 12. The opt getters use the same conversions but answer a default where
 * the typed ones throw. Writing goes through JSON.toString with an indent factor.
 */
package com.mirevo.web.util.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mirevo.web.util.CharArray;

/**
 * A JSON object: a Map from names to values, kept in the order they were put. The typed getters
 * throw JSONException for a missing value or one of another type; the opt getters answer a default.
 */
public class JSONObject extends LinkedHashMap {

	private static final long serialVersionUID = 1L;

	/** The JSON null; it equals null. */
	public static final Object NULL = org.json.JSONObject.NULL;

	/**
	 * An object that can write itself as JSON: toJSONObject answers a JSONObject, a JSONArray or
	 * another value that JSON writes.
	 */
	public static interface JSONObjectable {
		Object toJSONObject() throws JSONException;
	}

	public JSONObject() {
	}

	public JSONObject(Map map) {
		super(map);
	}

	/** Parses the text of an object. */
	public JSONObject(String source) throws JSONException {
		// Any JSON text parses here, but only an object result is kept, so "[1]" or "3" ends in
		// the exception below.
		Object o = JSON.parse(source);
		if (!(o instanceof JSONObject)) {
			throw new JSONException("A JSONObject text must begin with '{'");
		}
		// Copies the parsed entries into this map; the parsed map itself is only a local and is
		// dropped.
		putAll((Map) o);
	}

	public Iterator keys() {
		return keySet().iterator();
	}

	public boolean has(String key) {
		return containsKey(key);
	}

	public Object opt(String key) {
		return get(key);
	}

	/**
	 * Every typed getter starts here. A key mapped to a Java null counts as absent, the same as a
	 * missing key. A stored NULL is a real object, so it passes this check.
	 */
	private Object value(String key) throws JSONException {
		Object o = get(key);
		if (o == null) {
			throw new JSONException("JSONObject[" + org.json.JSONObject.quote(key) + "] not found.");
		}
		return o;
	}

	public String getString(String key) throws JSONException {
		// Accepts any value and answers its toString, so a stored Double 3.0 gives "3.0" instead
		// of throwing.
		return value(key).toString();
	}

	public boolean getBoolean(String key) throws JSONException {
		// Only a Boolean, or the text "true" or "false" in any case, is accepted; anything else,
		// including 1, throws.
		Boolean b = toBoolean(value(key));
		if (b == null) {
			throw new JSONException("JSONObject[" + org.json.JSONObject.quote(key) + "] is not a Boolean.");
		}
		return b.booleanValue();
	}

	public double getDouble(String key) throws JSONException {
		return number(key).doubleValue();
	}

	public float getFloat(String key) throws JSONException {
		return number(key).floatValue();
	}

	public int getInt(String key) throws JSONException {
		// Narrows through Number.intValue, so the text "2.9", read as a Double, answers 2.
		return number(key).intValue();
	}

	public long getLong(String key) throws JSONException {
		return number(key).longValue();
	}

	private Number number(String key) throws JSONException {
		// Text is parsed by Double.valueOf, so "1e3" counts as 1000.0. A present key with a
		// non-numeric value gets the "not a number" message rather than "not found".
		Number n = toNumber(value(key));
		if (n == null) {
			throw new JSONException("JSONObject[" + org.json.JSONObject.quote(key) + "] is not a number.");
		}
		return n;
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		Object o = value(key);
		if (o instanceof JSONObject) {
			return (JSONObject) o;
		}
		throw new JSONException("JSONObject[" + org.json.JSONObject.quote(key) + "] is not a JSONObject.");
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		Object o = value(key);
		if (o instanceof JSONArray) {
			return (JSONArray) o;
		}
		// a list put as it is (a report object's vector property)
		if (o instanceof java.util.Collection) {
			// A new JSONArray is built on every call, while the stored collection stays in the map
			// as it was.
			return new JSONArray((java.util.Collection) o);
		}
		throw new JSONException("JSONObject[" + org.json.JSONObject.quote(key) + "] is not a JSONArray.");
	}

	public String optString(String key) {
		return optString(key, "");
	}

	public String optString(String key, String defaultValue) {
		Object o = get(key);
		// A missing key and a stored NULL both answer the default; any other value answers its
		// toString.
		return o == null || NULL.equals(o) ? defaultValue : o.toString();
	}

	public boolean optBoolean(String key) {
		return optBoolean(key, false);
	}

	public boolean optBoolean(String key, boolean defaultValue) {
		// toBoolean(null) reads null as the text "null", which matches neither word, so a missing
		// key gives the default.
		Boolean b = toBoolean(get(key));
		return b == null ? defaultValue : b.booleanValue();
	}

	public double optDouble(String key) {
		// The no-default number forms answer NaN for double and float, but 0 for int and long.
		return optDouble(key, Double.NaN);
	}

	public double optDouble(String key, double defaultValue) {
		// A missing key, or text that does not parse as a number, answers the default.
		Number n = toNumber(get(key));
		return n == null ? defaultValue : n.doubleValue();
	}

	public float optFloat(String key) {
		return optFloat(key, Float.NaN);
	}

	public float optFloat(String key, float defaultValue) {
		Number n = toNumber(get(key));
		return n == null ? defaultValue : n.floatValue();
	}

	public int optInt(String key) {
		return optInt(key, 0);
	}

	public int optInt(String key, int defaultValue) {
		Number n = toNumber(get(key));
		// A Double read from text is truncated toward zero, so "-1.7" gives -1.
		return n == null ? defaultValue : n.intValue();
	}

	public long optLong(String key) {
		return optLong(key, 0);
	}

	public long optLong(String key, long defaultValue) {
		Number n = toNumber(get(key));
		return n == null ? defaultValue : n.longValue();
	}

	public JSONObject optJSONObject(String key) {
		Object o = get(key);
		return o instanceof JSONObject ? (JSONObject) o : null;
	}

	public JSONArray optJSONArray(String key) {
		Object o = get(key);
		// Unlike getJSONArray, a plain Collection is not wrapped here and answers null.
		return o instanceof JSONArray ? (JSONArray) o : null;
	}

	/** The text as a CharArray, for writing out char by char. */
	public CharArray toCharArray() throws JSONException {
		return new CharArray(toString());
	}

	public String toString() {
		return JSON.toString(this, 0);
	}

	public String toString(int indentFactor) throws JSONException {
		return JSON.toString(this, indentFactor);
	}

	/** A Number, or a text that reads as one; else null. */
	static Number toNumber(Object o) {
		if (o instanceof Number) {
			return (Number) o;
		}
		if (o instanceof String) {
			try {
				// Double.valueOf trims surrounding spaces and accepts "NaN". A parse failure
				// becomes a null answer and never reaches the caller as an exception.
				return Double.valueOf((String) o);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/** A Boolean, or the text "true" or "false" in any case; else null. */
	static Boolean toBoolean(Object o) {
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		// String.valueOf turns null into "null", so a null value falls through both tests to the
		// final null answer.
		if ("true".equalsIgnoreCase(String.valueOf(o))) {
			return Boolean.TRUE;
		}
		if ("false".equalsIgnoreCase(String.valueOf(o))) {
			return Boolean.FALSE;
		}
		return null;
	}
}
