// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.comCell;

import java.util.List;
import jet.va.layout.middleResult.Cell;

public class ColBottomHeader extends Cell {

	public ColBottomHeader() {
	}

	public List getChildrenCells() {
		return null;
	}

	public int getColNumber() {
		return 0;
	}

	public int getRowNumber() {
		return 0;
	}
}
