// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import jet.icontrols.QueryInfo;

public class QueryInfoImpl extends QueryInfo {

	public QueryInfoImpl() {
	}

	public QueryInfoImpl(Object object, String string, String string2) {
	}

	public QueryInfoImpl(String string, String string2, Object object, Object object2, int i) {
		super(string, string2, (String) object, (String) object2, i);
	}
}
