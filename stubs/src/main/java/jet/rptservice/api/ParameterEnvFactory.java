// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import jet.dataservice.api.JDataService;
import jet.universe.JetUUniverse;

public class ParameterEnvFactory extends ParameterInteractiveModeEnv {

	public ParameterEnvFactory() {
	}

	public static ReportSetParameterEnv createParameterEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, String[] strings, RuntimeEnv runtimeEnv, JDataService jDataService, CatalogKey catalogKey, List list, ExternalEnv externalEnv, ParamDescShareProvider paramDescShareProvider) {
		return null;
	}

	public static ReportSetParameterEnv createParameterEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, String[] strings, StudioEngine studioEngine, JDataService jDataService, CatalogKey catalogKey) {
		return null;
	}

	public static ReportSetParameterEnv createParameterEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, String[] strings, VAEngineImpl vAEngineImpl, JDataService jDataService, CatalogKey catalogKey, List list) {
		return null;
	}

	public static ReportSetParameterEnv createParameterEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, String[] strings, RuntimeEnv runtimeEnv, JDataService jDataService, CatalogKey catalogKey, List list, ExternalEnv externalEnv) {
		return null;
	}

	public static ParameterInteractiveModeEnv createParameterInteractiveModeEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, Hashtable hashtable, EngineEnv engineEnv, Object object, Object object2, List list, ArrayList arrayList, Object object3) {
		return null;
	}
}
