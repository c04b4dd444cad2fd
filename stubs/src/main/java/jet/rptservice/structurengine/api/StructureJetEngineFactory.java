// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.api;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import jet.dataservice.api.JDataService;
import jet.report.JetRptObject;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.pub.PrincipalAttributes;

public class StructureJetEngineFactory {

	public StructureJetEngineFactory() {
	}

	// A linked report's engine: the same engine over the one report the link opens.
	public static StructureJetEngine createLinkedStructureJetEngine(RptSetDirectInfo rptSetDirectInfo, PrincipalAttributes principalAttributes, String string, String string2, StudioEngine studioEngine, JDataService jDataService, CatalogKey catalogKey, JetRptObject jetRptObject) {
		return new jet.rptservice.structurengine.engine.StructureJetEngineImpl(principalAttributes, string, rptSetDirectInfo, string2, studioEngine,
				jDataService, catalogKey, new jet.rptservice.pub.LinkInfo(jetRptObject));
	}

	// The project's structure engine over the report set (its reports by name) and the catalog.
	public static StructureJetEngine createStructureJetEngine(RptSetDirectInfo rptSetDirectInfo, PrincipalAttributes principalAttributes, String string, String[] strings, AbStructuredEngine abStructuredEngine, JDataService jDataService, CatalogKey catalogKey, Object object, ExternalEnv externalEnv) {
		return new jet.rptservice.structurengine.engine.StructureJetEngineImpl(principalAttributes, string, rptSetDirectInfo, strings,
				abStructuredEngine, jDataService, catalogKey, object, externalEnv);
	}
}
