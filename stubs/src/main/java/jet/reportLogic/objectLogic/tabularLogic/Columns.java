// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

import java.util.ArrayList;
import java.util.List;

/** The columns of a tabular grid, left to right. */
public class Columns {

	final List<GridColumn> list = new ArrayList<>();

	public Columns() {
	}

	public GridColumn getGridColumn(int i) {
		return list.get(i);
	}

	public double getGridColumnWidthAt(int i) {
		return list.get(i).getWidth();
	}

	public int size() {
		return list.size();
	}
}
