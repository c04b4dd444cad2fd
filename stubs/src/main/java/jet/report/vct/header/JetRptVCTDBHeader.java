// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.vct.header;

import jet.controls.JetObject;

public class JetRptVCTDBHeader extends JetObject {

	public JetRptVCTDBHeader() {
	}
}
