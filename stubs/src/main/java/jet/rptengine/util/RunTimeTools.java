// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine.util;

import java.util.List;
import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;
import jet.report.JetRptObject;

public class RunTimeTools {

	public RunTimeTools() {
	}

	public List getLinkReportValues(JRObjectResult jRObjectResult) {
		return null;
	}

	public List getLinkReportValues(DSChartPlatform dSChartPlatform, JetRptObject jetRptObject, int i, boolean b, int i2, int i3, int i4) {
		return null;
	}
}
