// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

public class BLFilterInformation {

	public BLFilterInformation() {
	}

	public Object getDescription() {
		return null;
	}

	public String getDisplayName() {
		return null;
	}

	public ExpressionNode getExpression() {
		return null;
	}

	public void setDescription(Object object) {
	}

	public void setDisplayName(Object object) {
	}

	public void setException(ConditionException conditionException) {
	}

	public void setExpressionNode(ExpressionNode expressionNode) {
	}

	public void setIExpression(IExpression iExpression) {
	}

	public void setName(String string) {
	}
}
