/*
 * Registers the known multimedia types in lookup tables and loads each type's default attributes
 * from a resource file. The static block runs once at class load and reflects over the public
 * static Type constants, indexing each by int code and by name. For every type except UNKNOWN it
 * also adds the type to the format list and reads "mm.<name>.properties" into a map of Property
 * objects keyed by name. MultiMediaDef.parse then uses getType and getDefaultAttributes to decide
 * which attributes a definition may carry.
 */
package com.mirevo.web.beans;

import com.mirevo.web.Types;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MultiMediaTypes {

	public static final Type UNKNOWN = new T(-1, "UNKNOWN");
	public static final Type FLASH = new T(0, "flash");
	public static final Type REAL = new T(1, "real");

	public static final Type MEDIA = new T(2, "media");

	/**
	 * These initializers must stay above the static block, because Java runs static initializers
	 * in textual order and the block writes into these collections.
	 */
	private static HashMap typesByInt = new HashMap();
	private static HashMap typesByName = new HashMap();
	private static List allFormats = new ArrayList(7);
	static {
		// getFields returns only public fields, so the private maps and list are not visited; the
		// four public Type constants are.
		Field[] fields = MultiMediaTypes.class.getFields();
		Type type;
		for (int i = 0; i < fields.length; i++) {
			type = null;
			try {
				type = (Type) (fields[i].get(null)); // static field, no instance needed
				typesByInt.put(type.intType(), type);
				typesByName.put(type.strType(), type);

				if (type.intType() != -1) {
					// The int code doubles as the list position, so getAllFormats().get(code)
					// returns the type with that code.
					allFormats.add(type.intType(), type);
					type.setDefaultAttributes(readAttributes("mm." + type.strType() + ".properties"));
				}
			} catch (Exception e) {
			}
		}
	}

	public static Type getType(int intType) {
		return (Type) typesByInt.get(intType);
	}

	public static Type getType(String strType) {
		try {
			// A numeric string such as "1" is resolved by code. Any other string makes parseInt
			// throw and falls through to the name lookup, so "real" and "1" give the same type.
			return (Type) typesByInt.get(Integer.parseInt(strType));
		} catch (Exception e) {
		}

		return (Type) typesByName.get(strType);
	}

	public static List getAllFormats() {
		return allFormats;
	}

	/**
	 * Each remaining line must be one JSON object describing one Property, and a later line with
	 * the same name replaces an earlier one. If an IOException occurs, the lines read so far are
	 * still returned.
	 */
	private static Map readAttributes(String fileName) {
		Map map = new HashMap();
		BufferedReader reader = null;
		try {
			InputStream is = Tools.getResourceAsStream(fileName);
			reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));

			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();

				// skip comment and blank lines
				if (line.startsWith("*") || line.startsWith("#") || line.trim().length() == 0) {
					continue;
				}

				JSONObject json = null;
				try {
					json = new JSONObject(line);
				} catch (Exception e) {
					// skip lines that are not valid JSON
					continue;
				}

				Property prop = PropertyImpl.parse(json);
				map.put(prop.getName(), prop);
			}
		} catch (IOException e) {
		} finally {
			try {
				reader.close();
			} catch (Exception e) {
			}
		}
		return map;
	}

	public static interface Type extends Types.Type {
		void setDefaultAttributes(Map attributes);

		Map getDefaultAttributes();

		JSONObject toJSONObject();
	}

	public static final class T extends Types.T implements Type {
		private static final long serialVersionUID = 2344759655122461663L;

		/**
		 * Starts empty and stays empty for UNKNOWN, because the static block never sets defaults
		 * for code -1.
		 */
		Map defaultAttributes = new HashMap();

		/**
		 * Cached JSON of the defaults, rebuilt only in setDefaultAttributes; toJSONObject returns
		 * this same instance rather than a copy.
		 */
		JSONObject json = new JSONObject();

		public T(int intType, String strType) {
			super(intType, strType);
		}

		public void setDefaultAttributes(Map attributes) {
			this.defaultAttributes = attributes;
			this.json = buildJSON(attributes);
		}

		public Map getDefaultAttributes() {
			// Shallow copy: callers may add or remove keys freely, but the Property values are the
			// same objects held here.
			return new HashMap(defaultAttributes);
		}

		public String toString() {
			return toJSONObject().toString();
		}

		public JSONObject toJSONObject() {
			return this.json;
		}

		private JSONObject buildJSON(Map attributes) {
			JSONObject json = new JSONObject();
			Property prop;
			for (Iterator iter = attributes.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				prop = (Property) attributes.get(key);
				try {
					// A value that JSONObject rejects is skipped, which leaves that key out of the
					// cached JSON.
					json.put(key, prop.getValue());
				} catch (JSONException e) {
				}
			}

			return json;
		}
	}

}
