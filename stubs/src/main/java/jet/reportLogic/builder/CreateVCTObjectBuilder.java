// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

public class CreateVCTObjectBuilder {

	public CreateVCTObjectBuilder() {
	}

	public Action build() {
		return null;
	}
}
