// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;

public class ToDetailInfo {

	public ToDetailInfo() {
	}

	public ToDetailInfo(JRObjectResult jRObjectResult) {
	}

	public ToDetailInfo(DSChartPlatform dSChartPlatform, String string, String string2) {
	}
}
