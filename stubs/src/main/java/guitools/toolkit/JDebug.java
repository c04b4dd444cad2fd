// Stand-in for a class of the missing report engine, written from its callers.
package guitools.toolkit;

public class JDebug {

	public JDebug() {
	}

	public static void WARNING(Exception exception) {
	}

	public static void setDebugLevel(int i) {
	}

	public static boolean setLog(String string) {
		return false;
	}
}
