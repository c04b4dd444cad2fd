// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.service;

import jet.server.jrserver.JRRptServer;

public class ServiceEnv {

	private final String reportHome;
	private final String tempPath;
	private final JRRptServer rptServer;

	public ServiceEnv(String reportHome, String tempPath, JRRptServer rptServer) {
		this.reportHome = reportHome;
		this.tempPath = tempPath;
		this.rptServer = rptServer;
	}

	public String getReportHome() {
		return reportHome;
	}

	public JRRptServer getRptServer() {
		return rptServer;
	}

	public String getTempPath() {
		return tempPath;
	}
}
