// Stand-in for a class of the missing report engine, written from its callers.
// A cell of a layout grid: where it starts, how many columns and rows it spans, its borders and
// padding; it holds the components placed in it.
package jet.report.tabular;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.report.JetRptDataContainer;

public class JetRptTabularCell extends JetRptDataContainer {

	public JetNumber startX = new JetNumber(this, "StartX", 0);

	public JetNumber startY = new JetNumber(this, "StartY", 0);

	public JetNumber gridWidth = new JetNumber(this, "GridWidth", 1);

	public JetNumber gridHeight = new JetNumber(this, "GridHeight", 1);

	public JetUnitNumber topBorderWidth = new JetUnitNumber(this, "border-top-width");

	public JetUnitNumber bottomBorderWidth = new JetUnitNumber(this, "border-bottom-width");

	public JetUnitNumber leftBorderWidth = new JetUnitNumber(this, "border-left-width");

	public JetUnitNumber rightBorderWidth = new JetUnitNumber(this, "border-right-width");

	public JetUnitNumber topPadding = new JetUnitNumber(this, "padding-top");

	public JetUnitNumber bottomPadding = new JetUnitNumber(this, "padding-bottom");

	public JetUnitNumber leftPadding = new JetUnitNumber(this, "padding-left");

	public JetUnitNumber rightPadding = new JetUnitNumber(this, "padding-right");

	public JetString hAlign = new JetString(this, "HorizontalAlignment");

	public JetRptTabularCell() {
	}
}
