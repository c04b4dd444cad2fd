// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.comCell;

import java.util.List;
import jet.va.layout.middleResult.Cell;

public class VCTBody extends Cell {

	public VCTBody() {
	}

	public List getChildrenCells() {
		return null;
	}

	public int getColNumber() {
		return 0;
	}

	public int getHighOfBaseRow(int i) {
		return 0;
	}

	public int getRowNumber() {
		return 0;
	}

	public int getTotalBaseRowNumber() {
		return 0;
	}

	public int getTotalBasecolNumber() {
		return 0;
	}

	public int getWidthOfBaseCol(int i) {
		return 0;
	}

	public boolean isCrossBodyCell() {
		return false;
	}

	public short spreadCellDirection() {
		return 0;
	}
}
