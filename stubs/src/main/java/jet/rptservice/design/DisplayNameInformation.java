// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import java.util.Vector;

public class DisplayNameInformation {

	public DisplayNameInformation() {
	}

	public void addDisplayName(Object object) {
	}

	public Vector getDisplayNames() {
		return null;
	}

	public boolean isActionLimitedByDisplayName() {
		return false;
	}

	public boolean isAlphabeticOrder() {
		return false;
	}

	public void setActionLimitedByDisplayName(boolean b) {
	}

	public void setAlphabeticOrder(Object object) {
	}
}
