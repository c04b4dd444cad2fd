// Stand-in for a class of the missing report engine, written from its callers.
// A new layout grid from its cell infos: each cell at its column and row, spanning columns and rows,
// placed after the columns and rows before it; the grid is as large as its cells.
package jet.reportLogic.builder;

import java.util.Collections;
import java.util.List;

import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.TabularCellInfo;
import jet.reportLogic.objectInfo.TabularInfo;

public class CreateTabulaActionBuilder {

	private TabularInfo info;

	public CreateTabulaActionBuilder() {
	}

	public CreateTabulaActionBuilder(TabularInfo tabularInfo) {
		info = tabularInfo;
	}

	public Action build() {
		return () -> {
			List cells = info.getCells();
			int cols = 0, rows = 0;
			for (Object o : cells) {
				TabularCellInfo c = (TabularCellInfo) o;
				cols = Math.max(cols, c.col + Math.max(c.colSpan, 1));
				rows = Math.max(rows, c.row + Math.max(c.rowSpan, 1));
			}
			int[] colW = new int[cols], rowH = new int[rows];
			for (Object o : cells) {
				TabularCellInfo c = (TabularCellInfo) o;
				int cs = Math.max(c.colSpan, 1), rs = Math.max(c.rowSpan, 1);
				for (int i = 0; i < cs; i++)
					colW[c.col + i] = Math.max(colW[c.col + i], c.width / cs);
				for (int i = 0; i < rs; i++)
					rowH[c.row + i] = Math.max(rowH[c.row + i], c.height / rs);
			}
			JetRptTabular tabular = new JetRptTabular();
			tabular.columnNumber.set(Integer.valueOf(cols));
			tabular.rowNumber.set(Integer.valueOf(rows));
			tabular.width.setUnitValue(sum(colW, 0, cols));
			tabular.height.setUnitValue(sum(rowH, 0, rows));
			for (Object o : cells) {
				TabularCellInfo c = (TabularCellInfo) o;
				JetRptTabularCell cell = new JetRptTabularCell();
				cell.startX.set(Integer.valueOf(c.col));
				cell.startY.set(Integer.valueOf(c.row));
				cell.gridWidth.set(Integer.valueOf(Math.max(c.colSpan, 1)));
				cell.gridHeight.set(Integer.valueOf(Math.max(c.rowSpan, 1)));
				cell.x.setUnitValue(sum(colW, 0, c.col));
				cell.y.setUnitValue(sum(rowH, 0, c.row));
				cell.width.setUnitValue(c.width);
				cell.height.setUnitValue(c.height);
				Names.apply(cell, c.getProperties());
				tabular.add(cell);
			}
			return Collections.singletonList(tabular);
		};
	}

	private static int sum(int[] a, int from, int to) {
		int s = 0;
		for (int i = from; i < to; i++)
			s += a[i];
		return s;
	}
}
