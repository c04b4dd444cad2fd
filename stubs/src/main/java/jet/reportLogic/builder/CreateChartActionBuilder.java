// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.CreateChartObjectInfo;

public class CreateChartActionBuilder {

	public CreateChartActionBuilder() {
	}

	public CreateChartActionBuilder(CreateChartObjectInfo createChartObjectInfo) {
	}

	public Action build() {
		return null;
	}
}
