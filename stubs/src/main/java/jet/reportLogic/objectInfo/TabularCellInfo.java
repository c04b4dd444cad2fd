// Stand-in for a class of the missing report engine, written from its callers.
// What a grid cell is built from: column, row, spans, size in report units and properties by name.
package jet.reportLogic.objectInfo;

import java.util.Hashtable;

public class TabularCellInfo {

	public int col, row, colSpan, rowSpan, width, height;

	private final Hashtable properties = new Hashtable();

	public TabularCellInfo() {
	}

	public TabularCellInfo(int i, int i2, int i3, int i4, int i5, int i6) {
		col = i;
		row = i2;
		colSpan = i3;
		rowSpan = i4;
		width = i5;
		height = i6;
	}

	public Hashtable getProperties() {
		return properties;
	}

	public void setCellID(int i) {
	}

	public void setProperty(String string, Object object, boolean b) {
		properties.put(string, object);
	}
}
