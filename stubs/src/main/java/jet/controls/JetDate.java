// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import jet.universe.JetUReportDoc;

public class JetDate {

	public JetDate() {
	}

	public JetDate(JetUReportDoc jetUReportDoc, String string) {
	}

	public long get() {
		return 0;
	}

	public void set(long l) {
	}
}
