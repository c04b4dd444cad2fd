// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.universe.JetUUniverse;

public class CreateRptSetActionBuilder {

	public CreateRptSetActionBuilder() {
	}

	public CreateRptSetActionBuilder(String string, String string2, JetUUniverse jetUUniverse, Object object) {
	}

	public Action build() {
		return null;
	}
}
