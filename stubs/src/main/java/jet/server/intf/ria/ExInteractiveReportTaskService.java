// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.intf.ria;

import com.mirevo.web.modules.component.service.AbStructuredEngine;

public class ExInteractiveReportTaskService {

	public ExInteractiveReportTaskService() {
	}

	public void addActionListener(AbStructuredEngine abStructuredEngine) {
	}

	public void removeActionListener(AbStructuredEngine abStructuredEngine) {
	}
}
