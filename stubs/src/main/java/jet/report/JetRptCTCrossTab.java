// Stand-in for a class of the missing report engine, written from its callers.
// A crosstab: a data container whose children are its column (X) and row headers, each at a depth
// (0 the outermost), their titles and total texts, one aggregate info per summary and the aggregate
// cells, one per summary and pair of column and row depths (depth 0 the grand total).
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.ireport.IDataContainer;

public class JetRptCTCrossTab extends JetRptDataContainer implements IDataContainer {

	public JetBoolean avoidOrphanHeader = new JetBoolean(this, "AvoidOrphanHeader", false);

	public JetNumber boundaryValue = new JetNumber(this, "BoundaryValue", 0);

	public JetBoolean columnTotalOnLeft = new JetBoolean(this, "ColumnTotalOnLeft", false);

	public JetBoolean isTableStyle = new JetBoolean(this, "isTableStyle", false);

	public JetBoolean repeatAgg = new JetBoolean(this, "repeatAgg", false);

	public JetBoolean repeatRowHeader = new JetBoolean(this, "RepeatRowHeader", false);

	public JetBoolean rowTotalOnTop = new JetBoolean(this, "RowTotalOnTop", false);

	public JetBoolean verticalLayout = new JetBoolean(this, "VerticalLayout", false);

	public JetBoolean styleInherit = new JetBoolean(this, "StyleInherit", false);

	/** 0: the alternating colours change once a row, 1: once a cell. */
	public JetNumber alternativeLineColorDirection = new JetNumber(this, "AlternativeLineColorDirection", 0);

	/** The alternating line colours, fill patterns (as a chart's: "c0x" + RGB + transparency) joined by \u0007; one, white. */
	public JetString alternativeLineColorPatternList = new JetString(this, "AlternativeLineColorPatternList", "c0xffffff000");

	public JetRptCTCrossTab() {
	}

	public boolean getColumnTotalOnLeft(Object object) {
		return columnTotalOnLeft.booleanValue();
	}

	public boolean getRowTotalOnTop(Object object) {
		return rowTotalOnTop.booleanValue();
	}
}
