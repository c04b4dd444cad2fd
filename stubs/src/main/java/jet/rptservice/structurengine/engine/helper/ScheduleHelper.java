// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine.helper;

import jet.reportLogic.service.ReportSetActionResult;
import jet.rptservice.structurengine.engine.SRptSetEngine;

public class ScheduleHelper {

	public ScheduleHelper() {
	}

	public ScheduleHelper(SRptSetEngine sRptSetEngine) {
	}

	public void afterDoAction(String string, String string2, ReportSetActionResult reportSetActionResult) {
	}
}
