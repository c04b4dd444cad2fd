// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.util;

import jet.rptservice.api.ISecurityProvider;

public class BVUtils {

	public BVUtils() {
	}

	public static ISecurityProvider makeSecurityProvider(String string, String string2, String string3) {
		return null;
	}
}
