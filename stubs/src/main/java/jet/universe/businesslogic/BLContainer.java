// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

import jet.controls.JetObject;

public class BLContainer extends JetObject implements BLNode {

	public BLContainer() {
	}

	public void removeChildByDisplayName(String string) {
	}

	public Object removeChildByName(String string) {
		return null;
	}
}
