// Stand-in for a class of the missing report engine, written from its callers.
// An aggregate cell of a crosstab: the summary of its index at a column depth (xdepth) and a row
// depth (ydepth); a depth smaller than the axis's header count is a total.
package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;

public class JetRptCTAggField extends JetRptDBField {

	public JetString aggFunc = new JetString(this, "AggFunction");

	public JetNumber index = new JetNumber(this, "Index", 0);

	public JetNumber xdepth = new JetNumber(this, "XDepth", 0);

	public JetNumber ydepth = new JetNumber(this, "YDepth", 0);

	public JetReference dataSource = new JetReference(this, "DataSource");

	public JetRptCTAggField() {
	}

	// The summary info of the crosstab with this cell's index.
	public JetRptCTAggInfo getAggInfo() {
		if (getParent() != null)
			for (Object o : getParent().getChildren())
				if (o instanceof JetRptCTAggInfo && ((JetRptCTAggInfo) o).index.get() == index.get())
					return (JetRptCTAggInfo) o;
		return null;
	}
}
