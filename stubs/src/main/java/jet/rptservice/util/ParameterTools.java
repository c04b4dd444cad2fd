// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import jet.formula.ParamDesc;
import jet.report.link.ToContentValue;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public class ParameterTools {

	public ParameterTools() {
	}

	public static String[] getConentParamNames(ToContentValue toContentValue, JetUUniverse jetUUniverse, JetRptReport jetRptReport) {
		return null;
	}

	public static ParameterTools getInstance() {
		return null;
	}

	public ParamDesc[] sort(ParamDesc[] paramDescs) {
		return null;
	}
}
