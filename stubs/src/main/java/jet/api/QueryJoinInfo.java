// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class QueryJoinInfo {

	public QueryJoinInfo() {
	}

	public Object getColumnFrom() {
		return null;
	}

	public Object getColumnTo() {
		return null;
	}

	public Vector getJoinInfo() {
		return null;
	}

	public Object getOperator() {
		return null;
	}

	public String getTableFrom() {
		return null;
	}

	public String getTableTo() {
		return null;
	}

	public Object getType() {
		return null;
	}
}
