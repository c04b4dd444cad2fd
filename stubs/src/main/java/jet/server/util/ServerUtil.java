// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util;

import java.util.Locale;

public class ServerUtil {

	public ServerUtil() {
	}

	public static Object escapeDataSourceConnectionName(String string, String string2) {
		return null;
	}

	public static Locale getLocale(String string) {
		return null;
	}

	public static String getQualifiedBVElementName(String string, String string2, String string3) {
		return null;
	}
}
