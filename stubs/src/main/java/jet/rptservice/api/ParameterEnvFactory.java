// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.util.Vector;
import java.util.HashMap;
import java.util.Map;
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
		return env(jetUUniverse, rptSetDirectInfo, strings);
	}

	public static ReportSetParameterEnv createParameterEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, String[] strings, StudioEngine studioEngine, JDataService jDataService, CatalogKey catalogKey) {
		return env(jetUUniverse, rptSetDirectInfo, strings);
	}

	public static ReportSetParameterEnv createParameterEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, String[] strings, VAEngineImpl vAEngineImpl, JDataService jDataService, CatalogKey catalogKey, List list) {
		return env(jetUUniverse, rptSetDirectInfo, strings);
	}

	public static ReportSetParameterEnv createParameterEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, RptSetDirectInfo rptSetDirectInfo, String[] strings, RuntimeEnv runtimeEnv, JDataService jDataService, CatalogKey catalogKey, List list, ExternalEnv externalEnv) {
		return env(jetUUniverse, rptSetDirectInfo, strings);
	}

	public static ParameterInteractiveModeEnv createParameterInteractiveModeEnv(ResourceStore resourceStore, JetUUniverse jetUUniverse, Hashtable hashtable, EngineEnv engineEnv, Object object, Object object2, List list, ArrayList arrayList, Object object3) {
		return new ParameterInteractiveModeEnv(jetUUniverse, hashtable);
	}

	// The parameters of the given reports: those of the catalog that their data sets' queries use.
	static ReportSetParameterEnv env(JetUUniverse universe, RptSetDirectInfo info, String[] reports) {
		Map<String, Vector> byReport = new HashMap<String, Vector>();
		for (String r : reports)
			byReport.put(r, new Vector(jet.reportLogic.objectLogic.resourceLogic.ResourceTool.getParameters(universe, info.getReportSet().getReport(r), null)));
		return new ReportSetParameterEnv(byReport);
	}
}
