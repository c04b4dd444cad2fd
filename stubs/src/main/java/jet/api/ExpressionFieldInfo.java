// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class ExpressionFieldInfo {

	public ExpressionFieldInfo() {
	}

	public ExpressionFieldInfo(String string, int i, boolean b) {
	}

	public Object getExpressionValue() {
		return null;
	}

	public int getExpressionValueType() {
		return 0;
	}

	public boolean isMappingName() {
		return false;
	}
}
