// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

import java.util.Vector;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;

public class ExpressionToolKit {

	public ExpressionToolKit() {
	}

	public static IExpression buildAndExpression(IExpression iExpression, IExpression iExpression2) {
		return RowConditions.and(iExpression, iExpression2);
	}

	public static IExpression buildOrExpression(IExpression iExpression, IExpression iExpression2) {
		return RowConditions.or(iExpression, iExpression2);
	}

	public static IExpression cloneExpression(IExpression iExpression) {
		return null;
	}

	public static Object compressExpression(IUnCheckedExpression iUnCheckedExpression) {
		return null;
	}

	public static Vector getFormulaChildren(IExpression iExpression) {
		return null;
	}

	public static Vector getParameterChildren(IExpression iExpression) {
		return null;
	}

	public static Vector getRefChildren(IExpression iExpression) {
		return null;
	}

	public static IUnCheckedVariableExpression[] getUnCheckedVariableExpressions(IUnCheckedExpression iUnCheckedExpression) {
		return null;
	}

	public static boolean isBinaryConditionExp(int i) {
		return false;
	}

	public static boolean isConstant(int i) {
		return false;
	}

	public static boolean isDataContainerReference(int i) {
		return false;
	}

	public static boolean isMultiExp(int i) {
		return false;
	}

	public static boolean isMultiLogicExp(int i) {
		return false;
	}

	public static boolean isReference(int i) {
		return false;
	}

	public static boolean isSingleConditionExp(int i) {
		return false;
	}

	public static boolean isTripleConditonExp(int i) {
		return false;
	}

	public static boolean isTupleExp(int i) {
		return false;
	}

	public static Object newExpWithQualifyNameExp(JetUUniverse jetUUniverse, String string, String string2, IExpression iExpression) {
		return null;
	}

	public static IExpression parseStringToIExpression(String string, JetUUniverse jetUUniverse, String string2, String string3, JetUFormula[] jetUFormulas) {
		return null;
	}

	public static void replaceAllName(IUnCheckedExpression iUnCheckedExpression, String string, String string2) {
	}

	public static String unifyStringFormatOfExp(IExpression iExpression, boolean b) {
		return null;
	}
}
