// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.task;

import jet.web.dhtml.RunTimeReportInfo;

public class RunReport {

	public RunReport() {
	}

	public RunReport(RunTimeReportInfo runTimeReportInfo) {
	}

	public boolean isAlive() {
		return false;
	}

	public void start() {
	}

	public void stop() {
	}
}
