// Stand-in for a class of the missing report engine, written from its callers.
package jet.cs;

public class CSUtil {

	public CSUtil() {
	}

	public static boolean getBoolean(String string, boolean b) {
		return false;
	}

	public static String getUrlEncoding() {
		return null;
	}

	public static int parseInt(Object object, int i) {
		try {
			return Integer.parseInt(String.valueOf(object).trim());
		} catch (NumberFormatException e) {
			return i;
		}
	}
}
