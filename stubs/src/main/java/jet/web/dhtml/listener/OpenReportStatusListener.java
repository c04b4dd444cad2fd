// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.listener;

import jet.rptservice.api.ScheduleListener;
import jet.server.util.nls.PropertyMessageResourcesFactory;

/**
 * Listens to the run of a report opened for viewing.
 */
public class OpenReportStatusListener extends ScheduleListener {

	public OpenReportStatusListener() {
	}

	public OpenReportStatusListener(PropertyMessageResourcesFactory propertyMessageResourcesFactory) {
	}

	public void reset() {
	}
}
