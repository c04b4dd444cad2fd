// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.service;

import jet.server.jrserver.JRRptServer;

public class ServiceEnv {

	public ServiceEnv() {
	}

	public String getReportHome() {
		return null;
	}

	public JRRptServer getRptServer() {
		return null;
	}

	public Object getTempPath() {
		return null;
	}
}
