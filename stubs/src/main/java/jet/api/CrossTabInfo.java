// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class CrossTabInfo {

	public CrossTabInfo() {
	}

	public CrossTabInfo(String string, Vector vector, Vector vector2, Vector vector3, int i, boolean b) {
	}

	public void setInheritDataSet(boolean b) {
	}

	public void setStyleInherit(boolean b) {
	}
}
