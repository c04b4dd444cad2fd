// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import java.util.List;
import jet.reportset.JetRptReport;

public class ReportLogic {

	public ReportLogic() {
	}

	public List getAllRptDBFields(JetRptReport jetRptReport) {
		return null;
	}

	public List[] getOnParameterValueChangeResourceMap(JetRptReport jetRptReport) {
		return null;
	}

	public Object isBurstingReport(JetRptReport jetRptReport) {
		return null;
	}
}
