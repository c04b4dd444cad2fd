// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

import java.util.Locale;
import jet.server.jrserver.GlobalNLSLibrary;

// The server's global dictionary: the global bundle of each locale.
public class NLSDictionary {

	private GlobalNLSLibrary library;

	public NLSDictionary() {
	}

	public NLSDictionary(GlobalNLSLibrary library) {
		this.library = library;
	}

	public boolean isEmpty(Locale locale) {
		NLSBundle bundle = library.getBundle(locale);
		return bundle == null || bundle.entries.isEmpty();
	}

	NLSValue getText(Locale locale, int i, String string) {
		NLSBundle bundle = library.getBundle(locale);
		return bundle == null ? null : bundle.getText(i, string);
	}
}
