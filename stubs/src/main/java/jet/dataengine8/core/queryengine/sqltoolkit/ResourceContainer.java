// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.core.queryengine.sqltoolkit;

import java.util.Hashtable;
import jet.universe.JetUUniverse;

public class ResourceContainer {

	public ResourceContainer() {
	}

	public ResourceContainer(JetUUniverse jetUUniverse, String string, Object object, Hashtable hashtable) {
	}
}
