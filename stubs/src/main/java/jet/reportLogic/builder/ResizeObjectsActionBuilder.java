// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import java.util.List;
import jet.reportset.JetRptReport;

public class ResizeObjectsActionBuilder {

	public ResizeObjectsActionBuilder() {
	}

	public ResizeObjectsActionBuilder(JetRptReport jetRptReport, List list, int i, double d, double d2) {
	}

	public Action build() {
		return null;
	}
}
