// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

/** A row of a tabular grid: its height. */
public class GridRow extends GridLine {

	public GridRow() {
	}

	GridRow(int height) {
		size = height;
	}

	public int getHeight() {
		return size;
	}

	public void setHeight(long l) {
		size = (int) l;
	}
}
