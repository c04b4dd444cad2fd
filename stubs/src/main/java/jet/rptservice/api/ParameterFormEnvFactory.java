// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.resstore.ResourceStore;
import jet.dataservice.api.JDataService;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class ParameterFormEnvFactory {

	public ParameterFormEnvFactory() {
	}

	public static ParameterInteractiveModeEnv createParameterFormEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, JetRptReportSet jetRptReportSet, EngineEnv engineEnv, JDataService jDataService, CatalogKey catalogKey) {
		return null;
	}
}
