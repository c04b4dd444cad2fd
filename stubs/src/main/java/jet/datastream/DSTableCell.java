// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

public class DSTableCell extends JRVisiableResult {

	public DSTableCell() {
	}

	public int getColSpan() {
		return 0;
	}

	public int getGridX() {
		return 0;
	}

	public int getGridY() {
		return 0;
	}

	public int getRowSpan() {
		return 0;
	}
}
