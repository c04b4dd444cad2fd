// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.Vector;

public class HeaderInfo {

	public HeaderInfo() {
	}

	public HeaderInfo(Vector vector) {
	}

	public HeaderInfo(Vector vector, int i, int i2) {
	}

	public void addDisplayInfo(Object object) {
	}

	public Vector getDisplayInfos() {
		return null;
	}

	public void setHeight(int i) {
	}

	public void setProperty(String string, String string2) {
	}

	public void setVerticalToDetail(boolean b) {
	}

	public void setWidth(int i) {
	}
}
