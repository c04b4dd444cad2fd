// Stand-in for a class of the missing report engine, written from its callers.
package jet;

public class ReportEnv {

	public static Object binPath;

	public static Object gisinfoPath;

	public static String helpPath;

	public static String homePath;

	public static int productid;

	public static Object stylePath;

	public static String templatePath;

	public ReportEnv() {
	}

	public static Object[] checkEnv(Object object, Object object2, int i) {
		return null;
	}

	public static String checkExpired() {
		return null;
	}

	public static Object expire() {
		return null;
	}

	public static int getCPU() {
		return 0;
	}

	public static <R> R getR() {
		return null;
	}

	public static Object getTemporaryPath() {
		return null;
	}

	public static Object getUsers() {
		return null;
	}

	public static Object getVerWithoutProducteInfo() {
		return null;
	}

	public static Object getVersion() {
		return null;
	}

	public static Object getuid() {
		return null;
	}

	public static Object gp() {
		return null;
	}

	public static <R> R isDashBoard() {
		return null;
	}

	public static Object isLive() {
		return null;
	}

	public static Object isMobile() {
		return null;
	}

	public static <R> R isVA() {
		return null;
	}

	public static <R> R isWebAdHoc() {
		return null;
	}

	public static Object ltype() {
		return null;
	}

	public static Object rid() {
		return null;
	}
}
