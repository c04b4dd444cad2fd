// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

public class IExpressionInfo {

	private IExpression exp;

	public IExpressionInfo() {
	}

	public IExpressionInfo(String string) {
	}

	public void setDescription(Object object) {
	}

	public void setDisplayName(Object object) {
	}

	public void setException(ConditionException conditionException) {
	}

	public void setIExp(IExpression iExpression) {
		exp = iExpression;
	}

	public IExpression getIExp() {
		return exp;
	}

	public void setName(String string) {
	}
}
