// Stand-in for a class of the missing report engine, written from its callers.
// A new, empty report set bound to a catalog.
package jet.reportLogic.builder;

import java.util.Collections;

import jet.reportLogic.action.Action;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class CreateRptSetActionBuilder {

	private String name;

	private JetUUniverse universe;

	public CreateRptSetActionBuilder() {
	}

	public CreateRptSetActionBuilder(String string, String string2, JetUUniverse jetUUniverse, Object object) {
		name = string;
		universe = jetUUniverse;
	}

	public Action build() {
		return () -> {
			JetRptReportSet set = new JetRptReportSet();
			set.setDisplayName(name);
			set.setBoundUniverse(universe);
			return Collections.singletonList(set);
		};
	}
}
