// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;

public class CreateCrossTabActionBuilder {

	public CreateCrossTabActionBuilder() {
	}

	public CreateCrossTabActionBuilder(CrosstableInfo crosstableInfo, DisplayFieldInfo displayFieldInfo) {
	}

	public Action build() {
		return null;
	}
}
