// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.util;

public class StringTools {

	public StringTools() {
	}

	/** True for null and for text that is empty or blank. */
	public static boolean isEmptyStringWithTrim(Object object) {
		return object == null || object.toString().trim().length() == 0;
	}
}
