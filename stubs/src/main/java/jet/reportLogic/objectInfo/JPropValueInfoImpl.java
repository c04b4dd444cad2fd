// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import jet.icontrols.PropValueInfo;
import jet.icontrols.QueryInfo;

public class JPropValueInfoImpl {

	public static Object AUTOVALUEINFO;

	public JPropValueInfoImpl() {
	}

	public static PropValueInfo createChangeByExpressionValueInfo(int i, String string) {
		return null;
	}

	// A value taken at run time from the object named.
	public static PropValueInfo createChangeByValueInfo(int i, short s, Object object) {
		return PropValueInfo.changeBy(object);
	}

	// A plain value.
	public static PropValueInfo createNormalValueInfo(Object object) {
		return new PropValueInfo(object);
	}

	// A plain value (and the text it shows).
	public static PropValueInfo createNormalValueInfo(Object object, Object object2) {
		return new PropValueInfo(object);
	}

	public static PropValueInfo createOtherQueryResourceValueInfo(String string, QueryInfo queryInfo) {
		return null;
	}
}
