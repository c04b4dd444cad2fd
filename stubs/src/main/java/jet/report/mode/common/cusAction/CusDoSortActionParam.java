// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common.cusAction;

import jet.report.mode.common.argExpression.AtomicParamArgExp;

public class CusDoSortActionParam {

	public CusDoSortActionParam() {
	}

	public AtomicParamArgExp getParamName() {
		return null;
	}

	public AtomicParamArgExp getParamValue() {
		return null;
	}
}
