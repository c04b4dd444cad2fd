// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine;

import jet.icontrols.QueryInfo;
import jet.rptengine.JReportEngine;

public class JEngineRawDataQueryEnv {

	public JEngineRawDataQueryEnv() {
	}

	public JEngineRawDataQueryEnv(JReportEngine jReportEngine, QueryInfo queryInfo) {
	}
}
