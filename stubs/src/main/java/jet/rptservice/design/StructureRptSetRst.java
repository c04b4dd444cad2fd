// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.reportLogic.service.ReportSetActionResult;
import jet.rptservice.api.SRptSetActionResult;

public class StructureRptSetRst extends SRptSetActionResult {

	public StructureRptSetRst() {
	}

	public StructureRptSetRst(Object object, StructureRptRst[] structureRptRsts) {
		reports = structureRptRsts;
	}

	public ReportSetActionResult getReportSetActionResult(Object object) {
		return new ReportSetActionResult();
	}
}
