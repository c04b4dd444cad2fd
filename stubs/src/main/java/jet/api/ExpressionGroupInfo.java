// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.List;

public class ExpressionGroupInfo extends ExpressionNode {

	public ExpressionGroupInfo() {
	}

	public void addExpression(ExpressionNode expressionNode) {
	}

	public Object getExpressionLogicType() {
		return null;
	}

	public List getExpressions() {
		return null;
	}

	public void setExpressionLogicType(Object object) {
	}
}
