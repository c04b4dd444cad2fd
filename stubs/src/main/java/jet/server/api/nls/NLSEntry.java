// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.nls;

public class NLSEntry {

	public NLSEntry() {
	}

	public Object getKeyText() {
		return null;
	}

	public Object getOrginalFace() {
		return null;
	}

	public int getOrginalSize() {
		return 0;
	}

	public Object getTargetFace() {
		return null;
	}

	public <R> R getTargetSize() {
		return null;
	}

	public Object getType() {
		return null;
	}

	public Object getValueText() {
		return null;
	}

	public boolean isRelative() {
		return false;
	}
}
