// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

/** A column of a tabular grid: its width. */
public class GridColumn extends GridLine {

	public GridColumn() {
	}

	GridColumn(int width) {
		size = width;
	}

	public int getWidth() {
		return size;
	}

	public void setWidth(long l) {
		size = (int) l;
	}
}
