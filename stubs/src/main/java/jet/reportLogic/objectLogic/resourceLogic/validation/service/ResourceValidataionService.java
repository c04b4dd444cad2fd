// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.resourceLogic.validation.service;

import java.util.Map;
import jet.report.JetRptObject;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ResourceValidataionService {

	public ResourceValidataionService() {
	}

	public boolean validateDataSet(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet) {
		return false;
	}

	public Map validateObject(JetUUniverse jetUUniverse, JetRptReport jetRptReport, JetRptDataSet jetRptDataSet, JetRptObject jetRptObject) {
		return null;
	}
}
