// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.FilterControlInfo;

public class CreateFilterControlActionBuilder {

	public CreateFilterControlActionBuilder() {
	}

	public CreateFilterControlActionBuilder(FilterControlInfo filterControlInfo) {
	}

	public Action build() {
		return null;
	}
}
