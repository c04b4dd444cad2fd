// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design.validation;

import java.util.Hashtable;
import jet.reportset.JetRptReport;
import jet.rptservice.api.IDataSourceInfo;
import jet.universe.JetUUniverse;

public class ParseDHTMLActionParameterTool {

	public ParseDHTMLActionParameterTool() {
	}

	public Object[] getActionRscNamesForAddParameter(int i, Hashtable hashtable, JetRptReport jetRptReport, JetUUniverse jetUUniverse) {
		return null;
	}

	public IDataSourceInfo getDataSourceInfo(JetUUniverse jetUUniverse, String string) {
		return null;
	}
}
