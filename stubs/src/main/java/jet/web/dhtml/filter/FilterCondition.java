// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.filter;

public class FilterCondition {

	public FilterCondition() {
	}

	public FilterCondition(Object object, String string, Object object2, String string2, String string3) {
	}
}
