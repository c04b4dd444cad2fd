// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.task;

public class CloseReport {

	public CloseReport() {
	}

	public CloseReport(int i, String string, String string2) {
	}

	public String getTaskId() {
		return null;
	}
}
