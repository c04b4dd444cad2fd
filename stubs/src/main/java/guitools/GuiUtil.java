// Stand-in for a class of the missing report engine, written from its callers.
package guitools;

public class GuiUtil {

	public GuiUtil() {
	}

	public static boolean areEqual(String string, String string2) {
		return false;
	}

	public static boolean areEqualIgnoreCase(String string, String string2) {
		return false;
	}
}
