// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout;

import java.util.HashMap;

public interface EnvInfo {

	default HashMap getResourceMap() {
		return null;
	}
}
