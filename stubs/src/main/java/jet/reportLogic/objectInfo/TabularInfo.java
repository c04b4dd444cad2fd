// Stand-in for a class of the missing report engine, written from its callers.
// What a layout grid is built from: its cells.
package jet.reportLogic.objectInfo;

import java.util.List;

public class TabularInfo {

	private List cells;

	public TabularInfo() {
	}

	public TabularInfo(List list) {
		cells = list;
	}

	public List getCells() {
		return cells;
	}
}
