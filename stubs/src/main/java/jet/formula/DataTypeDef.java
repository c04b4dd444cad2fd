// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class DataTypeDef {

	public DataTypeDef() {
	}

	public static int SqlToFml(int i, Object object) {
		return 0;
	}

	public static boolean isArray(int i) {
		return false;
	}

	public static Object toTypeString(int i) {
		return null;
	}
}
