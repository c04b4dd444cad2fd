// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class TableHeaderFooterInfo {

	public TableHeaderFooterInfo() {
	}

	public TableHeaderFooterInfo(Vector vector) {
	}

	public void addDisplayInfo(DisplayFieldInfo displayFieldInfo) {
	}

	public void setHeight(int i) {
	}

	public void setVerticalToDetail(boolean b) {
	}
}
