// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;

public class OnScreenFilterValue {

	public OnScreenFilterValue() {
	}

	public OnScreenFilterValue(boolean b, List list, boolean b2) {
	}
}
