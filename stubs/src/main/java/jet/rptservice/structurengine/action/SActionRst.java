// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.action;

import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReportSet;
import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;

public class SActionRst {

	public SActionRst() {
	}

	public ReportSetActionResult getReportSetActionResult() {
		return null;
	}

	public StructureRptSetRst getStructureRptSetRst(JetRptReportSet jetRptReportSet, SReportViewCenter sReportViewCenter) {
		return null;
	}
}
