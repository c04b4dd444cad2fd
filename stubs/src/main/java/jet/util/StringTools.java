// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class StringTools {

	public StringTools() {
	}

	public static boolean nullOrAllSpaces(String string) {
		return false;
	}
}
