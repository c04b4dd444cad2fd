// Stand-in for a class of the missing report engine, written from its callers.
// A layout grid: its cells are its children, each placed at a column and row of the grid.
package jet.report.tabular;

import java.util.Vector;

import jet.controls.JetNumber;
import jet.report.JetRptDataContainer;
import jet.util.IntVector;

public class JetRptTabular extends JetRptDataContainer {

	public JetNumber columnNumber = new JetNumber(this, "ColumnNumber", 0);

	public JetNumber rowNumber = new JetNumber(this, "RowNumber", 0);

	public JetRptTabular() {
	}

	public Object getTabularCell(int i) {
		return getTabularCells()[i];
	}

	public JetRptTabularCell[] getTabularCells() {
		Vector cells = new Vector();
		for (Object o : getChildren())
			if (o instanceof JetRptTabularCell)
				cells.add(o);
		return (JetRptTabularCell[]) cells.toArray(new JetRptTabularCell[0]);
	}

	// One entry per row: the indexes (in getTabularCells) of the cells that start in that row.
	public Vector getTabularTree() {
		JetRptTabularCell[] cells = getTabularCells();
		Vector rows = new Vector();
		for (int r = 0; r < rowNumber.intValue(); r++) {
			IntVector row = new IntVector();
			for (int i = 0; i < cells.length; i++)
				if (cells[i].startY.intValue() == r)
					row.addElement(i);
			rows.add(row);
		}
		return rows;
	}
}
