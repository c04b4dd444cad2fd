// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

public class JROAttributes {

	public JROAttributes() {
	}

	public Object getDiskPath() {
		return null;
	}

	public Object getServerPath() {
		return null;
	}

	public void setDiskPath(String string) {
	}

	public void setServerPath(String string) {
	}
}
