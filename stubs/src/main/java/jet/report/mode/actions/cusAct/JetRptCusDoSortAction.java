// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.actions.cusAct;

import java.util.List;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.cusAction.CusDoSortActionParam;

public class JetRptCusDoSortAction extends RptAtomicAction {

	public JetRptCusDoSortAction() {
	}

	public List<CusDoSortActionParam> getAtomicParams() {
		return null;
	}
}
