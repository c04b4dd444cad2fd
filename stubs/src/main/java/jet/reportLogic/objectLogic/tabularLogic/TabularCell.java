// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

import java.util.Vector;

public class TabularCell {

	public TabularCell() {
	}

	public int getAddress() {
		return 0;
	}

	public Vector getSons() {
		return null;
	}

	public void setSons(Vector vector) {
	}
}
