// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import java.util.Vector;

public class DisplayNameInformation {

	private final Vector names = new Vector();

	private boolean limited;

	private boolean alphabetic;

	public DisplayNameInformation() {
	}

	public void addDisplayName(Object object) {
		names.add(object);
	}

	public Vector getDisplayNames() {
		return names;
	}

	public boolean isActionLimitedByDisplayName() {
		return limited;
	}

	public boolean isAlphabeticOrder() {
		return alphabetic;
	}

	public void setActionLimitedByDisplayName(boolean b) {
		limited = b;
	}

	public void setAlphabeticOrder(Object object) {
		alphabetic = Boolean.TRUE.equals(object);
	}
}
