// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

import java.util.Map;

public class NLSBundle {

	public NLSBundle() {
	}

	public Map<String, String> getReplaceMapping(int i) {
		return null;
	}

	public NLSValue getText(int i, String string) {
		return null;
	}
}
