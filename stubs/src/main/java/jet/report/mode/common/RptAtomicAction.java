// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common;

import jet.report.mode.common.argExpression.AtomicParamArgExp;

public class RptAtomicAction extends jet.controls.JetObject {

	public RptAtomicAction() {
	}

	public AtomicParamArgExp getApplyTo() {
		return null;
	}
}
