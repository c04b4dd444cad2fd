// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.filter.convert;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.report.filter.JetFilterExpression;
import org.json.JSONArray;

public class CvIExpression {

	public CvIExpression() {
	}

	// The engine's condition as a filter expression (none for no condition).
	public JetFilterExpression cvIExpresstion(IExpression iExpression) {
		if (iExpression == null)
			return null;
		JetFilterExpression filter = new JetFilterExpression();
		filter.expression.set(toJSON(iExpression).toString());
		return filter;
	}

	// A condition or operand in the JSON form of JetFilterExpression.
	private static Object toJSON(Object e) {
		if (e instanceof IVariableExpression) {
			IVariableExpression v = (IVariableExpression) e;
			if (v.expressionType() == 32770) // constant
				return "'" + ((IConstant) v).getValue() + "'";
			if (v.expressionType() != 32784) // a column
				return v.getName();
			JSONArray list = new JSONArray();
			for (int i = 0; i < ((IVariableList) v).size(); i++)
				list.put(toJSON(((IVariableList) v).getVariableExp(i)));
			return list;
		}
		JSONArray a = new JSONArray();
		int type = ((ITupleExpression) e).expressionType();
		if (type == 3149825) { // AND, OR
			a.put(((IMultiLogicExpression) e).getOperator().operatorType());
			for (IExpression sub : ((IMultiLogicExpression) e).getExpressions())
				a.put(toJSON(sub));
			return a;
		}
		if (type == 1183745) { // NOT
			a.put(((ISingleLogicExpression) e).getOperator().operatorType());
			return a.put(toJSON(((ISingleLogicExpression) e).getExpression()));
		}
		int op = ((IConditionExpression) e).getOperator().operatorType();
		a.put(op);
		if (op == 288358401 || op == 288358402) // ISNULL, NOT ISNULL
			return a.put(toJSON(((ISingleConditionExpression) e).getExpression()));
		if (op == 1093664769 || op == 1093664770) { // BETWEEN, NOT BETWEEN
			ITripleConditionExpression t = (ITripleConditionExpression) e;
			return a.put(toJSON(t.getExpression1())).put(toJSON(t.getExpression2())).put(toJSON(t.getExpression3()));
		}
		return a.put(toJSON(((IBinaryConditionExpression) e).getExpression1())).put(toJSON(((IBinaryConditionExpression) e).getExpression2()));
	}
}
