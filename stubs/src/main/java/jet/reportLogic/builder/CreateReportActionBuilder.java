// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;

public class CreateReportActionBuilder {

	public CreateReportActionBuilder() {
	}

	public CreateReportActionBuilder(String string, Object object) {
	}

	public Action build() {
		return null;
	}
}
