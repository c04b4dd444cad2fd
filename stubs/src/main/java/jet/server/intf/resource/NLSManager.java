// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.intf.resource;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import jet.server.api.nls.FontNLSEntry;
import jet.server.jrserver.GlobalNLSLibrary;
import jet.util.NLSResourceBundle;

public class NLSManager {

	private GlobalNLSLibrary library;

	public NLSManager() {
	}

	public NLSManager(GlobalNLSLibrary library) {
		this.library = library;
	}

	public Locale[] getAvailableLocalesOfGlobalNLS() {
		return (Locale[]) library.getAvailableLocales().toArray(new Locale[0]);
	}

	// The entries of the locale's global bundle: its fonts ("face,size" = "face,size").
	public List getGlobalNLS(Locale locale) {
		List entries = new java.util.ArrayList();
		NLSResourceBundle bundle = library.getBundle(locale);
		if (bundle != null) {
			for (Map.Entry<String, String> e : bundle.getReplaceMapping(4).entrySet()) {
				String[] from = NLSResourceBundle.parseFontValueTexts(e.getKey()), to = NLSResourceBundle.parseFontValueTexts(e.getValue());
				entries.add(new FontNLSEntry(from[0], Integer.parseInt(from[1]), to[0], Integer.parseInt(to[1])));
			}
		}
		return entries;
	}
}
