// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.resourceLogic.validation.resource;

import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ResourceValidationContext {

	public ResourceValidationContext() {
	}

	public ResourceValidationContext(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, JetRptReport jetRptReport) {
	}
}
