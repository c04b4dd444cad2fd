// Stand-in for a class of the missing report engine, written from its callers.
package jet.server;

import java.io.IOException;
import jet.server.api.WebPageOptions;

public class ServerEnv {

	private String homePath;
	private final WebPageOptions webPageOptions = new WebPageOptions();

	public ServerEnv() {
	}

	public ServerEnv(String homePath) {
		this.homePath = homePath;
	}

	public static String getDhtmlJspPath() {
		return null;
	}

	public static String getDhtmlServletEntryPath() {
		return null;
	}

	public static String getDhtmlServletPath() {
		return null;
	}

	public static boolean getEngineSingleThread() {
		return false;
	}

	public static String getHelpServletPath() {
		return null;
	}

	public String getHomePath() {
		return homePath;
	}

	public static Object getJSPWebAppName(String string) {
		return null;
	}

	public static Object getRMIServerFixedPort() {
		return null;
	}

	public static Object getReportHome() {
		return null;
	}

	public static String getSkinDir() {
		return null;
	}

	public WebPageOptions getWebPageOptions() {
		return webPageOptions;
	}

	public static boolean isEnabledVA() throws IOException {
		return false;
	}

	public static boolean isShowNameWithPostfix() {
		return false;
	}

	public static boolean isShowNameWithPostfixForWebViewer() {
		return false;
	}

	public static boolean needSecurity() {
		return false;
	}
}
