// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class SubQueryInfo {

	public SubQueryInfo() {
	}

	public String getExpression1() {
		return null;
	}

	public Object getLogic() {
		return null;
	}

	public String getOperator() {
		return null;
	}

	public Object getQueryname() {
		return null;
	}
}
