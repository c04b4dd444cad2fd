// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

public class LCVersionRecord {

	public LCVersionRecord() {
	}

	public String getAuthor() {
		return null;
	}

	public String getAuthorEmail() {
		return null;
	}

	public String getBuildinDescription() {
		return null;
	}
}
