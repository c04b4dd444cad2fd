// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.dataengine.api.expression.IExpression;

public class Prejoin {

	public Prejoin() {
	}

	public IExpression getJoinCondition() {
		return null;
	}

	public String[] getJoinInfo() {
		return null;
	}

	public void setJoinCondition(IExpression iExpression) {
	}

	public void setJoinInfo(String[] strings) {
	}
}
