// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

import com.mirevo.dataservice.expression.unchecked.UnCheckedOperatorImpl;
import java.util.StringJoiner;
import jet.dataengine.api.expression.tuple.IUnCheckedBinaryExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JUnifiedBusinessView;

/**
 * The expression factory: the checked conditions of RowConditions, and unchecked expressions: search conditions kept as text (operands, operators) that render
 * back to that text; they are not parsed or checked.
 */
public class ExpressionFactoryCreator {

	private static final IExpressionFactory UNCHECKED = new RowConditions.Factory() {

		public IUnCheckedVariableExpression createUnCheckedVariableExpression(Object object) {
			return new Operand(String.valueOf(object));
		}

		public IUnCheckedExpression createUnCheckedSingleExpression(UnCheckedOperatorImpl op, IUnCheckedVariableExpression e) {
			return new Predicate(op, e);
		}

		public IUnCheckedBinaryExpression createUnCheckedBinaryExpression(UnCheckedOperatorImpl op, IUnCheckedVariableExpression e,
				IUnCheckedVariableExpression e2) {
			return new Predicate(op, e, e2);
		}

		public IUnCheckedExpression createUnCheckedTripleExpression(UnCheckedOperatorImpl op, IUnCheckedVariableExpression e,
				IUnCheckedVariableExpression e2, IUnCheckedVariableExpression e3) {
			return new Predicate(op, e, e2, e3);
		}

		public IUnCheckedMultiExpression createUnCheckedMultiExpression(UnCheckedOperatorImpl op, IUnCheckedExpression[] es) {
			return new Junction(op, es);
		}
	};

	public ExpressionFactoryCreator() {
	}

	public static IExpressionFactory getIExpressionFactory() {
		return UNCHECKED;
	}

	public static IExpressionFactory getIExpressionFactory(JetUUniverse jetUUniverse, String string, JUnifiedBusinessView jUnifiedBusinessView) {
		return null;
	}

	public static IOperatorFactory getIOperatorFactory() {
		return RowConditions.OPERATORS;
	}

	/** An operand as written. */
	static class Operand implements IUnCheckedVariableExpression, IUnCheckedExpression {

		private String value;

		Operand(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String string) {
			value = string;
		}

		public String getStringValue(Object object) {
			return value;
		}
	}

	/** a op, a op b, or a op b AND c (between); empty parts are left out. */
	static class Predicate implements IUnCheckedBinaryExpression {

		private final String text;

		Predicate(UnCheckedOperatorImpl op, IUnCheckedVariableExpression... operands) {
			StringJoiner s = new StringJoiner(" ");
			add(s, operands[0].getValue());
			add(s, op.toString());
			for (int i = 1; i < operands.length; i++) {
				add(s, i == 2 ? "AND" : null);
				add(s, operands[i].getValue());
			}
			text = s.toString();
		}

		private static void add(StringJoiner s, String part) {
			if (part != null && part.trim().length() > 0) {
				s.add(part.trim());
			}
		}

		public String getStringValue(Object object) {
			return text;
		}
	}

	/** Expressions joined by AND or OR, in parentheses. */
	static class Junction implements IUnCheckedMultiExpression {

		private final String op;

		private IUnCheckedExpression[] expressions;

		Junction(UnCheckedOperatorImpl op, IUnCheckedExpression[] expressions) {
			this.op = op.toString();
			this.expressions = expressions;
		}

		public IUnCheckedExpression[] getExpressions() {
			return expressions;
		}

		public void setExpressions(IUnCheckedExpression[] es) {
			expressions = es;
		}

		public String getStringValue(Object object) {
			StringJoiner s = new StringJoiner(" " + op + " ", "(", ")");
			for (IUnCheckedExpression e : expressions) {
				s.add(e.getStringValue(object));
			}
			return s.toString();
		}
	}
}
