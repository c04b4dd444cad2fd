// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

import jet.dataengine.api.expression.IExpression;

public class IncrementalInfo {

	public IncrementalInfo() {
	}

	public IExpression getIncrementalCondition() {
		return null;
	}

	public void setIncrementalCondition(Object object) {
	}

	public void setUniqueKeys(String[] strings) {
	}

	public void setValueNumber(int i) {
	}
}
