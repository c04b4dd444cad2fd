// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

import java.util.Vector;
import jet.acl.JetPolicy;

public class RLSTools {

	public RLSTools() {
	}

	public static Vector mergeSCGroups(JetPolicy jetPolicy) {
		return null;
	}
}
