// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.actions.argExp;

import jet.report.mode.common.argExpression.AtomicParamValueArgExp;

public class JetRptAtomicParamJRObjArgExp extends AtomicParamValueArgExp {

	public JetRptAtomicParamJRObjArgExp() {
	}
}
