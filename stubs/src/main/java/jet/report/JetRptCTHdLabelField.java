// Stand-in for a class of the missing report engine, written from its callers.
// The label of a crosstab summary (by its index), shown at a depth.
package jet.report;

import jet.controls.JetNumber;

public class JetRptCTHdLabelField extends JetRptTextField {

	public JetNumber depth = new JetNumber(this, "Depth", 0);

	public JetNumber index = new JetNumber(this, "Index", 0);

	public JetRptCTHdLabelField() {
	}

	public int getDepth(Object object) {
		return depth.get();
	}
}
