// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.TabularInfo;

public class CreateTabulaActionBuilder {

	public CreateTabulaActionBuilder() {
	}

	public CreateTabulaActionBuilder(TabularInfo tabularInfo) {
	}

	public Action build() {
		return null;
	}
}
