// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

import com.mirevo.dataservice.expression.unchecked.UnCheckedOperatorImpl;
import jet.dataengine.api.expression.calculate.ISingleCalculateExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedBinaryExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;

public interface IExpressionFactory extends IUnCheckedExpression, IConditionExpression, IExpression {

	default IConditionExpression createBinaryConditionExp(Object object, Object object2, IVariableExpression iVariableExpression) {
		return null;
	}

	default <R> R createConstant(Object object) {
		return null;
	}

	default IVariableExpression createConstant(String string, boolean b) {
		return null;
	}

	default IVariableExpression createFormula(String string) {
		return null;
	}

	default IExpression createMultiLogicExp(Object object, IExpression[] iExpressions) {
		return null;
	}

	default IVariableExpression createParameter(String string, boolean b) {
		return null;
	}

	default <R> R createReference(String string) {
		return null;
	}

	default <R> R createReference(Object object, boolean b) {
		return null;
	}

	default ISingleCalculateExpression createSingleCalculateExp(Object object, IReference iReference) {
		return null;
	}

	default IConditionExpression createSingleConditionExp(Object object, Object object2) {
		return null;
	}

	default IExpression createSingleLogicExp(ISingleLogicOperator iSingleLogicOperator, IBooleanExpression iBooleanExpression) {
		return null;
	}

	default IConditionExpression createTripleConditionExp(Object object, Object object2, Object object3, Object object4) {
		return null;
	}

	default IUnCheckedBinaryExpression createUnCheckedBinaryExpression(UnCheckedOperatorImpl unCheckedOperatorImpl, IUnCheckedVariableExpression iUnCheckedVariableExpression, IUnCheckedVariableExpression iUnCheckedVariableExpression2) {
		return null;
	}

	default IUnCheckedVariableExpression createUnCheckedConstantVariableExpression(Object object) {
		return null;
	}

	default IUnCheckedMultiExpression createUnCheckedMultiExpression(UnCheckedOperatorImpl unCheckedOperatorImpl, IUnCheckedExpression[] iUnCheckedExpressions) {
		return null;
	}

	default IUnCheckedExpression createUnCheckedSingleExpression(UnCheckedOperatorImpl unCheckedOperatorImpl, IUnCheckedVariableExpression iUnCheckedVariableExpression) {
		return null;
	}

	default IUnCheckedExpression createUnCheckedTripleExpression(UnCheckedOperatorImpl unCheckedOperatorImpl, IUnCheckedVariableExpression iUnCheckedVariableExpression, IUnCheckedVariableExpression iUnCheckedVariableExpression2, IUnCheckedVariableExpression iUnCheckedVariableExpression3) {
		return null;
	}

	default IUnCheckedVariableExpression createUnCheckedVariableExpression(Object object) {
		return null;
	}

	default IVariableList createVariableList(String string) {
		return null;
	}
}
