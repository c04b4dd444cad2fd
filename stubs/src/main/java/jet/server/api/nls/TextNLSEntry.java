// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.nls;

public class TextNLSEntry extends NLSEntry {

	public TextNLSEntry() {
	}

	public Object getKeyText() {
		return null;
	}

	public NLSType getType() {
		return null;
	}

	public Object getValueText() {
		return null;
	}
}
