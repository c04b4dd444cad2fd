// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

public class Rows {

	public Rows() {
	}

	public GridRow getGridRow(int i) {
		return null;
	}

	public double getGridRowHeightAt(int i) {
		return 0;
	}

	public int size() {
		return 0;
	}
}
