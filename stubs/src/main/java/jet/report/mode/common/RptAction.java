// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common;

import java.util.List;

public class RptAction {

	public RptAction() {
	}

	public List<RptAtomicAction> expandAndGetAllAtomicAction() {
		return null;
	}
}
