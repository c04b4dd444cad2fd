// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.renderer;

import jet.report.mode.common.RptRenderer;

public class JetRptTextRender extends RptRenderer {

	public JetRptTextRender() {
	}

	public jet.util.Propertiable getPropertyByName(String string) {
		return null;
	}
}
