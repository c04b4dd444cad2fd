// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.IConditionExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ISingleLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;

/**
 * Conditions over the columns of a row, made by the checked expression and operator factories (operators
 * by their OperatorTypes codes), and tested row by row by the data engine.
 */
public class RowConditions {

	static final int AND = -2125463550, OR = -2125463548, NOT = 290455553, EQUALS = 556793872, NOT_EQUALS = 556793888,
			MORE = 556793920, MORE_EQUALS = 556793984, LESS = 556794112, LESS_EQUALS = 556794368, LIKE = 556793860,
			NOT_LIKE = 556793864, IN = 556793857, NOT_IN = 556793858, BETWEEN = 1093664769, NOT_BETWEEN = 1093664770,
			ISNULL = 288358401, NOT_ISNULL = 288358402;

	public static final IOperatorFactory OPERATORS = new IOperatorFactory() {
		public Object createBinaryConditionOp(Object o) {
			return new Op((Integer) o);
		}

		public Object createMultiLogicOp(Object o) {
			return new Op((Integer) o);
		}

		public Object createNotOp() {
			return new Op(NOT);
		}

		public Object createSingleConsitionOp(Object o) {
			return new Op((Integer) o);
		}

		public Object createTripleConditionOp(Object o) {
			return new Op((Integer) o);
		}
	};

	/** Whether a row (a column's value by its name) meets a condition; no condition is met by every row. */
	public static boolean test(IExpression e, Function<String, Object> row) {
		return e == null || ((Cond) e).test(row);
	}

	// Both conditions, or either; a missing one leaves the other.
	public static IExpression and(IExpression a, IExpression b) {
		return a == null ? b : b == null ? a : new Cond(new Op(AND), a, b);
	}

	public static IExpression or(IExpression a, IExpression b) {
		return a == null ? b : b == null ? a : new Cond(new Op(OR), a, b);
	}

	/** A column's values equal to the given text. */
	public static IBooleanExpression equalTo(String column, String value) {
		return new Cond(new Op(EQUALS), new Var(column, true), new Var(value, false));
	}

	static class Op extends jet.dataengine.api.expression.tuple.Operator implements IBinaryConditionOperator, IMultiLogicOperator,
			ISingleConditionOperator, ISingleLogicOperator, ITripleConditionOperator, jet.dataengine.api.expression.tuple.op.ITupleOperator {
		final int code;

		Op(int code) {
			this.code = code;
		}

		public int operatorType() {
			return code;
		}
	}

	/** A column of the row (ref) or a constant written as text. */
	static class Var implements IVariableExpression, IReference, IConstant, IExpression {
		final String text;
		final boolean ref;
		boolean isNull;

		Var(String text, boolean ref) {
			this.text = text;
			this.ref = ref;
		}

		public String getName() {
			return text;
		}

		// a reference or a constant
		public int expressionType() {
			return ref ? 32769 : 32770;
		}

		public String getValue() {
			return text;
		}

		public void setNull(boolean b) {
			isNull = b;
		}

		public void setDataType(int i) {
		}

		Object value(Function<String, Object> row) {
			return ref ? row.apply(text) : isNull ? null : text;
		}
	}

	static class VarList implements IVariableList, IExpression {
		final List<Var> vars = new ArrayList<Var>();

		public void addConstant(IConstant c) {
			vars.add((Var) c);
		}

		public IVariableExpression getVariableExp(int i) {
			return vars.get(i);
		}

		public int size() {
			return vars.size();
		}

		public int expressionType() {
			return 32784;
		}
	}

