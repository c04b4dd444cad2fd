// Stand-in for a class of the missing report engine, written from its callers.
package jet;

public class Env {

	/** The engine's GIS data folder: the same one as ReportEnv.gisinfoPath. */
	public static String gisinfoPath = ReportEnv.gisinfoPath;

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
