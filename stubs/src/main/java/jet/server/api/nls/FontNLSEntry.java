// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.nls;

public class FontNLSEntry extends NLSEntry {

	public FontNLSEntry() {
	}

	public Object getTargetFace() {
		return null;
	}

	public <R> R getTargetSize() {
		return null;
	}
}
