// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

public class CreateOtherObjectActionBuilder {

	public CreateOtherObjectActionBuilder() {
	}

	public CreateOtherObjectActionBuilder(int i) {
	}

	public Action build() {
		return null;
	}
}
