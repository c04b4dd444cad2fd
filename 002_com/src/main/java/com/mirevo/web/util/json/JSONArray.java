/*
 * A JSON array kept as an ArrayList, read from text through JSON.parse and written back through
 * JSON.toString. The get methods go through value, which throws for a missing item, and convert
 * with JSONObject's helpers. The opt methods go through opt and fall back to a default. put with
 * an index pads the list with JSONObject.NULL.
 */
package com.mirevo.web.util.json;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * A JSON array: a List of values. The typed getters throw JSONException for a missing value or
 * one of another type; the opt getters answer a default.
 */
public class JSONArray extends ArrayList {

	private static final long serialVersionUID = 1L;

	public JSONArray() {
	}

	/**
	 * The items are copied, and the collection itself is not kept.
	 */
	public JSONArray(Collection collection) {
		super(collection);
	}

	public JSONArray(Object[] array) {
		// Arrays.asList only views the array, but super copies it, so later changes to the array
		// don't reach this list.
		super(Arrays.asList(array));
	}

	/** Parses the text of an array. */
	public JSONArray(String source) throws JSONException {
		// A blank text gives null from JSON.parse and an object text gives a JSONObject, so both
		// fail the check below.
		Object o = JSON.parse(source);
		if (!(o instanceof JSONArray)) {
			throw new JSONException("A JSONArray text must start with '['");
		}
		// The items are copied from the parsed array into this one.
		addAll((Collection) o);
	}

	public static JSONArray listToJSONArray(Collection list) {
		// Null gives null rather than an empty array, here and in the other two converters.
		return list == null ? null : new JSONArray(list);
	}

	public static JSONArray arrayToJSONArray(Object[] array) {
		return array == null ? null : new JSONArray(Arrays.asList(array));
	}

	public static JSONArray int1ArrayToJSONArray(int[] array) {
		if (array == null) {
			return null;
		}
		JSONArray a = new JSONArray();
		for (int i = 0; i < array.length; i++) {
			a.add(Integer.valueOf(array[i]));
		}
		return a;
	}

	public int length() {
		return size();
	}

	public void put(Object value) {
		add(value);
	}

	/** Puts value at index, padding the array with JSON nulls when index is past its end. */
	public void put(int index, Object value) throws JSONException {
		// A negative index is refused before the padding loop.
		if (index < 0) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		// Padding with JSONObject.NULL means put(3, "x") on an empty array gives
		// [null,null,null,"x"] as JSON text.
		while (size() <= index) {
			add(JSONObject.NULL);
		}
		set(index, value);
	}

	public Object opt(int index) {
		// An index out of range gives null and never throws, and a stored Java null looks the
		// same.
		return index < 0 || index >= size() ? null : get(index);
	}

	private Object value(int index) throws JSONException {
		Object o = opt(index);
		// Only a missing item is refused here. A stored JSONObject.NULL passes and is converted
		// like any other value.
		if (o == null) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		return o;
	}

	public String getString(int index) throws JSONException {
		return value(index).toString();
	}

	public boolean getBoolean(int index) throws JSONException {
		// toBoolean decides what counts as a Boolean, and a null answer means the item can't be
		// read as one.
		Boolean b = JSONObject.toBoolean(value(index));
		if (b == null) {
			throw new JSONException("JSONArray[" + index + "] is not a Boolean.");
		}
		return b.booleanValue();
	}

	private Number number(int index) throws JSONException {
		// All the numeric getters share this check and then narrow the Number, so getInt uses
		// intValue, which turns a Double 2.9 into 2.
		Number n = JSONObject.toNumber(value(index));
		if (n == null) {
			throw new JSONException("JSONArray[" + index + "] is not a number.");
		}
		return n;
	}

	public double getDouble(int index) throws JSONException {
		return number(index).doubleValue();
	}

	public float getFloat(int index) throws JSONException {
		return number(index).floatValue();
	}

	public int getInt(int index) throws JSONException {
		return number(index).intValue();
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		Object o = value(index);
		if (o instanceof JSONObject) {
			return (JSONObject) o;
		}
		throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
	}

	public JSONArray getJSONArray(int index) throws JSONException {
		Object o = value(index);
		if (o instanceof JSONArray) {
			return (JSONArray) o;
		}
		throw new JSONException("JSONArray[" + index + "] is not a JSONArray.");
	}

	public String optString(int index) {
		return optString(index, "");
	}

	public String optString(int index, String defaultValue) {
		Object o = opt(index);
		// JSONObject.NULL counts as missing, so the default is returned for it, as for an index
		// out of range.
		return o == null || JSONObject.NULL.equals(o) ? defaultValue : o.toString();
	}

	public double optDouble(int index) {
		// NaN marks a missing or non-numeric item; test for it with Double.isNaN, since NaN equals
		// nothing.
		return optDouble(index, Double.NaN);
	}

	public double optDouble(int index, double defaultValue) {
		Number n = JSONObject.toNumber(opt(index));
		return n == null ? defaultValue : n.doubleValue();
	}

	public float optFloat(int index) {
		return optFloat(index, Float.NaN);
	}

	public float optFloat(int index, float defaultValue) {
		Number n = JSONObject.toNumber(opt(index));
		return n == null ? defaultValue : n.floatValue();
	}

	public int optInt(int index) {
		// The default is 0, so a missing item and a stored 0 can't be told apart.
		return optInt(index, 0);
	}

	public int optInt(int index, int defaultValue) {
		Number n = JSONObject.toNumber(opt(index));
		return n == null ? defaultValue : n.intValue();
	}

	public JSONObject optJSONObject(int index) {
		Object o = opt(index);
		// instanceof is false for null, so a missing item or one of another type gives null.
		return o instanceof JSONObject ? (JSONObject) o : null;
	}

	public JSONArray optJSONArray(int index) {
		Object o = opt(index);
		return o instanceof JSONArray ? (JSONArray) o : null;
	}

	public String toString() {
		// The text is compact, since indent 0 adds no line breaks.
		return JSON.toString(this, 0);
	}

	public String toString(int indentFactor) throws JSONException {
		// indentFactor is the number of spaces for each level, as JSON.newline writes them.
		return JSON.toString(this, indentFactor);
	}
}
