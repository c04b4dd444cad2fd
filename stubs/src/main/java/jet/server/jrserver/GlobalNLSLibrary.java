// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.server.jrserver;

import java.util.List;

public class GlobalNLSLibrary {

	public GlobalNLSLibrary() {
	}

	public List getAvailableLocales() {
		return null;
	}
}
