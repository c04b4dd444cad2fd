// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;

public class TabularCellInfo {

	public TabularCellInfo() {
	}

	public TabularCellInfo(int i, int i2, int i3, int i4, int i5, int i6) {
	}

	public Hashtable getProperties() {
		return null;
	}

	public void setCellID(int i) {
	}

	public void setProperty(String string, Object object, boolean b) {
	}
}
