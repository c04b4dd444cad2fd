// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class JStringToolKit {

	public JStringToolKit() {
	}

	public static String[] splitString(String string, String string2) {
		return null;
	}
}
