// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.text.ParseException;
import java.util.List;
import jet.reportset.JetRptDataSet;
import jet.rptservice.api.EngineEnv;
import jet.universe.JetUUniverse;

public class JRecordSecurityContainer {

	public JRecordSecurityContainer() {
	}

	public JRecordSecurityContainer(JetUUniverse jetUUniverse, JetRptDataSet jetRptDataSet, EngineEnv engineEnv) throws ParseException {
	}

	public List getParamNamesInRLS() {
		return null;
	}
}
