// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class AndInfo {

	public AndInfo() {
	}

	public AndInfo(String string, String string2, String string3, String string4) {
	}

	public String getExpression1() {
		return null;
	}

	public String getExpression2() {
		return null;
	}

	public Object getLogic() {
		return null;
	}

	public String getOperator() {
		return null;
	}
}
