/*
 * Registry of browser type constants, indexed by int code and by string code, built from the
 * public static fields found by reflection.
 */
package com.mirevo.web;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BrowserTypes extends Types {
	public final static Type UNKNOWN = new T(-1, "UNKNOWN");
	public final static Type IE = new T(0, "IE"); 
	public final static Type FIREFOX = new T(1, "Firefox");
	public final static Type SAFARI = new T(2, "Safari");
	public final static Type CHROME = new T(3, "Chrome");

	public static Type getType(int type) {
		return (Type)typesByInt.get(type);
	}

	/**
	 * Tries the text as an int code first, e.g. "2". On a parse failure, such as "Chrome", it
	 * looks the text up as an exact string code.
	 */
	public static Type getType(String type) {
		try {
			return (Type)typesByInt.get(Integer.parseInt(type));
		}catch(Exception x) {
			return (Type)typesByStr.get(type);
		}
	}

	public static List getAllBrowserTypes() {
		return allTypes;
	}

	private static HashMap typesByInt = new HashMap();
	private static HashMap typesByStr = new HashMap();
	private static List allTypes = new ArrayList(7);

	static {
		Field[] fields = BrowserTypes.class.getFields();
		for(Field field : fields) {
			try {
				Type type = (Type)field.get(null);
				typesByInt.put(type.intType(), type);
				typesByStr.put(type.strType(),type);
				if (type.intType() != -1)
					allTypes.add(type.intType(), type);
			}catch(Exception x) {}
		}
	}

	private static final long serialVersionUID = -5060542452804216172L;
}
