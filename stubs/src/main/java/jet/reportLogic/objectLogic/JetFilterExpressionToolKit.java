// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import java.util.List;
import jet.report.filter.JetFilterExpression;

public class JetFilterExpressionToolKit {

	public static int REF_DBFIELD_QUALIFED;

	public JetFilterExpressionToolKit() {
	}

	public static List getAllVariableExpressions(JetFilterExpression jetFilterExpression) {
		return null;
	}

	public static List[] getFilterGroupedResourceListDetail(JetFilterExpression jetFilterExpression) {
		return null;
	}
}
