// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class ValueToUnit {

	public ValueToUnit() {
	}

	public static Object convertInchToUnit(double d) {
		return null;
	}
}