	// A condition read as the tuple it is: a logic of conditions (AND, OR), NOT of one, or a condition on a
	// column (its operator, column and values).
	static class Cond implements IConditionExpression, IBooleanExpression, jet.dataengine.api.expression.tuple.ITupleExpression,
			jet.dataengine.api.expression.tuple.IMultiLogicExpression, jet.dataengine.api.expression.tuple.ISingleLogicExpression,
			jet.dataengine.api.expression.tuple.IBinaryConditionExpression, jet.dataengine.api.expression.tuple.ISingleConditionExpression,
			jet.dataengine.api.expression.tuple.ITripleConditionExpression {
		final Op op;
		final Object[] parts;

		Cond(Op op, Object... parts) {
			this.op = op;
			this.parts = parts;
		}

		public int expressionType() {
			return op.code == AND || op.code == OR ? 3149825 : op.code == NOT ? 1183745 : 1183746;
		}

		public Op getOperator() {
			return op;
		}

		public IExpression[] getExpressions() {
			return java.util.Arrays.copyOf(parts, parts.length, IExpression[].class);
		}

		public IExpression getExpression() {
			return (IExpression) parts[0];
		}

		public IExpression getExpression1() {
			return (IExpression) parts[0];
		}

		public IExpression getExpression2() {
			return (IExpression) parts[1];
		}

		public IExpression getExpression3() {
			return (IExpression) parts[2];
		}

		boolean test(Function<String, Object> row) {
			switch (op.code) {
			case AND:
				for (Object p : parts)
					if (!((Cond) p).test(row))
						return false;
				return true;
			case OR:
				for (Object p : parts)
					if (((Cond) p).test(row))
						return true;
				return false;
			case NOT:
				return !((Cond) parts[0]).test(row);
			}
			Object v = ((Var) parts[0]).value(row);
			switch (op.code) {
			case ISNULL:
				return v == null;
			case NOT_ISNULL:
				return v != null;
			case IN:
			case NOT_IN:
				boolean in = false;
				for (Var c : parts[1] instanceof VarList ? ((VarList) parts[1]).vars : List.of((Var) parts[1]))
					in |= v != null && compare(v, c.value(row)) == 0;
				return in == (op.code == IN);
			case BETWEEN:
			case NOT_BETWEEN:
				boolean b = v != null && compare(v, ((Var) parts[1]).value(row)) >= 0 && compare(v, ((Var) parts[2]).value(row)) <= 0;
				return b == (op.code == BETWEEN);
			}
			Object c = ((Var) parts[1]).value(row);
			if (v == null || c == null)
				return false;
			switch (op.code) {
			case EQUALS:
				return compare(v, c) == 0;
			case NOT_EQUALS:
				return compare(v, c) != 0;
			case MORE:
				return compare(v, c) > 0;
			case MORE_EQUALS:
				return compare(v, c) >= 0;
			case LESS:
				return compare(v, c) < 0;
			case LESS_EQUALS:
				return compare(v, c) <= 0;
			case LIKE:
			case NOT_LIKE:
				String re = Pattern.quote(c.toString()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
				return v.toString().matches(re) == (op.code == LIKE);
			}
			throw new IllegalArgumentException("Unknown operator " + op.code);
		}
	}

	// A value against the text of a constant: numbers as numbers, the rest as their text.
	static int compare(Object v, Object c) {
		if (v instanceof Number && !(c instanceof Number))
			return new BigDecimal(v.toString()).compareTo(new BigDecimal(c.toString().trim()));
		if (v instanceof Number)
			return new BigDecimal(v.toString()).compareTo(new BigDecimal(c.toString()));
		return v.toString().compareTo(c.toString());
	}

	/** The checked factory: references, constants, lists and the conditions over them. */
	public static class Factory implements IExpressionFactory {

		public IConditionExpression createBinaryConditionExp(Object op, Object left, IVariableExpression right) {
			return new Cond((Op) op, left, right);
		}

		public <R> R createConstant(Object o) {
			return (R) new Var(o == null ? null : o.toString(), false);
		}

		public <R> R createReference(String s) {
			return (R) new Var(s, true);
		}

		public <R> R createReference(Object o, boolean b) {
			return (R) new Var((String) o, true);
		}

		public IExpression createMultiLogicExp(Object op, IExpression[] es) {
			return new Cond((Op) op, (Object[]) es);
		}

		public IConditionExpression createSingleConditionExp(Object op, Object e) {
			return new Cond((Op) op, e);
		}

		public IExpression createSingleLogicExp(ISingleLogicOperator op, IBooleanExpression e) {
			return new Cond((Op) op, e);
		}

		public IConditionExpression createTripleConditionExp(Object op, Object e, Object e2, Object e3) {
			return new Cond((Op) op, e, e2, e3);
		}

		public IVariableList createVariableList(String s) {
			return new VarList();
		}
	}
}
