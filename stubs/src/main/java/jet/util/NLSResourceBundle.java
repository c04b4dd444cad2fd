// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import jet.util.nls.NLSBundle;

public class NLSResourceBundle extends NLSBundle {

	public NLSResourceBundle() {
	}

	public static String[] parseFontValueTexts(String string) {
		return null;
	}
}
