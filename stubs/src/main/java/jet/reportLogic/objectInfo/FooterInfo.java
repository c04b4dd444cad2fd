// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.Vector;

public class FooterInfo {

	public FooterInfo() {
	}

	public FooterInfo(Vector vector) {
	}

	public FooterInfo(Vector vector, int i, int i2) {
	}

	public void addDisplayInfo(Object object) {
	}

	public DisplayFieldInfo getDisplayInfo(int i) {
		return null;
	}

	public Vector getDisplayInfos() {
		return null;
	}

	public void setHeight(int i) {
	}

	public void setProperty(String string, String string2) {
	}

	public void setWidth(int i) {
	}
}
