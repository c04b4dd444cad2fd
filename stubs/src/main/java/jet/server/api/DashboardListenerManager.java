// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

import com.mirevo.web.modules.dashboard.DashboardListener;

public class DashboardListenerManager {

	public DashboardListenerManager() {
	}

	public DashboardListener getDashboardListenerByPath(String string) {
		return null;
	}
}
