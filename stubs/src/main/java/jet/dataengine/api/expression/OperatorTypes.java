// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

public class OperatorTypes {

	public OperatorTypes() {
	}

	public static String getOpTypeName(int i) {
		return null;
	}

	public static String getOpTypeValue(int i) {
		return null;
	}
}
