// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.intf.resource;

import java.util.List;
import java.util.Locale;

public class NLSManager {

	public NLSManager() {
	}

	public Locale[] getAvailableLocalesOfGlobalNLS() {
		return null;
	}

	public List getGlobalNLS(Locale locale) {
		return null;
	}
}
