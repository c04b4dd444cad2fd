// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.util;

import java.util.Hashtable;

public class MapUtil {

	public MapUtil() {
	}

	// The table's value of the key, else the default.
	public static Object getValue(Hashtable hashtable, String string, String string2) {
		Object v = hashtable.get(string);
		return v != null ? v : string2;
	}

	// The table's value of the key unless it is missing or the empty value given, else the default as text.
	public static Object getValue(Hashtable hashtable, String string, Object object, String string2) {
		Object v = hashtable.get(string);
		return v != null && !v.equals(string2) ? v : object == null ? null : object.toString();
	}
}
