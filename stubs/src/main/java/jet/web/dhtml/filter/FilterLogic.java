// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.filter;

import jet.dataengine.api.expression.IExpression;

public class FilterLogic {

	public FilterLogic() {
	}

	public static IExpression addContextFilter(String string, String string2, String string3, String string4, String string5, String[] strings, String[] strings2, Object[] objects, String[] strings3, String[] strings4, int i) {
		return null;
	}

	public static IExpression getFilterIExpression(String[] strings, String[] strings2, Object[] objects, String[] strings3, String[] strings4) {
		return null;
	}
}
