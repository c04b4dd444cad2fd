// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.modules.component.service.URLFrameLCEngineImpl;
import jet.dataservice.api.JDataService;
import jet.universe.JetUUniverse;

public class CatalogParameterEnvFactory {

	public CatalogParameterEnvFactory() {
	}

	public static ParameterEnv createCatalogDataSourceParameterEnv(JetUUniverse jetUUniverse, String string, URLFrameLCEngineImpl uRLFrameLCEngineImpl, JDataService jDataService, CatalogKey catalogKey) {
		return null;
	}

	public static ParameterEnv createCatalogQueryParameterEnv(JetUUniverse jetUUniverse, String string, String[] strings, EngineEnv engineEnv, JDataService jDataService, CatalogKey catalogKey) {
		return null;
	}
}
