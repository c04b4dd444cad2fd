// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import java.awt.Color;
import jet.controls.JetProperty;
import jet.datastream.DSTableCell;

// A cell of a table row: where it is in the table grid (column xIndex, row yIndex, spanning colNum columns
// and rowNum rows); it holds the fields shown there.
public class JetRptTableCell extends jet.report.JRObjectTemplate implements jet.controls.JetContainable {

	public JetProperty bottom;

	public jet.controls.JetUnitNumber bottomBorderWidth;

	public JetProperty left;

	public jet.controls.JetUnitNumber leftBorderWidth;

	public JetProperty right;

	public jet.controls.JetUnitNumber rightBorderWidth;

	public JetProperty top;

	public jet.controls.JetUnitNumber topBorderWidth;

	public jet.controls.JetNumber xIndex = new jet.controls.JetNumber(this, "xIndex", 0);

	public jet.controls.JetNumber yIndex = new jet.controls.JetNumber(this, "yIndex", 0);

	public jet.controls.JetNumber colNum = new jet.controls.JetNumber(this, "colNum", 1);

	public jet.controls.JetNumber rowNum = new jet.controls.JetNumber(this, "rowNum", 1);

	public JetRptTableCell() {
	}

	public Color getBorderColor(DSTableCell dSTableCell) {
		return null;
	}

	public int getColNum() {
		return colNum.intValue();
	}

	public int getYIndex() {
		return yIndex.intValue();
	}

	public int getXIndex() {
		return xIndex.intValue();
	}
}
