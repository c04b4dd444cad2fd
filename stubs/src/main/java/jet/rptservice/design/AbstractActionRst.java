// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReportSet;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;

public class AbstractActionRst {

	public AbstractActionRst() {
	}

	public ReportSetActionResult getReportSetActionResult() {
		return null;
	}

	public StructureRptSetRst getStructureRptSetRst(JetRptReportSet jetRptReportSet, SReportViewCenter sReportViewCenter) {
		return null;
	}
}
