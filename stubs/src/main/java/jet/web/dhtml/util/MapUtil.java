// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.util;

import java.util.Hashtable;

public class MapUtil {

	public MapUtil() {
	}

	public static Object getValue(Hashtable hashtable, String string, String string2) {
		return null;
	}

	public static Object getValue(Hashtable hashtable, String string, Object object, String string2) {
		return null;
	}
}
