// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.listener;

import jet.server.util.nls.PropertyMessageResourcesFactory;

public class OpenReportStatusListener {

	public OpenReportStatusListener() {
	}

	public OpenReportStatusListener(PropertyMessageResourcesFactory propertyMessageResourcesFactory) {
	}

	public void reset() {
	}
}
