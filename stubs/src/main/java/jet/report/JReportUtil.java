// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.Vector;

public class JReportUtil {

	public static int IRT_STYLEGROUP;

	public JReportUtil() {
	}

	public static Vector[] getInternalResource(JetRptReportPanel jetRptReportPanel, String[] strings) {
		return null;
	}
}
