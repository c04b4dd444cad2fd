// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JUnifiedBusinessView;

public class ExpressionFactoryCreator {

	public ExpressionFactoryCreator() {
	}

	public static IExpressionFactory getIExpressionFactory() {
		return null;
	}

	public static IExpressionFactory getIExpressionFactory(JetUUniverse jetUUniverse, String string, JUnifiedBusinessView jUnifiedBusinessView) {
		return null;
	}

	public static IOperatorFactory getIOperatorFactory() {
		return null;
	}
}
