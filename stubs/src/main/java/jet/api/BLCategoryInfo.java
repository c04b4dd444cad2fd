// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class BLCategoryInfo {

	public BLCategoryInfo() {
	}

	public Vector getChildren() {
		return null;
	}

	public Object getDescription() {
		return null;
	}

	public Object getDisplayName() {
		return null;
	}

	public Object getName() {
		return null;
	}

	public Object getSize() {
		return null;
	}
}
