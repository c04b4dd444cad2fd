// Stand-in for a class of the missing report engine, written from its callers.
// How the report set is closed when the timeout passes is not in this repo (nothing starts the
// task today): the stand-in only registers itself so that it can be found and cancelled.
package jet.web.dhtml.task;

public class CloseReport extends Worker {

	public CloseReport(int timeout, String servletPath, String rptSetId) {
		register();
	}

	public void run() {
	}
}
