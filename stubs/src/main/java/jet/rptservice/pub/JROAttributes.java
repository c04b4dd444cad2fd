// Stand-in for a class of the missing report engine, written from its callers.
// Where a report set or catalog lives: its file on disk and its path in the resource store.
package jet.rptservice.pub;

public class JROAttributes {

	private String diskPath, serverPath;

	public JROAttributes() {
	}

	public Object getDiskPath() {
		return diskPath;
	}

	public Object getServerPath() {
		return serverPath;
	}

	public void setDiskPath(String string) {
		diskPath = string;
	}

	public void setServerPath(String string) {
		serverPath = string;
	}
}
