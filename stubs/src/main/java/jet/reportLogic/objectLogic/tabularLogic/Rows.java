// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

import java.util.ArrayList;
import java.util.List;

/** The rows of a tabular grid, top to bottom. */
public class Rows {

	final List<GridRow> list = new ArrayList<>();

	public Rows() {
	}

	public GridRow getGridRow(int i) {
		return list.get(i);
	}

	public double getGridRowHeightAt(int i) {
		return list.get(i).getHeight();
	}

	public int size() {
		return list.size();
	}
}
