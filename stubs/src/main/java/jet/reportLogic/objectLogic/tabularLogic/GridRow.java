// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

public class GridRow {

	public GridRow() {
	}

	public int getHeight() {
		return 0;
	}

	public void setHeight(long l) {
	}
}
