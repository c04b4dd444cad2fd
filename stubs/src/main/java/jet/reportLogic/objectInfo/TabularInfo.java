// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;

public class TabularInfo {

	public TabularInfo() {
	}

	public TabularInfo(List list) {
	}
}
