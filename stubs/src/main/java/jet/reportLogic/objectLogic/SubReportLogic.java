// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectLogic;

import java.util.Map;
import jet.report.JetRptSubReport;

public class SubReportLogic {

	public SubReportLogic() {
	}

	public Map getSubreportGroupFieldMapping(JetRptSubReport jetRptSubReport) {
		return null;
	}
}
