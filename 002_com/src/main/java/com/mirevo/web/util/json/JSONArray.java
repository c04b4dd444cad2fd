// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.json;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class JSONArray extends JSONObject implements List {

	public JSONArray() {
	}

	public JSONArray(Object object) {
	}

	public boolean add(Object object) {
		return false;
	}

	public void add(int i, Object object) {
	}

	public boolean addAll(Collection collection) {
		return false;
	}

	public boolean addAll(int i, Collection collection) {
		return false;
	}

	public static JSONArray arrayToJSONArray(String[] strings) {
		return null;
	}

	public void clear() {
	}

	public boolean contains(Object object) {
		return false;
	}

	public boolean containsAll(Collection collection) {
		return false;
	}

	public boolean containsKey(Object object) {
		return false;
	}

	public boolean containsValue(Object object) {
		return false;
	}

	public Set entrySet() {
		return null;
	}

	public boolean equals(Object object) {
		return false;
	}

	public Object get(int i) {
		return null;
	}

	public Boolean getBoolean(int i) {
		return null;
	}

	public double getDouble(int i) {
		return 0;
	}

	public float getFloat(int i) {
		return 0;
	}

	public <R> R getInt(int i) {
		return null;
	}

	public JSONArray getJSONArray(int i) {
		return null;
	}

	public JSONObject getJSONObject(int i) {
		return null;
	}

	public <R> R getString(int i) {
		return null;
	}

	public int hashCode() {
		return 0;
	}

	public int indexOf(Object object) {
		return 0;
	}

	public int indexOf(String string) {
		return 0;
	}

	public static Object int1ArrayToJSONArray(int[] is) {
		return null;
	}

	public Iterator iterator() {
		return null;
	}

	public int lastIndexOf(Object object) {
		return 0;
	}

	public int length() {
		return 0;
	}

	public ListIterator listIterator() {
		return null;
	}

	public ListIterator listIterator(int i) {
		return null;
	}

	public static <R> R listToJSONArray(Collection collection) {
		return null;
	}

	public Object opt(int i) {
		return null;
	}

	public double optDouble(int i) {
		return 0;
	}

	public double optDouble(int i, int i2) {
		return 0;
	}

	public float optFloat(int i) {
		return 0;
	}

	public float optFloat(int i, float f) {
		return 0;
	}

	public int optInt(int i) {
		return 0;
	}

	public int optInt(int i, int i2) {
		return 0;
	}

	public JSONArray optJSONArray(int i) {
		return null;
	}

	public JSONObject optJSONObject(int i) {
		return null;
	}

	public <R> R optString(int i) {
		return null;
	}

	public String optString(int i, String string) {
		return null;
	}

	public void put(Object object) {
	}

	public Object put(Object object, Object object2) {
		return null;
	}

	public void putAll(Map map) {
	}

	public boolean remove(Object object) {
		return false;
	}

	public Object remove(int i) {
		return null;
	}

	public boolean removeAll(Collection collection) {
		return false;
	}

	public boolean retainAll(Collection collection) {
		return false;
	}

	public Object set(int i, Object object) {
		return null;
	}

	public List subList(int i, int i2) {
		return null;
	}

	public Object[] toArray() {
		return null;
	}

	public Object[] toArray(Object[] objects) {
		return null;
	}

	public Object toArray(String[] strings) {
		return null;
	}

	public Collection values() {
		return null;
	}
}
