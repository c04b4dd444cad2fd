// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.renderer;

import jet.report.mode.common.RptRenderer;

public class JetRptBarCodeRender extends RptRenderer {

	public JetRptBarCodeRender() {
	}
}
