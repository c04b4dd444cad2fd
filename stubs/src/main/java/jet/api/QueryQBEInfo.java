// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class QueryQBEInfo {

	public QueryQBEInfo() {
	}

	public Object getColumnName() {
		return null;
	}

	public Object getExpression() {
		return null;
	}

	public Vector getQBEInfo() {
		return null;
	}
}
