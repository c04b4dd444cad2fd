// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.baseCell;

import jet.va.layout.middleResult.Cell;

public class AxisCell extends Cell {

	public AxisCell() {
	}
}
