// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class ReportVersionRecord {

	public ReportVersionRecord() {
	}

	public String getRealPath() {
		return null;
	}

	public int getVersionNumber() {
		return 0;
	}
}
