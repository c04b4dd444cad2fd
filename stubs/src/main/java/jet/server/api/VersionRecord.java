// Stand-in for a class of the missing report engine, written from its callers.
// One stored version of a resource: its file and number.
package jet.server.api;

public class VersionRecord {

	private final String realPath;
	private final int versionNumber;

	public VersionRecord(String realPath, int versionNumber) {
		this.realPath = realPath;
		this.versionNumber = versionNumber;
	}

	public CreatedTime getCreatedTime() {
		return new CreatedTime(new java.io.File(realPath).lastModified());
	}

	public String getRealPath() {
		return realPath;
	}

	public int getVersionNumber() {
		return versionNumber;
	}
}
