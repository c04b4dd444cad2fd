// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.Vector;

public interface Containable {

	default Vector getChildren() {
		return null;
	}
}
