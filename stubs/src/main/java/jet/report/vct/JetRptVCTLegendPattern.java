// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.vct;

import jet.controls.JetObject;

public class JetRptVCTLegendPattern extends JetObject {

	public JetRptVCTLegendPattern() {
	}
}
