// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.nls;

public class FormatNLSEntry extends NLSEntry {

	public FormatNLSEntry() {
	}

	public Object getKeyFormat() {
		return null;
	}

	public Object getValueFormat() {
		return null;
	}
}
