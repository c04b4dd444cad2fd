// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.actions;

import java.util.List;

public class JetRptAction extends jet.report.mode.common.RptAction {

	public JetRptAction() {
	}

	public List expandAndGetAllAtomicAction() {
		return null;
	}
}
