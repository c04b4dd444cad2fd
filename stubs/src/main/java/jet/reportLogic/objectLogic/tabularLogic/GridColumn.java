// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

public class GridColumn {

	public GridColumn() {
	}

	public int getWidth() {
		return 0;
	}

	public void setWidth(long l) {
	}
}
