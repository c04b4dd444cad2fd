// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

public class CreatePagePanelActionBuilder {

	public CreatePagePanelActionBuilder() {
	}

	public CreatePagePanelActionBuilder(boolean b, boolean b2) {
	}

	public Action build() {
		return null;
	}
}
