// Stand-in for a class of the missing report engine, written from its callers.
package jet.cs.util;

import java.util.Vector;

public class APIUtil {

	public APIUtil() {
	}

	public static String escapeHtmlSpecialChars(String string) {
		return null;
	}

	public static boolean getBoolean(String string) {
		return false;
	}

	public static String getNameWithoutExt(String string, boolean b) {
		return null;
	}

	public static String[] getServerDateFormats() {
		return null;
	}

	public static String[] getServerTimeFormats() {
		return null;
	}

	public static String[][] getSupportedEncodings() {
		return null;
	}

	public static String[] getTimestampFormats() {
		return null;
	}

	public static String getVirtualResourcePathPrefix(String string) {
		return null;
	}

	public static boolean isBelongToOrganization(String string) {
		return false;
	}

	public static boolean isValidNodeName(String string) {
		return false;
	}

	public static int parseInt(String string, int i) {
		return 0;
	}

	public static String[] parsePrincipalDisplayName(String string) {
		return null;
	}

	public static Vector sortAsCol(Vector vector, Vector vector2, boolean b) {
		return null;
	}
}
