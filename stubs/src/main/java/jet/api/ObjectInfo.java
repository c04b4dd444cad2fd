// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Hashtable;

public class ObjectInfo {

	public ObjectInfo() {
	}

	public void setInfo(Hashtable hashtable) {
	}
}
