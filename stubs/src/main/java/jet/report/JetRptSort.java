// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class JetRptSort {

	public JetRptSort() {
	}

	public JetRptSort(String string, boolean b, boolean b2) {
	}

	public String getColumn() {
		return null;
	}

	public int getOrder() {
		return 0;
	}

	public boolean isBLColumnName() {
		return false;
	}
}
