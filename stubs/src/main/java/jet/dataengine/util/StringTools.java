// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.util;

public class StringTools {

	public StringTools() {
	}

	public static boolean isEmptyStringWithTrim(Object object) {
		return false;
	}
}
