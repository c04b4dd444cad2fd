// Stand-in for a class of the missing report engine, written from its callers.
// The title of a crosstab header: the text shown over the header of the same axis and depth.
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;

public class JetRptCTHdDBTitleField extends JetRptTextField {

	public JetNumber depth = new JetNumber(this, "Depth", 0);

	public JetBoolean isXheader = new JetBoolean(this, "IsXHeader", false);

	public JetRptCTHdDBTitleField() {
	}

	public int getDepth(Object object) {
		return depth.get();
	}

	public boolean getIsXHeader(Object object) {
		return isXheader.booleanValue();
	}
}
