// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class NLSResourceBundleManager {

	public NLSResourceBundleManager() {
	}

	// A resource bundle file: <prefix>_<language>[_<COUNTRY>].properties.
	private static final java.util.regex.Pattern BUNDLE = java.util.regex.Pattern.compile("(.+?)_([a-z]{2,3})(?:_([A-Z]{2}))?\\.properties");

	// The locales of the bundles of that prefix in the folder.
	public static Locale[] getAvailableLocalesOfFieldNLS(File file, String string) {
		List<Locale> locales = new java.util.ArrayList<Locale>();
		File[] files = file == null ? null : file.listFiles();
		for (File f : files == null ? new File[0] : files) {
			java.util.regex.Matcher m = BUNDLE.matcher(f.getName());
			if (m.matches() && m.group(1).equals(string))
				locales.add(new Locale(m.group(2), m.group(3) == null ? "" : m.group(3)));
		}
		return locales.toArray(new Locale[0]);
	}

	// The locales of a report's bundles: those beside it named after the report (without its suffix).
	public static Locale[] getAvailableLocalesOfReport(File file) {
		File f = file.getAbsoluteFile();
		return getAvailableLocalesOfFieldNLS(f.getParentFile(), f.getName().replaceFirst("\\.[^.]*$", ""));
	}

	// The prefixes of the bundles in the folder.
	public static List getAvailableNLSResourceFilePrefix(File file) {
		List prefixes = new java.util.ArrayList();
		File[] files = file == null ? null : file.listFiles();
		for (File f : files == null ? new File[0] : files) {
			java.util.regex.Matcher m = BUNDLE.matcher(f.getName());
			if (m.matches() && !prefixes.contains(m.group(1)))
				prefixes.add(m.group(1));
		}
		return prefixes;
	}

	// The bundle of that prefix and locale in the folder; null when there is none.
	public static NLSResourceBundle loadNLSResourceBundle(File file, String string, Locale locale, Object object) {
		File f = new File(file, string + (locale.toString().isEmpty() ? "" : "_" + locale) + ".properties");
		try {
			return f.isFile() ? new NLSResourceBundle(f) : null;
		} catch (java.io.IOException e) {
			return null;
		}
	}

	// The bundle of a report for the locale: beside it, named after the report (without its suffix).
	public static NLSResourceBundle loadReportNLSResourceBundle(File file, Locale locale, Object object) {
		File f = file.getAbsoluteFile();
		return loadNLSResourceBundle(f.getParentFile(), f.getName().replaceFirst("\\.[^.]*$", ""), locale, object);
	}
}
