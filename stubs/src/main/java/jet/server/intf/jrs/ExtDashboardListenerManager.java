// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.intf.jrs;

import jet.server.api.DashboardListenerManager;

public class ExtDashboardListenerManager extends DashboardListenerManager {

	public ExtDashboardListenerManager() {
	}
}
