// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine;

import jet.formula.JavaFormula;
import jet.icontrols.QueryInfo;

public class SEngineRawDataQueryEnv {

	public SEngineRawDataQueryEnv() {
	}

	public SEngineRawDataQueryEnv(SReportViewEngine sReportViewEngine, QueryInfo queryInfo) {
	}

	public void prepareJavaFormula(JavaFormula javaFormula) {
	}
}
