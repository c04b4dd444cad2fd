// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.Vector;

public class DetailInfo {

	public DetailInfo() {
	}

	public DetailInfo(Vector vector, boolean b, boolean b2, boolean b3) {
	}

	public void addDisplayInfo(DisplayFieldInfo displayFieldInfo) {
	}

	public Vector getDisplayInfos() {
		return null;
	}

	public boolean isInvisible() {
		return false;
	}

	public void setHeight(int i) {
	}

	public void setProperty(String string, String string2) {
	}

	public void setWidth(int i) {
	}
}
