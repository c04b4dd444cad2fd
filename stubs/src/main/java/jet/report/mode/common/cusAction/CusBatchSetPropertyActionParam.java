// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common.cusAction;

import jet.report.mode.common.argExpression.AtomicParamArgExp;

public class CusBatchSetPropertyActionParam {

	public CusBatchSetPropertyActionParam() {
	}

	public AtomicParamArgExp getPropertyName() {
		return null;
	}

	public AtomicParamArgExp getPropertyValue() {
		return null;
	}
}
