// Stand-in for a class of the missing report engine, written from its callers.
package jet.naming;

public class PropertyNameConstant {

	public static Object HORIZONTALALIGNMENT;

	public static Object VERTICALALIGNMENT;

	public PropertyNameConstant() {
	}

	public static Object getNameByID(Object object) {
		return null;
	}
}
