// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

public class Columns {

	public Columns() {
	}

	public GridColumn getGridColumn(int i) {
		return null;
	}

	public double getGridColumnWidthAt(int i) {
		return 0;
	}

	public int size() {
		return 0;
	}
}
