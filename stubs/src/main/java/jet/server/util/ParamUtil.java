// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util;

import java.util.Map;

public class ParamUtil {

	public ParamUtil() {
	}

	public static Map convertJRStoJRD(String string) {
		return null;
	}

	public static String evalExpressionValue(String string, String string2) {
		return null;
	}

	public static boolean parseExpression(String string) {
		return false;
	}
}
