// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.vct;

import java.util.List;
import jet.controls.JetObject;

public class JetRptVCTDisplayType extends JetObject {

	public JetRptVCTDisplayType() {
	}

	public int getDisplayType() {
		return 0;
	}

	public List getSortedLegends() {
		return null;
	}

	public JetRptVCTLegend getTypedLegend(int i) {
		return null;
	}
}
