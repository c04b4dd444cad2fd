// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import java.awt.Color;
import jet.controls.JetProperty;
import jet.datastream.DSTableCell;
import jet.report.JetRptObject;

public class JetRptTableCell extends JetRptObject {

	public JetProperty bottom;

	public jet.controls.JetUnitNumber bottomBorderWidth;

	public JetProperty left;

	public jet.controls.JetUnitNumber leftBorderWidth;

	public JetProperty right;

	public jet.controls.JetUnitNumber rightBorderWidth;

	public JetProperty top;

	public jet.controls.JetUnitNumber topBorderWidth;

	public JetRptTableCell() {
	}

	public Color getBorderColor(DSTableCell dSTableCell) {
		return null;
	}

	public int getColNum() {
		return 0;
	}

	public String getInstName() {
		return null;
	}

	public int getYIndex() {
		return 0;
	}
}
