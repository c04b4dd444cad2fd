// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common.cusAction;

import jet.report.mode.common.argExpression.AtomicParamArgExp;

public class CusDoFilterAction {

	public CusDoFilterAction() {
	}

	public void getActionHandler() {
	}

	public AtomicParamArgExp getApplyTo() {
		return null;
	}

	public void getScope() {
	}
}
