// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.jrserver;

import java.util.List;

public class GlobalNLSLibrary {

	// The server's global resource bundles: <home>/nls/global_<language>[_<country>].properties.
	private java.io.File dir;

	public GlobalNLSLibrary() {
	}

	public GlobalNLSLibrary(java.io.File dir) {
		this.dir = dir;
	}

	public List getAvailableLocales() {
		return new java.util.ArrayList(java.util.Arrays.asList(jet.util.NLSResourceBundleManager.getAvailableLocalesOfReport(new java.io.File(dir, "global"))));
	}

	// The global bundle of the locale; null when there is none.
	public jet.util.NLSResourceBundle getBundle(java.util.Locale locale) {
		return jet.util.NLSResourceBundleManager.loadNLSResourceBundle(dir, "global", locale, null);
	}
}
