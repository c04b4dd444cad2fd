// Stand-in for a class of the missing report engine, written from its callers.
package jet.cs.util;

import java.util.Vector;

public class APIUtil {

	public APIUtil() {
	}

	public static String escapeHtmlSpecialChars(String string) {
		return string == null ? null : string.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	public static boolean getBoolean(String string) {
		return string != null && Boolean.parseBoolean(string.trim());
	}

	public static String getNameWithoutExt(String string, boolean b) {
		// with b, a two-part suffix ending in ".xml" ("a.cls.xml") goes as a whole
		int i = string.lastIndexOf('.');
		if (b && i > 0 && string.substring(i).equalsIgnoreCase(".xml") && string.lastIndexOf('.', i - 1) > 0) {
			i = string.lastIndexOf('.', i - 1);
		}
		return i > 0 ? string.substring(0, i) : string;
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
		return string == null ? "" : "/" + string;
	}

	public static boolean isBelongToOrganization(String string) {
		return false;
	}

	public static boolean isValidNodeName(String string) {
		// a file name of the resource store: not empty, not "." or "..", none of \ / : * ? " < > |
		return string != null && string.trim().length() > 0 && !string.equals(".") && !string.equals("..")
				&& !string.matches(".*[\\\\/:*?\"<>|].*");
	}

	public static int parseInt(String string, int i) {
		try {
			return Integer.parseInt(string.trim());
		} catch (RuntimeException e) {
			return i;
		}
	}

	public static String[] parsePrincipalDisplayName(String string) {
		// {organization, user}; the server has no organizations (isBelongToOrganization)
		return new String[] { null, string };
	}

	public static Vector sortAsCol(Vector vector, Vector vector2, boolean b) {
		return null;
	}
}
