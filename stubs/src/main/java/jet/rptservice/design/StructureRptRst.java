// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.rptservice.api.SReportActionResult;

public class StructureRptRst extends SReportActionResult {

	public StructureRptRst() {
	}

	public StructureRptRst(String string, String string2, StructureCompRst[] structureCompRsts) {
		comps = structureCompRsts;
	}
}
