// Stand-in for a class of the missing report engine, written from its callers.
// No dynamic display names are configured on the stand-in server: every lookup answers an empty map.
package jet.server.api;

import java.util.HashMap;
import java.util.Map;

public class DynamicBVElementDisplayNameService {

	public Map getDynamicBVElementDisplayName(String user, String catalog) {
		return new HashMap();
	}
}
