// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class NLSResourceBundleManager {

	public NLSResourceBundleManager() {
	}

	public static Locale[] getAvailableLocalesOfFieldNLS(File file, String string) {
		return null;
	}

	public static Object getAvailableLocalesOfReport(File file) {
		return null;
	}

	public static List getAvailableNLSResourceFilePrefix(File file) {
		return null;
	}

	public static NLSResourceBundle loadNLSResourceBundle(File file, String string, Locale locale, Object object) {
		return null;
	}

	public static NLSResourceBundle loadReportNLSResourceBundle(File file, Locale locale, Object object) {
		return null;
	}
}
