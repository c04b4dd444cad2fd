// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.intf.ria;

import com.mirevo.web.modules.component.service.AbStructuredEngine;

public class ExInteractiveReportTaskService {

	// The engines of the running interactive reports, which the server's events go to.
	private final java.util.Set<AbStructuredEngine> listeners = java.util.concurrent.ConcurrentHashMap.newKeySet();

	public ExInteractiveReportTaskService() {
	}

	public void addActionListener(AbStructuredEngine abStructuredEngine) {
		listeners.add(abStructuredEngine);
	}

	public void removeActionListener(AbStructuredEngine abStructuredEngine) {
		listeners.remove(abStructuredEngine);
	}
}
