// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import java.util.List;
import jet.dataservice.api.JDataService;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.universe.JetUUniverse;

public class ReportSetParameterEnvInfo {

	public ReportSetParameterEnvInfo() {
	}

	public ReportSetParameterEnvInfo(ResourceStore resourceStore, JetUUniverse jetUUniverse, RptSetFullInfo rptSetFullInfo, RptSetDirectInfo rptSetDirectInfo, String[] strings, LCEngineImpl lCEngineImpl, JDataService jDataService, CatalogKey catalogKey) {
	}

	public void setBLNodes(List list) {
	}
}
