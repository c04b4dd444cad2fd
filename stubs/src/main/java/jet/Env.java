// Stand-in for a class of the missing report engine, written from its callers.
package jet;

public class Env {

	public static Object gisinfoPath;

	public Env() {
	}

	public static void checkEnv(Object object) {
	}

	public static String delXMLExt(String string) {
		return null;
	}

	public static int getFileType(String string) {
		return 0;
	}
}
