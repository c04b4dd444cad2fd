// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode;

import jet.report.mode.common.RptRenderer;

public class JetRptMode {

	public JetRptMode() {
	}

	public RptRenderer getCurrentRender() {
		return null;
	}
}
