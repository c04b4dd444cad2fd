// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

import java.util.Locale;

public class NLSDictionary {

	public NLSDictionary() {
	}

	public boolean isEmpty(Locale locale) {
		return false;
	}
}
