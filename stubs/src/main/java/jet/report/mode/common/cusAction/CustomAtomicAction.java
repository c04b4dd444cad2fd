// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common.cusAction;

import jet.report.mode.common.RptAtomicAction;

public class CustomAtomicAction extends RptAtomicAction {

	public CustomAtomicAction() {
	}
}
