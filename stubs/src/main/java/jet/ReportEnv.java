// Stand-in for a class of the missing report engine, written from its callers.
package jet;

import java.io.File;

/**
 * The engine's environment: its folders and its licence. The folders lie under the home folder
 * that the system property "report.home" names (else the server's home "install.root", else
 * ${java.io.tmpdir}/jreport as the server has it), each ending in a
 * separator so that callers can append file names. No licence is installed: every licence getter
 * answers unlicensed, checkExpired() reports expiry and checkEnv() never passes its caller's check.
 */
public class ReportEnv {

	public static String homePath = folder(System.getProperty("report.home",
			System.getProperty("install.root", new File(System.getProperty("java.io.tmpdir"), "jreport").getPath())));

	public static String binPath = folder(homePath + "bin");

	public static String templatePath = folder(homePath + "templates");

	public static String stylePath = folder(homePath + "style");

	public static String helpPath = folder(homePath + "help");

	public static String gisinfoPath = folder(homePath + "gisinfo");

	/** No product is licensed. */
	public static int productid = 0;

	private static final String NO_LICENCE = "No licence is installed.";

	private static String folder(String path) {
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/** Returns the result code and a message; the code never passes the caller's check. */
	public static Object[] checkEnv(Object check, Object object2, int i) {
		return new Object[] { Integer.valueOf(0), NO_LICENCE };
	}

	/** The message that the licence has expired. */
	public static String checkExpired() {
		return "The licence has expired. " + NO_LICENCE;
	}

	public static String expire() {
		return null;
	}

	/** The licensed CPU count: the least grant (callers read 0 as "no cap"). */
	public static int getCPU() {
		return 1;
	}

	/** The licensed concurrent reports: the least grant (callers read 0 or less as "unlimited"). */
	public static int getR() {
		return 1;
	}

	public static String getTemporaryPath() {
		return folder(System.getProperty("java.io.tmpdir"));
	}

	public static int getUsers() {
		return 0;
	}

	public static String getVerWithoutProducteInfo() {
		return null;
	}

	public static String getVersion() {
		return null;
	}

	public static String getuid() {
		return null;
	}

	public static String gp() {
		return null;
	}

	public static boolean isDashBoard() {
		return false;
	}

	public static boolean isLive() {
		return false;
	}

	public static boolean isMobile() {
		return false;
	}

	public static boolean isVA() {
		return false;
	}

	public static boolean isWebAdHoc() {
		return false;
	}

	public static String ltype() {
		return null;
	}

	public static String rid() {
		return null;
	}
}
