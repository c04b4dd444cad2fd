// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.lc;

import java.util.Map;

public class AliasMappingManager {

	public AliasMappingManager() {
	}

	public Map getAllAlisasMappings() {
		return null;
	}
}
