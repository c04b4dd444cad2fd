/*
 * Reads property-list resource files for a location type, either as PropertyImpl objects tagged
 * with a component name or as bare names cached per type. A type is mapped to a file through the
 * parallel TYPES and FILES arrays, and an unknown type falls back to group.properties. Both
 * readers parse lines the same way, stripping a leading marker character that loadProperties also
 * turns into flags.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.util.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

public class PropertiesLoader {

	static final String[] FORFIELDCELLLIST = { "padding-left", "padding-right", "padding-bottom",
			"padding-top", "Background", "HorizontalAlignment", "VerticalAlignment" };

	static final String[] FORGROUPCOMMONLIST = { "padding-left", "padding-right", "padding-bottom",
			"padding-top", "Background", "HorizontalAlignment", "VerticalAlignment" };

	static final String[] FORGROUPNAMECELLLIST = { "BorderWidth", "BorderColor", "RightLine",
			"LeftLine", "BottomLine", "TopLine" };

	static final String[] FORROWCELLLIST = { "RightLine", "LeftLine", "BottomLine", "TopLine",
			"Background", "BorderWidth", "BorderColor"
	};
	private static String EXTENSION = ".properties";

	/**
	 * Parallel to FILES: the type at index i reads FILES[i], so "headerLabel" at index 5 reads
	 * label.properties. Both arrays must keep the same order and length.
	 */
	static final String[] TYPES = { "group", "groupName", "groupNameCell", "bindField", "bindCell",
			"headerLabel", "headerCell" };

	static final String[] FILES = { "group" + PropertiesLoader.EXTENSION,// group
			// data
			"groupName" + PropertiesLoader.EXTENSION,// group name
			"groupNameCell" + PropertiesLoader.EXTENSION,// group name cell
			"bindField" + PropertiesLoader.EXTENSION,
			"bindCell" + PropertiesLoader.EXTENSION,
			"label" + PropertiesLoader.EXTENSION, // header label
			"labelCell" + PropertiesLoader.EXTENSION,
	};

	/**
	 * Maps each requested type to the names array read for it; unknown types get their own
	 * entries, each holding the group.properties names, and later calls return that same array
	 * instance.
	 */
	private static Hashtable cache = new Hashtable();

	/**
	 * Loads the properties defined for the given location type; unknown
	 * types fall back to group.properties.
	 */
	public static PropertyImpl[] getPropertyList(String type, String componentName) {
		String name = "group.properties";
		int i = PropertiesLoader.getIndex(type, PropertiesLoader.TYPES);
		if (i != -1) {
			name = FILES[i];
		}
		return loadProperties(name, componentName);
	}

	private static PropertyImpl[] loadProperties(String fileName, String componentName) {
		ArrayList result = new ArrayList();
		InputStream is = null;
		BufferedReader reader = null;
		try {
			is = Tools.getResourceAsStream(fileName);
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("*") || line.trim().length() == 0) {
					continue;
				}
				boolean disabled = false;
				// A leading ! marks the property disabled and is removed. If no ~, ^, @ or &
				// marker follows, a - is prepended so that substring(1) below drops that
				// placeholder instead of the name's first letter. Example: "!Width" becomes
				// "-Width" and yields Width, while "!^Font" yields Font with its parent set.
				if (line.startsWith("!")) {
					disabled = true;
					line = line.substring(1);
					if (!line.startsWith("~") && !line.startsWith("^") && !line.startsWith("@")
							&& !line.startsWith("&")) {
						line = "-" + line;
					}
				}
				// Every kept line is taken to start with a one-character marker, which
				// substring(1) drops.
				PropertyImpl property = new PropertyImpl(line.substring(1));
				property.setComponentName(componentName);
				property.setDisabled(disabled);
				// The marker decides the flag: ^ sets parent to -, @ sets child to -, and & marks
				// an OLE control property; ~ and - set nothing.
				if (line.startsWith("^")) {
					property.setParent("-");
				} else if (line.startsWith("@")) {
					property.setChild("-");
				} else if (line.startsWith("&")) {
					property.setIsOLEControlProperty(true);
				}
				result.add(property);
			}

		} catch (Throwable e) {
			// Any Throwable raised while opening or reading is rethrown wrapped in WRException.
			throw new WRException(65537, e);
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
			}
			try {
				reader.close();
			} catch (Exception ex) {
			}
		}
		PropertyImpl[] props = new PropertyImpl[result.size()];
		result.toArray(props);
		return props;
	}

	public static boolean isIn(String str, String[] list) {
		if (str == null || list == null) {
			return false;
		}
		for (String s : list) {
			if (str.equals(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first match wins, so for duplicate entries the earliest position is returned; no match
	 * or a null argument gives -1, which callers treat as the group.properties fallback.
	 */
	public static int getIndex(String str, String[] list) {
		if (str == null || list == null) {
			return -1;
		}
		for (int i = 0; i < list.length; i++) {
			if (str.equals(list[i])) {
				return i;
			}
		}
		return -1;
	}

	// 根据位置类型读对应的属性列表文件
	public static String[] getPropertyList(String type) {

		// After the first read for a type, later calls skip the file and return the cached array.
		String[] result = (String[]) cache.get(type);
		if (result == null) {
			String name = "group.properties";
			int i = PropertiesLoader.getIndex(type, PropertiesLoader.TYPES);
			if (i != -1) {
				name = FILES[i];
			}
			result = readNames(name);
			cache.put(type, result);
		}
		return result;
	}

	// 读取一个属性列表文件，取出其对应的属性名称
	private static String[] readNames(String fileName) {
		ArrayList result = new ArrayList();
		InputStream is = null;
		BufferedReader reader = null;
		try {
			is = Tools.getResourceAsStream(fileName);
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("*") || line.trim().length() == 0) {
					continue;
				}
				boolean disabled = false;
				if (line.startsWith("!")) {
					disabled = true;
					line = line.substring(1);
					if (!line.startsWith("~") && !line.startsWith("^") && !line.startsWith("@")
							&& !line.startsWith("&")) {
						line = "-" + line;
					}
				}
				// Unlike loadProperties, only the name is kept; the disabled flag and the meaning
				// of the marker are discarded.
				result.add(line.substring(1));
			}

		} catch (IOException e) {
			throw new WRException(65537, e);
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
			}
			try {
				reader.close();
			} catch (Exception ex) {
			}
		}
		String[] names = new String[result.size()];
		result.toArray(names);
		return names;
	}
}
