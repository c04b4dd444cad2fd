// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class ReportVersionRecord extends VersionRecord {

	public ReportVersionRecord(String realPath, int versionNumber) {
		super(realPath, versionNumber);
	}
}
