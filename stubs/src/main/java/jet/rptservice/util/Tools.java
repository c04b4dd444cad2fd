// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.util.Vector;

public class Tools {

	public Tools() {
	}

	public static boolean equals(String string, String string2) {
		return false;
	}

	public static int getIndex(String string, String[] strings) {
		return 0;
	}

	public static boolean isValidBooleanStr(String string) {
		return false;
	}

	public static void logError(int i, String string, RuntimeException runtimeException) {
	}

	public static void logTrace(int i, Object object) {
	}

	public static void merge(Vector vector, Vector vector2) {
	}

	public static boolean parseBoolean(String string, boolean b) {
		return false;
	}

	public static String toString(Object object) {
		return null;
	}

	public static Vector toVector(Object[] objects) {
		return null;
	}
}
