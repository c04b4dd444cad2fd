// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.Hashtable;
import java.util.Vector;

public class URIParameterResolver {

	public URIParameterResolver() {
	}

	public Vector getParameterNames() {
		return null;
	}

	public String resolve(Hashtable hashtable) {
		return null;
	}

	public void setURI(String string) {
	}
}
