// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.vct.disp;

import jet.report.vct.JetRptVCTDisplayType;

public class JetRptVCTDispTypeAuto extends JetRptVCTDisplayType {

	public JetRptVCTDispTypeAuto() {
	}
}
