// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.mode.common;

import java.util.List;

public class RptRenderer extends jet.report.JetRptObject {

	public static Object[] RENDER_DISPNAME;

	public RptRenderer() {
	}

	public int getRenderType() {
		return 0;
	}

	public List getSupportEvents() {
		return null;
	}
}
