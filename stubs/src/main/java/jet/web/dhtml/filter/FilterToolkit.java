// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.filter;

import java.util.Vector;
import jet.dataengine.api.expression.IExpression;

public class FilterToolkit {

	public FilterToolkit() {
	}

	public static IExpression createBinaryLogicExpression(IExpression iExpression, IExpression iExpression2, String string) {
		return null;
	}

	public static IExpression getFilterExpression(Vector vector) {
		return null;
	}
}
