// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;

public class ActionRst {

	public ActionRst() {
	}

	public ActionRst(String string, String string2, DataContainerActionResult[] dataContainerActionResults, DataSetActionResult[] dataSetActionResults, Object object) {
	}

	public ReportSetActionResult getReportSetActionResult() {
		return null;
	}
}
