// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.actions.cusAct;

import java.util.List;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.cusAction.CusDoFilterActionParam;

public class JetRptCusDoFilterAction extends RptAtomicAction {

	public JetRptCusDoFilterAction() {
	}

	public List<CusDoFilterActionParam> getAtomicParams() {
		return null;
	}
}
