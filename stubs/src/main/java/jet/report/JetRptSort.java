// Stand-in for a class of the missing report engine, written from its callers.
// One key of a sort: a column (by its business-view name or its own) and its order (0 ascending, 1 descending).
package jet.report;

public class JetRptSort {

	private String column;

	private boolean bl;

	private boolean ascending;

	public JetRptSort() {
	}

	public JetRptSort(String string, boolean b, boolean b2) {
		column = string;
		bl = b;
		ascending = b2;
	}

	public String getColumn() {
		return column;
	}

	public int getOrder() {
		return ascending ? 0 : 1;
	}

	public boolean isBLColumnName() {
		return bl;
	}
}
