// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.schedule;

public class JRResultFiles {

	public JRResultFiles() {
	}

	public JRResultFiles(Object object, String string) {
	}

	public Object getResultFormats() {
		return null;
	}
}
