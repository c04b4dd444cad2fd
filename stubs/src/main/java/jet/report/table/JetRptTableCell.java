// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import java.awt.Color;
import jet.controls.JetProperty;
import jet.datastream.DSTableCell;
import jet.report.JetRptObject;

public class JetRptTableCell extends JetRptObject {

	public JetProperty bottom;

	public Object bottomBorderWidth;

	public JetProperty left;

	public Object leftBorderWidth;

	public JetProperty right;

	public Object rightBorderWidth;

	public JetProperty top;

	public Object topBorderWidth;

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
